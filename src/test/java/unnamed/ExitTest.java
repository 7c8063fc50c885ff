/*
 * Picks exit (entry 5, state 8) from the main menu, declines with the right soft key, then
 * confirms with the left.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest
{
  @Test
  public void exitAsksThenEndsTheMidlet() throws Exception
  {
    Handset phone = Handset.atMainMenu();
    assertEquals(8, phone.choose(5));
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(3, phone.waitFor(3));
    assertEquals(8, phone.choose(5));
    phone.press(Handset.LEFT_SOFT);
    // Time for the loop to stop before running is read.
    Thread.sleep(1500);
    assertEquals(Boolean.FALSE, phone.get("running"));
    assertFalse(MIDletBridge.getCurrentMIDlet() == phone.midlet);
  }
}

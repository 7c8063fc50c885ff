/*
 * Starts a fresh MIDlet with "memory" record stores and answers the language and sound questions
 * with FIRE to reach the main menu, then checks its six entries and that the focus wraps at both
 * ends.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest
{
  @Test
  public void startReachesMainMenuThroughLanguageAndSoundQuestions() throws Exception
  {
    Handset phone = Handset.start("memory");
    assertEquals(57, phone.waitFor(57));
    phone.press(Handset.FIRE);
    assertEquals(2, phone.waitFor(2));
    phone.press(Handset.FIRE);
    assertEquals(65, phone.waitFor(65));
    phone.press(Handset.FIRE);
    assertEquals(3, phone.waitFor(3));
    Thread.sleep(500);
    assertArrayEquals(new String[] { "New game", "Awards", "High scores", "Options", "Help", "Exit" }, phone.entries());
    // the main menu's focus wraps: up from the first entry lands on the last, down comes back
    assertEquals(0, phone.get("focusedEntry"));
    phone.press(Handset.UP);
    assertEquals(5, phone.get("focusedEntry"));
    phone.press(Handset.DOWN);
    assertEquals(0, phone.get("focusedEntry"));
    // A second DOWN steps normally from entry 0 to entry 1 inside the list.
    phone.press(Handset.DOWN);
    assertEquals(1, phone.get("focusedEntry"));
  }
}

package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * The rules of a find-the-pieces round besides finding: quick misses cost time, and a round
 * whose time runs out ends in a retry of the same part.
 */
public class RoundRulesTest
{
  private static final int RIGHT = -4;
  private static Handset phone;

  private static void tap(int key) throws Exception
  {
    DisplayAccess keys = MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess();
    keys.keyPressed(key);
    Thread.sleep(30);
    keys.keyReleased(key);
    Thread.sleep(220);
  }

  private static int number(String name) throws Exception
  {
    return ((Number)phone.get(name)).intValue();
  }

  @Test
  public void quickMissesCostTimeAndARoundOutOfTimeIsPlayedAgain() throws Exception
  {
    phone = Handset.atMainMenu();
    phone.choose(0);
    phone.enterName("2");
    phone.choose(0);
    phone.choose(0);
    assertEquals(13, phone.choose(0));
    while (((Boolean)phone.get("paused4")).booleanValue())
      tap(Handset.FIRE);
    // three misses within two seconds of each other, each on another spot: the third costs 30 s
    int time = number("savedProgress");
    for (int i = 0; i < 3; i++)
    {
      tap(RIGHT);
      tap(Handset.FIRE);
    }
    assertEquals(3, number("coins"));
    // the clock moves on towards the new time, less the second or two that the misses took
    assertEquals(time - 30000 - 1500, number("livesLeft"), 1500);
    // the game's own code #3739 leaves 5 seconds on the clock
    int[] code = { '#', '3', '7', '3', '9' };
    for (int i = 0; i < code.length; i++)
      tap(code[i]);
    // the clock stands while a tip is shown
    while (((Boolean)phone.get("paused4")).booleanValue())
      tap(Handset.FIRE);
    assertEquals(18, phone.waitFor(18));
    assertEquals("Try again.", phone.entries()[0]);
    assertEquals(17, phone.choose(0));
    assertEquals(0, phone.get("currentSlot"));
  }
}

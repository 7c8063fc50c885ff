package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The rules of a find-the-pieces round besides finding: quick misses cost time, and a round
 * whose time runs out ends in a retry of the same part.
 */
public class RoundRulesTest
{
  private static Handset phone;

  @Test
  public void quickMissesCostTimeAndARoundOutOfTimeIsPlayedAgain() throws Exception
  {
    // This test plays its own game rather than sharing one.
    phone = Handset.atMainMenu();
    phone.choose(0);
    phone.enterName("2");
    phone.choose(0);
    assertEquals(13, phone.choose(0));
    phone.closeTips();
    // three misses within two seconds of each other, each on another spot: the third costs 30 s
    int time = phone.number("clockTime");
    for (int i = 0; i < 3; i++)
    {
      // Each step right puts the next miss on another spot.
      phone.tap(Handset.RIGHT);
      phone.tap(Handset.FIRE);
    }
    assertEquals(3, phone.number("wrongPicks"));
    // the clock moves on towards the new time, less the second or two that the misses took
    assertEquals(time - 30000 - 1500, phone.number("clockTarget"), 1500);
    // the game's own code #3739 leaves 5 seconds on the clock
    phone.type("#3739");
    // the clock stands while a tip is shown
    phone.closeTips();
    assertEquals(18, phone.waitFor(18));
    assertEquals("Try again.", phone.entries()[0]);
    assertEquals(17, phone.choose(0));
    // The retry keeps the same part, the first (index 0).
    assertEquals(0, phone.get("currentLevel"));
  }
}

/*
 * The tests run in name order on one shared game, each starting where the last left off: test3
 * moves the focus down one, and test4 walks it back to entry 0 before starting a level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * One game at its main menu: the handset's pause and resume, and the debug codes typed on the
 * keypad.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HandsetEventsTest
{
  private static Handset phone;

  @BeforeClass
  public static void start() throws Exception
  {
    phone = Handset.atMainMenu();
  }

  /**
   * A char widens to the int key code that press takes, so digits, '#' and '*' go in as the keypad
   * sends them.
   */
  private static void type(String keys) throws Exception
  {
    for (int i = 0; i < keys.length(); i++)
      phone.press(keys.charAt(i));
  }

  private static char[] debugLine(int line) throws Exception
  {
    // Row 0 follows #7377, rows 1 and 2 follow #2006; a row is null while its line is off.
    return ((char[][])phone.get("debugLines"))[line];
  }

  @Test
  public void test1HostPauseShowsTheContinueScreenUntilFiveIsReleased() throws Exception
  {
    MIDletAccess access = MIDletBridge.getMIDletAccess(phone.midlet);
    access.pauseApp();
    Thread.sleep(500);
    assertEquals(Boolean.TRUE, phone.get("paused"));
    // the loop has parked itself
    assertEquals(2, phone.get("state"));
    access.startApp();
    Thread.sleep(500);
    // resuming the MIDlet keeps the continue screen; other keys do not reach the game
    assertEquals(Boolean.TRUE, phone.get("paused"));
    phone.press(Handset.DOWN);
    assertEquals(0, phone.get("focusedEntry"));
    phone.press('5');
    assertEquals(Boolean.FALSE, phone.get("paused"));
    // Releasing 5 sets the loop's state back to 0 and leaves the game at the main menu (3).
    assertEquals(0, phone.get("state"));
    assertEquals(3, phone.state());
    phone.press(Handset.DOWN);
    assertEquals(1, phone.get("focusedEntry"));
    // Puts the focus back on entry 0 for the tests that follow.
    phone.press(Handset.UP);
  }

  @Test
  public void test2DebugCodesToggleTheFrameCounterAndMemoryLines() throws Exception
  {
    assertNull(debugLine(0));
    type("#7377");
    assertNotNull(debugLine(0));
    type("#7377");
    assertNull(debugLine(0));
    type("#2006");
    assertNotNull(debugLine(1));
    assertNotNull(debugLine(2));
    type("#2006");
    assertNull(debugLine(2));
  }

  @Test
  public void test3OtherCodesAreIgnoredAndTheirKeysStillReachTheGame() throws Exception
  {
    type("#1234");
    assertNull(debugLine(0));
    assertNull(debugLine(2));
    // 8 moves the menu focus down, as it does without the code
    int focus = ((Integer)phone.get("focusedEntry")).intValue();
    type("#8");
    // The main menu has five entries, so moving down from the last wraps to the first.
    assertEquals((focus + 1) % 5, phone.get("focusedEntry"));
    assertTrue(phone.state() == 3);
    assertFalse(((Boolean)phone.get("paused")).booleanValue());
  }

  @Test
  public void test4ARunningLevelComesBackThroughThePauseMenu() throws Exception
  {
    while (((Integer)phone.get("focusedEntry")).intValue() != 0)
      phone.press(Handset.UP);
    // New game, name entry with one tap of 2, then the first level, which plays in state 13.
    phone.choose(0);
    phone.enterName("2");
    phone.choose(0);
    assertEquals(13, phone.choose(0));
    MIDletAccess access = MIDletBridge.getMIDletAccess(phone.midlet);
    access.pauseApp();
    Thread.sleep(500);
    access.startApp();
    Thread.sleep(500);
    assertEquals(Boolean.TRUE, phone.get("paused"));
    phone.press('5');
    assertEquals(Boolean.FALSE, phone.get("paused"));
    // Once 5 is released, a running level goes to its pause menu (12), not straight back to play.
    assertEquals(12, phone.waitFor(12));
    assertEquals("Resume", phone.entries()[0]);
  }
}

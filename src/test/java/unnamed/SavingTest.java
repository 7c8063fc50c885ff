package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The settings, the progress, a memory game's board and the awards outlast a restart of the MIDlet,
 * with the record stores kept in files as the README's start command keeps them.
 */
public class SavingTest
{
  @Test
  public void settingsALevelLeftInTheMiddleAndAnAwardComeBackAfterRestarts() throws Exception
  {
    // Without saved records the game starts on the language question (57). A kept language would
    // skip it.
    Handset.forgetRecords();
    Handset phone = Handset.start("file");
    phone.waitFor(57);
    // French, sound on
    phone.press(Handset.DOWN);
    phone.press(Handset.FIRE);
    phone.waitFor(2);
    phone.press(Handset.UP);
    phone.press(Handset.FIRE);
    phone.waitFor(65);
    phone.press(Handset.FIRE);
    phone.waitFor(3);
    assertEquals(68, phone.choose(0));
    // the name, typed on the keypad
    phone.enterName("26");
    phone.choose(0);
    assertEquals(13, phone.choose(0));
    // The game stays a second in the level before the stop. The restart expects this step to come
    // back.
    Thread.sleep(1000);
    phone.stop();
    phone = Handset.start("file");
    // the language is kept, so it is not asked again
    assertEquals(2, phone.waitFor(2));
    assertEquals(Boolean.TRUE, phone.get("soundEnabled"));
    assertEquals("Oui", phone.entries()[0]);
    assertEquals("AM", phone.get("playerName"));
    phone.answerSound();
    // With progress saved, the main menu gains Continue as its first entry, in the kept language.
    assertEquals("Continuer", phone.entries()[0]);
    // continue resumes the step that was left
    assertEquals(17, phone.choose(0));
    assertEquals(13, phone.choose(0));
    assertEquals(2, phone.get("animationIndex"));
    // the level's end (here through the game's own code #3738, once its opening popup is closed)
    // unlocks the first award, which is still unlocked after the next restart
    Thread.sleep(3000);
    phone.closeTips();
    phone.type("#3738");
    for (int i = 0; (i < 50) && (phone.state() == 13); i++)
      Thread.sleep(100);
    assertEquals(18, phone.state());
    phone = phone.restart();
    // Continue shifts Awards from entry 1 to entry 2.
    assertEquals(75, phone.choose(2));
    // an unlocked award is marked with its image
    assertNotNull(((Object[])phone.get("entryIcons"))[0]);
    phone.stop();
  }

  @Test
  public void aMemoryGameLeftAfterAMissComesBackWithItsMissesScoreAndCursor() throws Exception
  {
    Handset.forgetRecords();
    Handset phone = Handset.start("file").toMainMenu();
    assertEquals(91, phone.playFirstLevel());
    assertEquals(15, phone.choose(0));
    phone.closeTips();
    // two cards of the cursor's row, of two kinds and neither of them the joker (12), are a miss;
    // then the cursor goes one row down
    byte[] values = ((byte[][])phone.get("cardBoard"))[0];
    // Card 10 opens the third row of the 5-wide board.
    int first = 10;
    while (values[first] == 12)
      first++;
    int second = first + 1;
    while ((values[second] == 12) || (values[second] == values[first]))
      second++;
    for (int card : new int[] { first, second, second + 5 })
    {
      while (phone.number("cursorCell") != card)
      {
        // Cards up to 14 sit in that row and are reached by RIGHT. second + 5 is straight below
        // second.
        phone.tap(card > 14 ? Handset.DOWN : Handset.RIGHT);
        while (((Boolean)phone.get("cursorSliding")).booleanValue())
          Thread.sleep(50);
      }
      // Only the two cards in the row are turned. The last move just places the cursor.
      if (card < 15)
        phone.tap(Handset.FIRE);
    }
    // The test waits up to 3 s for the miss to be counted before the restart.
    for (int i = 0; (i < 30) && (phone.number("memoryMisses") == 0); i++)
      Thread.sleep(100);
    phone = phone.restart();
    assertEquals("Continue", phone.entries()[0]);
    // continue shows the memory game's level page, then the board as it was left
    assertEquals(95, phone.choose(0));
    assertEquals(15, phone.choose(0));
    assertEquals(1, phone.number("memoryMisses"));
    assertEquals(0, phone.number("memoryScore"));
    assertEquals(second + 5, phone.number("cursorCell"));
    phone.stop();
  }
}

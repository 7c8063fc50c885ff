package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A level whose three parts are all played to their end scores, and the score enters its
 * chapter's table (59) in order, under the player's name, kept after a restart.
 */
public class HighScoreTest
{
  @Test
  public void aLevelsScoreEntersItsTableInOrderAndIsKept() throws Exception
  {
    // Cleared file stores, so the table starts from its shipped scores and survives the restart.
    Handset.forgetRecords();
    Handset phone = Handset.start("file").toMainMenu();
    // each part is ended with the game's own code; the third part's end is the level's end
    assertEquals(91, phone.playFirstLevel());
    assertTrue(phone.number("finalScore") > 100000);
    // The table is read after a restart, so the new score must come from the saved records.
    phone = phone.restart();
    assertEquals(100, phone.choose(3));
    assertEquals(9, phone.choose(0));
    String[] rows = phone.entries();
    // the new best is first; the others move down one, and the tenth place drops out
    assertTrue(rows[0], rows[0].startsWith("1. A "));
    // The shipped entries each move down one place.
    assertEquals("3. Kevin 1:30", rows[2]);
    assertEquals("10. Tali 0:20", rows[9]);
    phone.stop();
  }
}

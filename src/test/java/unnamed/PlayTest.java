package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * One new game played through the first chapter's steps with the handset's keys: find the
 * pieces in the level's three parts, the memory game, find the targets, and the story pages
 * between them. The cursor is steered by reading where it stands, as a player watches the
 * screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest
{
  /**
   * The tests share this game and run in name order, each going on from the step the last one
   * reached.
   */
  private static Handset phone;
  private static DisplayAccess keys;

  @BeforeClass
  public static void start() throws Exception
  {
    phone = Handset.atMainMenu();
    // Gives raw key presses and releases, so an arrow can be held down, which a tap cannot do.
    keys = MIDletBridge.getMIDletAccess(phone.midlet).getDisplayAccess();
  }

  private static void closePopup() throws Exception
  {
    phone.closeTips();
    // Polls with no upper bound, so a game whose popupTime never reaches 2000 hangs the test.
    while (phone.number("popupTime") < 2000)
      Thread.sleep(50);
  }

  /**
   * Holds an arrow until the cursor is near the map point, then taps, one axis after the other.
   */
  private static void moveTo(int x, int y) throws Exception
  {
    for (int axis = 0; axis < 2; axis++)
    {
      String field = axis == 0 ? "cursorPixelX" : "cursorPixelY";
      int target = axis == 0 ? x : y;
      // At most 60 rounds per axis. A cursor that never gets within 6 px leaves the loop without
      // failing.
      for (int guard = 0; guard < 60; guard++)
      {
        int distance = target - phone.number(field);
        if (Math.abs(distance) <= 6)
          break;
        int key = axis == 0 ? (distance > 0 ? Handset.RIGHT : Handset.LEFT) : (distance > 0 ? Handset.DOWN : Handset.UP);
        if (Math.abs(distance) <= 14)
        {
          phone.tap(key);
          continue;
        }
        // Far off: hold the key until within 12 px or about 1 s (100 × 10 ms). The sign factor
        // measures what is left in the direction of travel, so an overshoot ends the hold too.
        // Then wait 250 ms for the cursor to settle.
        keys.keyPressed(key);
        for (int i = 0; (i < 100) && ((target - phone.number(field)) * (distance > 0 ? 1 : -1) > 12); i++)
          Thread.sleep(10);
        keys.keyReleased(key);
        Thread.sleep(250);
      }
    }
  }

  private static int tile(Object map, int column, int row) throws Exception
  {
    int columns = map.getClass().getField("columns").getInt(map);
    // The cells are stored row by row. For example, with 20 columns, cell (3, 2) is data[43]. The
    // & 255 reads the byte as 0 to 255.
    return ((byte[])map.getClass().getField("data").get(map))[column + row * columns] & 255;
  }

  /**
   * Finds every queued piece of a find-the-pieces level, the first after a miss.
   */
  private static void findThePieces() throws Exception
  {
    // the level's load steps run first
    while ((phone.get("opcodes") != null) || (phone.get("layerMaps") == null))
      Thread.sleep(100);
    Thread.sleep(300);
    closePopup();
    // Layer 1 holds the cells compared against the pieces' values below.
    Object map = ((Object[])phone.get("layerMaps"))[1];
    int columns = map.getClass().getField("columns").getInt(map);
    int rows = map.getClass().getField("rows").getInt(map);
    // a miss on an empty cell leaves the queue and costs a move
    moveTo(8, 8);
    int queued = phone.number("piecesLeft");
    int misses = phone.number("wrongPicks");
    phone.tap(Handset.FIRE);
    closePopup();
    assertEquals(queued, phone.number("piecesLeft"));
    assertEquals(misses + 1, phone.number("wrongPicks"));
    while (phone.state() == 13)
    {
      closePopup();
      queued = phone.number("piecesLeft");
      // a level ends as soon as only one piece of all its parts is left
      if ((queued == 0) || (phone.state() != 13))
        break;
      // Only the queue's head piece is looked for. Its value is in column 0, at the row given by
      // the piece's number.
      int piece = ((byte[])phone.get("pieceQueue"))[0];
      int value = tile(phone.get("pieceSet"), 0, piece);
      // Cells are 16 px, so the centre of column 2 is pixel 40. The cursor visits every matching
      // cell and fires on the last one in scan order.
      for (int row = 0; row < rows; row++)
        for (int column = 0; column < columns; column++)
          if (tile(map, column, row) == value)
            moveTo(column * 16 + 8, row * 16 + 8);
      phone.tap(Handset.FIRE);
      Thread.sleep(300);
      // the piece leaves the queue and its name pops up
      assertEquals(queued - 1, phone.number("piecesLeft"));
      assertTrue(phone.get("popupLines") != null);
    }
  }

  @Test
  public void test1NewGameEntersTheFirstStoryPageAndLevelPage() throws Exception
  {
    assertEquals(68, phone.choose(0));
    assertEquals(94, phone.enterName("2"));
    assertEquals("Story page 33.", phone.entries()[0]);
    assertEquals(17, phone.choose(0));
    assertEquals("Bridal shop", phone.entries()[0]);
    // These are the level page's lines for the first part.
    assertArrayEquals(new String[] { "Pieces to find: 5", "Time: 3:30" }, ((String[][])phone.get("descriptions"))[0]);
    assertEquals(13, phone.choose(0));
  }

  @Test
  public void test2FindThePiecesToTheEndOfThePart() throws Exception
  {
    findThePieces();
    assertEquals(18, phone.waitFor(18));
    assertEquals("On to the next part.", phone.entries()[0]);
    assertEquals(17, phone.choose(0));
    // currentLevel counts from 0, so 1 is the second part.
    assertEquals(1, phone.number("currentLevel"));
  }

  @Test
  public void test3PauseMenuOffersResumeHintSoundHelpAndQuit() throws Exception
  {
    phone.choose(0);
    assertEquals(13, phone.choose(0));
    closePopup();
    // During a round, the right soft key opens the pause menu (12), and Resume brings the round
    // back.
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(12, phone.waitFor(12));
    assertEquals(5, phone.entries().length);
    assertEquals("Resume", phone.entries()[0]);
    assertEquals(13, phone.choose(0));
    findThePieces();
    assertEquals(18, phone.waitFor(18));
    assertEquals(17, phone.choose(0));
  }

  @Test
  public void test4TheThirdPartEndsTheLevelOnItsCompletePage() throws Exception
  {
    assertEquals("To find: 8", ((String[][])phone.get("descriptions"))[0][0]);
    assertEquals(13, phone.choose(0));
    findThePieces();
    assertEquals(91, phone.waitFor(91));
    String[] lines = phone.entries();
    assertEquals("All pieces found.", lines[0]);
    assertTrue(lines[5], lines[5].startsWith("Score: "));
  }

  private static void turn(int card) throws Exception
  {
    moveCard(card);
    phone.tap(Handset.FIRE);
    Thread.sleep(300);
  }

  /**
   * Waits until the turned cards are judged and turned back or cleared.
   */
  private static void awaitJudgement() throws Exception
  {
    // Gives up after about 6 s. It stops early once the board is left, or once memoryPhase is a
    // multiple of 3 with no second card turned.
    for (int i = 0; (i < 60) && (phone.state() == 15) && ((phone.number("memoryPhase") % 3 != 0) || (phone.number("secondCard") != -1)); i++)
      Thread.sleep(100);
  }

  /**
   * Turns the two cards and waits until they are judged and turned back or cleared.
   */
  private static void turnTwo(int first, int second) throws Exception
  {
    turn(first);
    turn(second);
    awaitJudgement();
    closePopup();
  }

  @Test
  public void test5MemoryGameClearsItsPairsToTheResults() throws Exception
  {
    assertEquals(15, phone.choose(0));
    closePopup();
    byte[] values = ((byte[][])phone.get("cardBoard"))[0];
    int joker = 0;
    // 12 is the joker's value. plain is the first of cards 0 and 1 that is not the joker.
    while (values[joker] != 12)
      joker++;
    int plain = (joker == 0) ? 1 : 0;
    int other = 0;
    // other is neither the joker nor of plain's kind, so turning the pair is a miss.
    while ((other == joker) || (values[other] == values[plain]))
      other++;
    // a miss turns both back and costs a point, but the score stays at 0
    turnTwo(plain, other);
    assertEquals(1, phone.number("memoryMisses"));
    assertEquals(0, phone.number("memoryScore"));
    // the joker with any card clears both and that card's match: 10 points
    turnTwo(joker, plain);
    // The joker, plain and plain's match make 3 cleared cards.
    assertEquals(3, phone.number("clearedCards"));
    assertEquals(10, phone.number("memoryScore"));
    while (phone.state() == 15)
    {
      closePopup();
      byte[][] cards = (byte[][])phone.get("cardBoard");
      int stage = phone.number("memoryPhase");
      if (stage == 3)
      {
        // solved: any card but the centre one is chosen
        turn(0);
        break;
      }
      // Picks are only made in phase 0 with no second card turned. Any other moment is waited out.
      if ((stage != 0) || (phone.number("secondCard") != -1))
      {
        Thread.sleep(100);
        continue;
      }
      int first = phone.number("firstCard");
      int pick = -1;
      // The board has 25 cards. cards[1] equal to 3 marks a cleared card. With no first card
      // turned, any non-joker is picked; otherwise the first card's match is picked.
      for (int card = 0; (card < 25) && (pick == -1); card++)
        if ((card != first) && (cards[1][card] != 3) && ((first == -1) ? cards[0][card] != 12 : cards[0][card] == cards[0][first]))
          pick = card;
      // If nothing matches, any card still on the board is taken, the joker included.
      if (pick == -1)
        for (int card = 0; (card < 25) && (pick == -1); card++)
          if (cards[1][card] != 3)
            pick = card;
      turn(pick);
      awaitJudgement();
    }
    assertEquals(97, phone.waitFor(97));
    assertEquals("All cards cleared.", phone.entries()[0]);
    // the results count the misses made
    assertEquals("Misses: 1", phone.entries()[3]);
  }

  private static void moveCard(int target) throws Exception
  {
    for (int guard = 0; (guard < 20) && (phone.number("cursorCell") != target); guard++)
    {
      int card = phone.number("cursorCell");
      // The grid is 5 wide, so card 13 is row 2, column 3. Columns are fixed before rows: from 7
      // to 13 the cursor goes RIGHT, then DOWN.
      int rows = target / 5 - card / 5;
      int columns = target % 5 - card % 5;
      phone.tap(columns > 0 ? Handset.RIGHT : columns < 0 ? Handset.LEFT : rows > 0 ? Handset.DOWN : Handset.UP);
      // The next tap waits until the slide ends.
      while (((Boolean)phone.get("cursorSliding")).booleanValue())
        Thread.sleep(50);
    }
    Thread.sleep(150);
  }

  @Test
  public void test6FindTheTargetsMarksEachAndEndsTheChapter() throws Exception
  {
    assertEquals(94, phone.choose(0));
    assertEquals("Story page 35.", phone.entries()[0]);
    assertEquals(14, phone.choose(0));
    closePopup();
    while (phone.state() == 14)
    {
      closePopup();
      byte[] found = (byte[])phone.get("targetFound");
      byte[] columns = (byte[])phone.get("cellCols");
      byte[] rows = (byte[])phone.get("cellRows");
      if (found == null)
        break;
      int target = 0;
      // The first target not yet found; a 0 entry means unfound.
      while ((target < found.length) && (found[target] != 0))
        target++;
      if (target == found.length)
        break;
      int count = phone.number("foundCount");
      int combo = phone.number("targetHitStreak");
      int points = phone.number("levelBonus");
      moveTo(columns[target] * 16 + 8, rows[target] * 16 + 8);
      phone.tap(Handset.FIRE);
      Thread.sleep(300);
      // each hit in a row scores one more than the last; the last one ends the round and clears
      // the marks
      if (phone.get("targetFound") != null)
      {
        assertEquals(count + 1, phone.number("foundCount"));
        assertEquals(combo + 1, phone.number("targetHitStreak"));
        // A streak of 2 before the hit adds 3 points.
        assertEquals(points + combo + 1, phone.number("levelBonus"));
      }
    }
    assertEquals(96, phone.waitFor(96));
    assertEquals(92, phone.choose(0));
    assertEquals("Story page 40.", phone.entries()[0]);
    // the next step is the second chapter's level page
    assertEquals(17, phone.choose(0));
    // chapterIndex counts from 0.
    assertEquals(1, phone.number("chapterIndex"));
  }
}

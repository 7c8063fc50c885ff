/*
 * Drives one shared handset, opened once at the main menu, through the help pages, the about page,
 * the awards list and the high score tables. The methods run in name order against the same static
 * handset, so each test starts on the screen the previous one left: the help menu after test1, the
 * main menu after test2 and the awards list after test3. The steps check the screen state number
 * the handset reports after a choice or a back press.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One game, driven through the help, about and awards pages from the main menu; back returns to
 * the page that opened each one.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PagesMenuTest
{
  /**
   * All four tests share this handset, so reordering, renaming or removing a test changes the
   * screen the next test starts on.
   */
  private static Handset phone;

  @BeforeClass
  public static void start() throws Exception
  {
    phone = Handset.atMainMenu();
  }

  @Test
  public void test1HelpPagesOpenAndBackReturnsToTheHelpMenu() throws Exception
  {
    assertEquals(6, phone.choose(4));
    assertEquals(6, phone.entries().length);
    // Opens the first five help entries by index 0 to 4, and each must come back to the help menu
    // (6) before the next one is chosen.
    int[] pages = { 70, 71, 72, 73, 77 };
    for (int i = 0; i < pages.length; i++)
    {
      assertEquals(pages[i], phone.choose(i));
      phone.press(Handset.RIGHT_SOFT);
      assertEquals(6, phone.waitFor(6));
    }
  }

  @Test
  public void test2AboutShowsTheDescriptorsNameVersionAndVendor() throws Exception
  {
    assertEquals(7, phone.choose(5));
    assertEquals("About: Bridal Shop, version 1.0.0, unnamed.", String.join(" ", phone.rows()));
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(6, phone.waitFor(6));
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(3, phone.waitFor(3));
  }

  @Test
  public void test3AwardsListOpensAnAwardsPage() throws Exception
  {
    assertEquals(75, phone.choose(1));
    assertEquals(6, phone.entries().length);
    assertEquals(76, phone.choose(0));
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(75, phone.waitFor(75));
  }

  @Test
  public void test4HighScoresListTheTwoModesEachWithItsDefaultTableOfTen() throws Exception
  {
    // test3 ended on the awards list, so one back press is needed to reach the main menu first.
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(3, phone.waitFor(3));
    assertEquals(100, phone.choose(2));
    assertArrayEquals(new String[] { "Chapter 1", "Chapter 2" }, phone.entries());
    assertEquals(9, phone.choose(1));
    assertEquals(2, phone.get("scoreTableNumber"));
    String[] rows = phone.entries();
    assertEquals(10, rows.length);
    // the defaults (resetHighScores), ranked from the highest score down
    assertEquals("2. Kevin 1:30", rows[1]);
    assertEquals("10. Gil 0:10", rows[9]);
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(100, phone.waitFor(100));
    phone.press(Handset.RIGHT_SOFT);
    assertEquals(3, phone.waitFor(3));
  }
}

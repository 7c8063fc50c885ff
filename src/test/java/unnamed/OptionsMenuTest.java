package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One game, driven through the options page (4) from the main menu.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class OptionsMenuTest
{
  private static Handset phone;

  @BeforeClass
  public static void start() throws Exception
  {
    phone = Handset.atMainMenu();
  }

  private static DataInputStream settings() throws Exception
  {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(phone.record("b")));
    // Every settings record starts with the tag 20.
    assertEquals(20, in.readInt());
    return in;
  }

  @Test
  public void test1SoundEntryTogglesItsLabelAndIsSaved() throws Exception
  {
    assertEquals(4, phone.choose(3));
    assertEquals("Sound: off", phone.entries()[0]);
    phone.press(Handset.FIRE);
    assertEquals("Sound: on", phone.entries()[0]);
    assertEquals(Boolean.TRUE, phone.get("soundEnabled"));
    // The first boolean after the tag is the sound setting.
    assertTrue(settings().readBoolean());
    // the menus' music gets a player through the handset's media API; this machine has no audio
    // line, so it stays silent and the game goes on
    assertNotNull(phone.get("player"));
    assertEquals("/menus.mid", ((String[])phone.get("musicPaths"))[(Integer)phone.get("currentMusic")]);
    phone.press(Handset.FIRE);
    assertEquals("Sound: off", phone.entries()[0]);
    assertFalse(settings().readBoolean());
    // Turning sound off drops the player.
    assertNull(phone.get("player"));
  }

  @Test
  public void test2LanguageChoiceReloadsTheTextsAndIsSaved() throws Exception
  {
    assertEquals(5, phone.choose(2));
    assertArrayEquals(new String[] { "English", "Français" }, phone.entries());
    // Choosing French returns to the options page with its texts reloaded.
    assertEquals(4, phone.choose(1));
    assertEquals("Langue", phone.entries()[2]);
    DataInputStream in = settings();
    // Skips the two booleans and the name to reach the language code.
    in.readBoolean();
    in.readBoolean();
    in.readUTF();
    assertEquals("fr", in.readUTF());
  }

  @Test
  public void test3ResetAsksFirstThenReturnsToTheMainMenu() throws Exception
  {
    // The second entry, reset, asks a question first (113).
    assertEquals(113, phone.choose(1));
    // a question takes its yes from the left soft key only
    phone.press(Handset.LEFT_SOFT);
    assertEquals(3, phone.waitFor(3));
  }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Test;

/**
 * A new game asks for the player's name (68), typed with the keypad's multi-tap letters.
 */
public class NameEntryTest
{
  private static Handset phone;

  private static String typed() throws Exception
  {
    // captions[1] holds the name typed so far.
    return ((String[])phone.get("captions"))[1];
  }

  @Test
  public void theNameIsTypedWithMultiTapLettersAndKept() throws Exception
  {
    phone = Handset.atMainMenu();
    assertEquals(68, phone.choose(0));
    // an empty name cannot be confirmed
    assertNull(phone.get("leftLabel"));
    // a key again within a second cycles its letters
    phone.tap('2');
    phone.tap('2');
    assertEquals("B", typed());
    // after a second the letter is kept, and the same key adds a new one
    Thread.sleep(1200);
    phone.tap('2');
    assertEquals("BA", typed());
    // * shifts the case
    phone.tap('*');
    phone.tap('3');
    assertEquals("BAd", typed());
    // back deletes the last letter
    phone.tap(Handset.RIGHT_SOFT);
    assertEquals("BA", typed());
    // at most 8 letters
    int[] keys = { '4', '5', '6', '7', '8', '9', '3' };
    for (int i = 0; i < keys.length; i++)
      phone.tap(keys[i]);
    assertEquals("BAgjmptw", typed());
    // Lets the last letter be kept before yes.
    Thread.sleep(1200);
    // yes keeps the name, saved with the settings, and the game starts
    phone.tap(Handset.LEFT_SOFT);
    assertEquals(94, phone.waitFor(94));
    assertEquals("BAgjmptw", phone.get("playerName"));
    // The settings record is an int tag, two booleans, then the name as UTF.
    DataInputStream settings = new DataInputStream(new ByteArrayInputStream(phone.record("b")));
    settings.readInt();
    settings.readBoolean();
    settings.readBoolean();
    assertEquals("BAgjmptw", settings.readUTF());
  }
}

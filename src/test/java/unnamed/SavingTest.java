package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * The settings, the progress and the awards outlast a restart of the MIDlet, with the record stores kept in
 * files as the README's start command keeps them.
 */
public class SavingTest
{
  @Test
  public void settingsALevelLeftInTheMiddleAndAnAwardComeBackAfterRestarts() throws Exception
  {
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
    Thread.sleep(1000);
    phone.stop();
    phone = Handset.start("file");
    // the language is kept, so it is not asked again
    assertEquals(2, phone.waitFor(2));
    assertEquals(Boolean.TRUE, phone.get("soundEnabled"));
    assertEquals("Oui", phone.entries()[0]);
    assertEquals("AM", phone.get("playerName"));
    phone.answerSound();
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
    assertEquals(75, phone.choose(2));
    // an unlocked award is marked with its image
    assertNotNull(((Object[])phone.get("entryIcons"))[0]);
  }
}

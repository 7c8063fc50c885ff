package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * The settings and the progress outlast a restart of the MIDlet, with the record stores kept in
 * files as the README's start command keeps them.
 */
public class SavingTest
{
  private static Handset restart(Handset phone) throws Exception
  {
    MIDletBridge.getMIDletAccess(phone.midlet).destroyApp(true);
    Thread.sleep(1500);
    return Handset.start("file");
  }

  /**
   * Deletes the record files that an earlier run left, so the game starts as new.
   */
  private static void delete(File file)
  {
    File[] inside = file.listFiles();
    for (int i = 0; (inside != null) && (i < inside.length); i++)
      delete(inside[i]);
    file.delete();
  }

  @Test
  public void settingsAndALevelLeftInTheMiddleComeBackAfterARestart() throws Exception
  {
    delete(new File(System.getProperty("user.home"), ".microemulator"));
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
    phone.choose(0);
    phone.choose(0);
    phone.choose(0);
    assertEquals(13, phone.choose(0));
    Thread.sleep(1000);
    phone = restart(phone);
    // the language is kept, so it is not asked again
    assertEquals(2, phone.waitFor(2));
    assertEquals(Boolean.TRUE, phone.get("soundEnabled"));
    assertEquals("Oui", phone.entries()[0]);
    phone.press(Handset.FIRE);
    phone.waitFor(65);
    phone.press(Handset.FIRE);
    phone.waitFor(3);
    assertEquals("Continuer", phone.entries()[0]);
    // continue resumes the step that was left
    assertEquals(17, phone.choose(0));
    int state = phone.choose(0);
    if (state == 94)
      state = phone.choose(0);
    assertEquals(13, state);
    assertEquals(3, phone.get("animationIndex"));
  }
}

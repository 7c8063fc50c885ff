/*
 * Adds a catalog URL to the descriptor, which gives the main menu a fifth entry; choosing it asks
 * (23), and confirming with the left soft key returns to the main menu and hands the URL to the
 * handset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MoreGamesTest
{
  @Test
  public void catalogEntryAsksThenAsksTheHandsetToOpenTheUrl() throws Exception
  {
    // the headless device reports a platform request as a message
    final List requests = new Vector();
    Message.addListener(new MessageListener()
    {
      public void showMessage(int level, String title, String text, Throwable thrown)
      {
        requests.add(text);
      }
    });
    // The test checks only that the platform request carries this address.
    Handset phone = Handset.atMainMenu("UNITYGAMECATALOGURL: http://127.0.0.1:8080/catalog");
    assertEquals("More games", phone.entries()[4]);
    assertEquals(23, phone.choose(4));
    phone.press(Handset.LEFT_SOFT);
    assertEquals(3, phone.waitFor(3));
    assertTrue(requests.toString(), requests.toString().contains("http://127.0.0.1:8080/catalog"));
  }
}

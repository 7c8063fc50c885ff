package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

/**
 * Damaged settings and progress records, cut off after their tags, are read at the next start
 * as no records at all: the defaults with sound off, and a fresh game.
 */
public class DamagedRecordsTest
{
  /**
   * Replaces record 1, or adds it to an empty store, so the game reads these bytes at its next
   * start.
   */
  private static void write(String name, byte[] record) throws Exception
  {
    RecordStore store = RecordStore.openRecordStore(name, true);
    if (store.getNumRecords() == 0)
      store.addRecord(record, 0, record.length);
    else
      store.setRecord(1, record, 0, record.length);
    store.closeRecordStore();
  }

  @Test
  public void damagedRecordsLeaveTheDefaultsWithSoundOffAndAFreshGame() throws Exception
  {
    // Record files left by an earlier run would otherwise change what this start reads.
    Handset.forgetRecords();
    Handset phone = Handset.start("file").toMainMenu();
    // The first run creates both stores, and stop lets the game save them before they are
    // overwritten below.
    phone.stop();
    // the settings' tag with sound on, the progress' tag with a step, then nothing
    write("b", new byte[] { 0, 0, 0, 20, 1 });
    write("a", new byte[] { 0, 0, 0, (byte)134, 0, 0, 0, 3 });
    phone = Handset.start("file");
    // the language is asked again, as at the first start
    assertEquals(57, phone.waitFor(57));
    assertEquals(Boolean.FALSE, phone.get("soundEnabled"));
    phone.toMainMenu();
    // no continue: a new game is the first entry
    assertEquals("New game", phone.entries()[0]);
    assertEquals(-1, phone.get("animationIndex"));
  }
}

package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMidlet in MicroEmulator's headless device, as org.microemu.app.Headless does, and
 * drives it with the handset's key codes. MicroEmulator loads the game through its own class
 * loader, so the game's state is read by reflection.
 */
final class Handset
{
  /**
   * Negative codes are the game keys. Digits, '*' and '#' are sent as their char codes.
   */
  static final int FIRE = -5;
  static final int UP = -1;
  static final int DOWN = -2;
  static final int LEFT = -3;
  static final int RIGHT = -4;
  static final int LEFT_SOFT = -6;
  static final int RIGHT_SOFT = -7;

  final MIDlet midlet;
  final Object canvas;

  private Handset(MIDlet midlet, Object canvas)
  {
    this.midlet = midlet;
    this.canvas = canvas;
  }

  /**
   * Starts the game with the shipped descriptor plus the given extra attribute lines, its record
   * stores in memory, or in files that outlast a restart.
   */
  static Handset start(String recordStores, String... extraAttributes) throws Exception
  {
    // A temporary copy of game.jad, so the extra attributes reach only this start.
    File jad = File.createTempFile("game", ".jad");
    jad.deleteOnExit();
    FileWriter out = new FileWriter(jad);
    // No newline is written after the copy, so game.jad must end with one for the extra lines to
    // stand alone.
    out.write(new String(java.nio.file.Files.readAllBytes(new File("game.jad").toPath()), "UTF-8"));
    for (String line : extraAttributes)
      out.write(line + "\n");
    out.close();
    // Remembered so the wait below ignores the MIDlet of an earlier start.
    MIDlet before = MIDletBridge.getCurrentMIDlet();
    Headless.main(new String[] { "--propertiesjad", jad.getPath(), "--rms", recordStores, "unnamed.GameMidlet" });
    MIDlet midlet = null;
    Object canvas = null;
    // Polls for up to 100 x 100 ms, ten seconds, until the game canvas is the current screen. On
    // timeout it returns whatever was current.
    for (int i = 0; (i < 100) && ((canvas == null) || !canvas.getClass().getName().equals("unnamed.BallGameCanvas")); i++)
    {
      Thread.sleep(100);
      midlet = MIDletBridge.getCurrentMIDlet();
      if ((midlet != null) && (midlet != before))
        canvas = Display.getDisplay(midlet).getCurrent();
    }
    return new Handset(midlet, canvas);
  }

  /**
   * Ends the game as the host does; it saves its records as it ends.
   */
  void stop() throws Exception
  {
    // The same destroyApp(true) the host calls. The sleep gives the game time to save and stop.
    MIDletBridge.getMIDletAccess(this.midlet).destroyApp(true);
    Thread.sleep(1500);
  }

  /**
   * Deletes the record files that an earlier run left, so the game starts as new.
   */
  static void forgetRecords()
  {
    delete(new File(System.getProperty("user.home"), ".microemulator"));
  }

  private static void delete(File file)
  {
    File[] inside = file.listFiles();
    // listFiles gives null for a plain file or a missing folder, which ends the recursion.
    for (int i = 0; (inside != null) && (i < inside.length); i++)
      delete(inside[i]);
    file.delete();
  }

  /**
   * Starts the game and answers its first questions (English, sound off) to reach the main menu.
   */
  static Handset atMainMenu(String... extraAttributes) throws Exception
  {
    return start("memory", extraAttributes).toMainMenu();
  }

  /**
   * Answers the game's first questions (English, sound off) to reach the main menu.
   */
  Handset toMainMenu() throws Exception
  {
    // The language question comes first, and FIRE takes its focused entry.
    waitFor(57);
    press(FIRE);
    return answerSound();
  }

  /**
   * Answers the sound question with its focused entry and passes the title to reach the main
   * menu.
   */
  Handset answerSound() throws Exception
  {
    waitFor(2);
    press(FIRE);
    waitFor(65);
    press(FIRE);
    waitFor(3);
    return this;
  }

  /**
   * Ends the game and starts it again on the record files it kept, which hold its language, up
   * to the main menu.
   */
  Handset restart() throws Exception
  {
    stop();
    // The kept records hold the language, so only the sound question is asked.
    return start("file").answerSound();
  }

  /**
   * From the main menu, starts a new game under the name "A" and ends the first level's three
   * parts with the game's own code #3738; returns the state that the level's end reaches.
   */
  int playFirstLevel() throws Exception
  {
    choose(0);
    enterName("2");
    choose(0);
    for (int part = 0; part < 3; part++)
    {
      // The sleep gives the part time to load and show its tips before they are closed.
      assertEquals(13, choose(0));
      Thread.sleep(3000);
      closeTips();
      type("#3738");
      closeTips();
      // The first two parts end on 18, whose first entry leads to the next part (17). The third
      // part goes to the level's end (91).
      if (part < 2)
      {
        assertEquals(18, waitFor(18));
        assertEquals(17, choose(0));
      }
    }
    return waitFor(91);
  }

  /**
   * Types one of the game's own codes, such as "#3738", on the keypad.
   */
  void type(String code) throws Exception
  {
    for (int i = 0; i < code.length(); i++)
      tap(code.charAt(i));
  }

  /**
   * Types a name at the name entry (68), a key's first letter for each digit, and confirms it
   * with the left soft key; returns the state that the game goes on to once it has settled.
   */
  int enterName(String digits) throws Exception
  {
    // Each press takes 700 ms, inside the one-second window, so a repeated digit cycles its letter
    // instead of adding one.
    for (int i = 0; i < digits.length(); i++)
      press(digits.charAt(i));
    // Waits past the window so the last letter is kept before confirming.
    Thread.sleep(1000);
    press(LEFT_SOFT);
    for (int i = 0; (i < 50) && (state() == 68); i++)
      Thread.sleep(100);
    settle();
    return state();
  }

  /**
   * Moves the focus down from the first entry to the given one and selects it; returns the
   * state that the choice leads to once it has settled.
   */
  int choose(int entry) throws Exception
  {
    for (int i = 0; i < entry; i++)
      press(DOWN);
    int before = state();
    press(FIRE);
    // Waits up to five seconds for the state to change. If it never does, the old state is
    // returned after settling.
    for (int i = 0; (i < 50) && (state() == before); i++)
      Thread.sleep(100);
    settle();
    return state();
  }

  /**
   * Record 1 of a record store, as the game reads it back.
   */
  byte[] record(String store) throws Exception
  {
    // loadRecord is static on the canvas's superclass. It is called by reflection because the game
    // lives in the emulator's class loader.
    return (byte[])this.canvas.getClass().getSuperclass().getMethod("loadRecord", String.class).invoke(null, store);
  }

  /**
   * Presses and releases a key through the handset's display, holding it over a few frames of
   * the game loop.
   */
  void press(int keyCode) throws Exception
  {
    // 700 ms in all, so the loop sees the key over several frames.
    key(keyCode, 150, 550);
  }

  /**
   * A short press, as a player taps a key while the game runs.
   */
  void tap(int keyCode) throws Exception
  {
    // 250 ms in all, so repeated taps of one key stay within the one-second window.
    key(keyCode, 30, 220);
  }

  private void key(int keyCode, int held, int after) throws Exception
  {
    DisplayAccess display = MIDletBridge.getMIDletAccess(this.midlet).getDisplayAccess();
    display.keyPressed(keyCode);
    Thread.sleep(held);
    display.keyReleased(keyCode);
    Thread.sleep(after);
  }

  /**
   * Closes the tips that a level shows over its play; the game stands while one shows.
   */
  void closeTips() throws Exception
  {
    // Taps FIRE until the flag clears. If a dialog never closes, this never returns.
    while (((Boolean)get("dialogShown")).booleanValue())
      tap(FIRE);
  }

  int number(String name) throws Exception
  {
    return ((Number)get(name)).intValue();
  }

  Object get(String name) throws Exception
  {
    // Walks up the class chain, because a field may be declared on a superclass.
    for (Class c = this.canvas.getClass(); c != null; c = c.getSuperclass())
      try
      {
        Field field = c.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(this.canvas);
      }
      catch (NoSuchFieldException e)
      {
      }
    throw new NoSuchFieldException(name);
  }

  int state() throws Exception
  {
    return ((Integer)get("currentMode")).intValue();
  }

  /**
   * Waits up to ten seconds for the game to reach the state and settle; returns the state it is
   * in.
   */
  int waitFor(int state) throws Exception
  {
    for (int i = 0; (i < 100) && (state() != state); i++)
      Thread.sleep(100);
    settle();
    return state();
  }

  /**
   * Lets the page finish its load steps (the game takes no keys until then) and show.
   */
  private void settle() throws Exception
  {
    // opcodes is non-null while load steps remain; 600 ms more then lets the page show.
    for (int i = 0; (i < 100) && (get("opcodes") != null); i++)
      Thread.sleep(100);
    Thread.sleep(600);
  }

  /**
   * The rows of the current menu page as drawn, the entries' texts wrapped with their arguments.
   */
  String[] rows() throws Exception
  {
    return leading("lines", "totalLines");
  }

  /**
   * The captions of the current menu page's entries.
   */
  String[] entries() throws Exception
  {
    return leading("captions", "menuEntryCount");
  }

  /**
   * The filled start of one of the game's string arrays, as long as the count field says.
   */
  private String[] leading(String array, String count) throws Exception
  {
    // The arrays are longer than their filled part, so only the counted start is copied.
    String[] shown = new String[((Integer)get(count)).intValue()];
    System.arraycopy((String[])get(array), 0, shown, 0, shown.length);
    return shown;
  }
}

package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public abstract class GameCanvasBase extends GameCanvas
  implements Runnable
{
  /**
   * Cleared only by shutdown; the run loop exits at its next check and then asks the MIDlet to be
   * destroyed.
   */
  volatile boolean running;
  // 0 = running, 1 = pause requested, 2 = paused, 3 = resume requested
  volatile int state;
  /**
   * Held around tick in run() and around render in paint, so a frame's update and its drawing
   * never interleave.
   */
  private Object paintLock;
  public int screenWidth;
  public int screenHeight;
  /**
   * Static flag set by hideNotify and cleared only when key code 53 is released; while set, paint
   * shows the continue screen, keyPressed is ignored and showNotify does not wake the loop.
   */
  public static boolean paused = false;
  public static BitmapFont scene;
  protected boolean hintRequested;
  protected int piecesFound;
  protected int wrongPicks;
  private int frameCount;
  private Thread gameThread;
  private int[] slotScores;
  private Image clockImage;
  /**
   * Start of the current 100 ms frame; run() sleeps until 100 ms past it before the next frame
   * begins.
   */
  private long lastFrameTime;
  /**
   * Chosen by setStage; drawLevelBars draws only for 13, 14 and 15.
   */
  private int stage;
  /**
   * Overlay rows: 0 frames per second, 1 free memory, 2 total memory; a null row is hidden but
   * keeps its position.
   */
  private char[][] debugLines;
  /**
   * Index into cheatCodes of a matched code waiting for the game thread, or -1 when none is
   * pending.
   */
  private int pendingCodeIndex;
  /**
   * Length of the longest registered code; keyPressed stops accepting digits once the typed buffer
   * reaches it.
   */
  private int maxCodeLength;
  /**
   * Keys typed since the last '#', or null when no code is being entered.
   */
  private StringBuffer typedKeys;
  private Vector cheatCodes;
  private BitmapFont debugFont;
  /**
   * While false, storeProgress writes nothing and returns false; settingsSaveEnabled does the same
   * for storeSettings.
   */
  public boolean progressSaveEnabled;
  public boolean newChapter;
  public int bonusTime;
  public int splashColor;
  public boolean settingsSaveEnabled;
  public BitmapFont boldFont;
  public boolean soundsLoaded;
  public boolean soundEnabled;
  /**
   * -1 with no track, 0 once playMusic has started one; a positive value makes playMusic keep a
   * started player instead of switching tracks.
   */
  public int playingIndex;
  /**
   * Track index last started by playMusic, or -1; a request for the same track rewinds the
   * existing player instead of creating one.
   */
  public int currentMusic;
  public String[] musicPaths;
  public String[] musicTypes;
  public Player player;
  /**
   * One-shot loop count: playMusic applies it to the next player it starts or restarts and then
   * resets it to 0, and 0 leaves the player's own setting.
   */
  public int loopCount;
  public int failCount;
  /**
   * Screen y of the scene's top edge, set by createScene; used to place and clip the scene and to
   * turn screen rectangles into scene rectangles.
   */
  public int viewY;
  public Image arrowDownImage;
  public Image listScrollImage;
  /**
   * Inputs for createScene, filled by loadLayers: the loaded sheets, then one object and one int
   * per layer read from the same stream.
   */
  public BitmapFont[] tileSheets;
  public BitmapFont[] layerMaps;
  public int[] layerSheets;
  /**
   * Scene offsets passed to scene.draw; a negative value leaves an uncovered band that
   * drawLetterbox fills with black.
   */
  public int scrollX;
  public int scrollY;
  public String leftLabel;
  public String rightLabel;
  public Image leftIcon;
  public Image rightIcon;
  String[] languageCodes;
  int languageIndex;
  String[] sharedTexts;
  String[] menuTexts;
  /**
   * -1 when not paused; pause() records the time only while it is -1, so repeated pauses keep the
   * first time, and the run loop resets it on resume.
   */
  long lastPauseTime;
  int levelCount;
  int currentLevel;
  /**
   * Per-slot arrays with three entries each once initArrays has run; writeState and readState
   * handle the first levelCount of them.
   */
  int[] levelToFind;
  byte[][] levelPieces;
  byte[][] slotExtra;
  byte[][] levelPickCounts;
  int slots;
  int remaining;
  int hintsLeft;
  int hintsUsed;
  Image[] levelIcons;
  Image checkIcon;
  Image awardCheckImage;
  Image splashImage;
  BitmapFont plainFont;
  Image moreIcon;
  int helpReturnState;
  long splashEndTime;
  Image actionButtonImage;
  Image arrowLeftImage;
  Image arrowRightImage;
  Image backIcon;
  Image negativeKeyIcon;
  Image arrowUpImage;
  Image deleteIcon;
  boolean saveFailed;
  boolean askLanguage;
  int initialTotalToFind;
  int finalScore;
  String[] languageNames;
  int chapterIndex;
  Image[] tileImages;
  Image rightBarImage;
  Image positiveKeyIcon;
  /**
   * Set when the title, subtitle or footer text changes; drawLevelBars redraws the bars only while
   * it is set.
   */
  boolean textDirty;
  String titleText;
  String subtitleText;
  String footerText;
  /**
   * Guards keyStates between setKeyState on the event thread and the per-frame copy on the game
   * thread; replaced together with the arrays each time initBuffers runs.
   */
  Object keyLock;
  // key state bits: 1 = pressed, 2 = released, 4 = already seen in a previous frame
  byte[] keyStates;
  /**
   * Snapshot of keyStates taken at the start of each frame; isKeyHeld and the plain form of
   * isKeyPressed read it, so a whole tick sees one set of keys.
   */
  byte[] keyStatesCopy;

  /**
   * End of the constructor chain that every public constructor reaches, and the first body to run
   * after super; the other constructors set their fields in the order the chain unwinds.
   */
  protected GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12)
  {
    super(false);
    setFullScreenMode(true);
  }

  /**
   * Called by shutdown after running is cleared and the loop woken, on the caller's thread, so the
   * game thread may still be finishing its frame.
   */
  public abstract void onStopped();

  public final void sizeChanged(int width, int height)
  {
  }

  public void pointerDragged(int x, int y)
  {
  }

  public void pointerReleased(int x, int y)
  {
  }

  public void pointerPressed(int x, int y)
  {
  }

  /**
   * Called once per frame on the game thread while paintLock is held; msDelta is always 100,
   * whatever time actually passed.
   */
  public abstract void tick(int msDelta);

  /**
   * Resolves the path through String's class, so paths need a leading '/' to be found from the
   * resource root; getResourceAsStream gives null for a missing resource and the wrapper is
   * returned anyway, so the first read then fails.
   */
  public static final DataInputStream openStream(String path)
  {
    InputStream stream = path.getClass().getResourceAsStream(path);

    return new DataInputStream(stream);
  }

  /**
   * Returns at least one line; empty text gives one empty line. Substitution runs only with a
   * non-empty argument array, so without one '$' sequences stay as written. Each digit after a
   * single '$' must index into arguments, or the lookup throws. For example, "x$1y" becomes "x"
   * plus arguments[1] plus "y", and "a$$b" becomes "a$b".
   */
  public static char[][] wrapText(BitmapFont lineFont, char[] text, int maxWidth, char[][] arguments)
  {
    // replace "$0".."$9" with the given arguments; "$$" stands for a single '$'
    if ((arguments != null) && (arguments.length > 0) && (text.length > 0))
    {
      // m marks the first character not yet copied into expanded; nothing is copied until a
      // replacement occurs.
      int m = 0;
      StringBuffer expanded = new StringBuffer();
      int j = text.length;
      // afterDollar is 1 right after an odd '$', so in "$$$1" the pair gives one '$' and the third
      // '$' with the digit takes arguments[1].
      int afterDollar = 0;
      for (int i = 0; i < j; i++)
      {
        char c = text[i];
        if (c != '$')
        {
          if ((afterDollar != 0) && (c >= '0') && (c <= '9'))
          {
            // k counts the characters before the '$' that introduced this digit, so that '$' is
            // skipped.
            int k = i - 1 - m;
            if (k != 0)
              expanded.append(text, m, k);
            m = i + 1;
            expanded.append(arguments[(c - '0')]);
          }
          afterDollar = 0;
        }
        else
        {
          if (afterDollar != 0)
          {
            // For "$$" the copy stops at i, so it keeps the first '$' and drops the second.
            int k = i - m;
            if (k != 0)
              expanded.append(text, m, k);
            m = i + 1;
          }
          if (afterDollar == 0)
            afterDollar = 1;
          else
            afterDollar = 0;
        }
      }
      // m stays 0 only when no pair or argument was found, and then the original array is kept
      // unchanged.
      if (m != 0)
      {
        int k = j - m;
        if (k != 0)
          expanded.append(text, m, k);
        text = new char[expanded.length()];
        expanded.getChars(0, expanded.length(), text, 0);
      }
    }
    // split into lines that fit the width, breaking at spaces, soft hyphens and zero-width break marks
    int k = text.length;
    Vector lineList = new Vector();
    if (k != 0)
    {
      // lineStart is the text index where the current line began; lastSpace is the text index of
      // the last space at which the line still fit, and lastSpaceLength the line's length before
      // that space.
      int lineStart = 0;
      StringBuffer line = new StringBuffer();
      int lastSpaceLength = 0;
      int lastSpace = 0;
      for (int i = 0; i < k; i++)
      {
        char m = text[i];
        int lineDone = 0;
        // Newlines, soft hyphens and the two break marks are never drawn; they only offer or force
        // break points.
        if ((m != '\n') && (m != '\u0082') && (m != '\u200b') && (m != '\u00ad'))
          line.append(m);
        // Width is measured only at word ends: a space, a newline or the last character.
        if ((m == ' ') || (i == k - 1) || (m == '\n'))
        {
          int j = line.length();
          // A trailing space is not counted in the width.
          if (m == ' ')
            j--;
          char[] lineText = new char[j];
          if (j != 0)
            line.getChars(0, j, lineText, 0);
          if (lineFont.charsWidth(lineText, 0, j) > maxWidth)
          {
            // lastSpace is 0 when no earlier space on this line fit, so the line must break inside the
            // current word.
            if (lastSpace == 0)
            {
              int breakFound = 0;
              int tailLength = 0;
              // Walks back from i over the current word, counting visible characters in
              // tailLength; the first soft hyphen or break mark whose prefix still fits ends the
              // line, and i moves back to that mark so the next line restarts after it.
              for (int i4 = 0; i4 < i - lineStart - lastSpace; i4++)
                if ((text[(i - i4)] != '\u0082') && (text[(i - i4)] != '\u200b') && (text[(i - i4)] != '\u00ad'))
                {
                  tailLength++;
                }
                else if (text[(i - i4)] == '\u00ad')
                {
                  char[] hyphen = new char[1];
                  hyphen[0] = '-';
                  // A soft hyphen is used only if the prefix plus a drawn '-' fits; the tail is
                  // then replaced by '-'.
                  if (maxWidth - lineFont.charsWidth(hyphen, 0, hyphen.length) >= lineFont.charsWidth(lineText, 0, line.length() - tailLength))
                  {
                    line.delete(line.length() - tailLength, line.length());
                    line.append('-');
                    breakFound = 1;
                    i -= i4;
                    break;
                  }
                }
                else if (lineFont.charsWidth(lineText, 0, line.length() - tailLength) <= maxWidth)
                {
                  breakFound = 1;
                  line.delete(line.length() - tailLength, line.length());
                  i -= i4;
                  break;
                }
              // With no usable mark, the line is cut by width alone and i is moved back so the cut
              // characters are read again for the next line.
              if (breakFound == 0)
                for (int i4 = lastSpace; i4 < line.length() - lastSpaceLength - 1; i4++)
                  if (lineFont.charsWidth(lineText, 0, i4) > maxWidth)
                  {
                    line.delete(i4 - 1, i - lineStart + 1);
                    i = lineStart + (i4 - 1) - 1;
                  }
            }
            else
            {
              // Example with a width that fits "hello world" but not "hello world again": the
              // space after "world" set lastSpace and lastSpaceLength to 11, so at the end of
              // "again" the line is cut back to "hello world", i becomes 11 and the next line
              // starts with "again".
              line.delete(lastSpaceLength, line.length());
              i = lastSpace;
            }
            lineDone = 1;
          }
          else if ((i != k - 1) && (m != '\n'))
          {
            // A space that fits only records a break point; the line stays open.
            lastSpace = i;
            lastSpaceLength = line.length() - 1;
          }
          else
          {
            // A newline or the end of the text closes a line that fits.
            lineDone = 1;
          }
        }
        if (lineDone != 0)
        {
          int j = line.length();
          char[] lineChars = new char[j];
          if (j != 0)
            line.getChars(0, j, lineChars, 0);
          line = new StringBuffer();
          // The break point is reset, so the next line is measured from scratch.
          lineStart = i + 1;
          lastSpace = 0;
          lineList.addElement(lineChars);
          lastSpaceLength = 0;
        }
      }
    }
    else
    {
      lineList.addElement(text);
    }
    int j = lineList.size();
    char[][] result = new char[j][];
    for (int i = 0; i < j; i++)
      result[i] = ((char[])lineList.elementAt(i));
    return result;
  }

  /**
   * Without the 0x8000000 flag, reads the frame snapshot: true when the pressed bit is set and the
   * key was not yet seen, as with 1 or 3. With the flag, the snapshot is checked first through a
   * recursive call, then the live array; a live hit also sets the released bit, so the next frame
   * snapshots it as 3 and then clears the slot.
   */
  public boolean isKeyPressed(int key)
  {
    boolean checkLive = (key & 0x8000000) != 0;
    // -134217729 is the complement of 0x8000000, so this strips the flag and leaves the slot
    // index.
    key &= -134217729;
    byte[] states = checkLive ? this.keyStates : this.keyStatesCopy;
    if ((checkLive) && (isKeyPressed(key)))
      return true;
    boolean pressed = ((states[key] & 0x1) != 0) && ((states[key] & 0x4) == 0);
    if ((checkLive) && (pressed))
      synchronized (this.keyLock)
      {
        this.keyStates[key] = ((byte)(this.keyStates[key] | 0x2));
      }
    return pressed;
  }

  public final void paint(Graphics g)
  {
    if (paused)
    {
      // Face 0, style 0 and size 8 are the plain small system font; the previous font is restored
      // before returning.
      Font pauseFont = Font.getFont(0, 0, 8);
      Font previousFont = g.getFont();
      g.setFont(pauseFont);
      String[] continueTexts = new String[5];
      continueTexts[0] = "Press 5 to Continue";
      continueTexts[1] = "Appuie sur 5 pour continuer";
      continueTexts[2] = "Premi 5 per continuare";
      continueTexts[3] = "Dr\u00fccke 5 zum Fortfahren";
      continueTexts[4] = "Pulsa 5 para continuar";
      g.setColor(0);
      g.fillRect(0, 0, getWidth(), getHeight());
      g.setColor(16777215);
      // Start y is the screen height divided by the height of all five lines, plus two line
      // heights; a 320-pixel screen with 14-pixel lines gives 320/70 + 28 = 32.
      int i = getHeight() / (g.getFont().getHeight() * continueTexts.length) + (g.getFont().getHeight() << 1);
      int j = 0;
      while (j < continueTexts.length)
      {
        // Every line starts at the same x, centred on the width of the second text, and rows step
        // by the default font height plus 5.
        g.drawString(continueTexts[j], (getWidth() >> 1) - (g.getFont().stringWidth(continueTexts[1]) >> 1), i, 20);
        j++;
        i += 5 + Font.getDefaultFont().getHeight();
      }
      g.setFont(previousFont);
      return;
    }
    synchronized (this.paintLock)
    {
      // render draws first, so the overlay lands on top of it.
      render(g);
      // The overlay shows when the frame counter or the memory lines are on and a font has been set.
      if (((this.debugLines[0] != null) || (this.debugLines[2] != null)) && (this.debugFont != null))
      {
        // The clip is reset to the whole screen so the overlay is not cut by any clip render left
        // set.
        g.setClip(0, 0, this.screenWidth, this.screenHeight);
        // Each row is one font height plus a pixel, and row k sits at y = k times that height even
        // when earlier rows are null.
        int i = this.debugFont.height + 1;
        int j = 0;
        int k = 0;
        while (k < 3)
        {
          char[] debugLine = this.debugLines[k];
          if (debugLine != null)
          {
            int lineWidth = this.debugFont.charsWidth(debugLine, 0, debugLine.length);
            g.setColor(16711935);
            g.fillRect(0, j, lineWidth, i);
            g.setColor(0);
            this.debugFont.drawChars(g, debugLine, 0, debugLine.length, 0, j, 20);
          }
          k++;
          j += i;
        }
      }
    }
  }

  public final long getLastFrameTime()
  {
    return this.lastFrameTime;
  }

  public final int getWrongPicks()
  {
    return this.wrongPicks;
  }

  public final int getRemaining()
  {
    // Subtracts getTotalToFind from remaining; initArrays must have run first.
    return this.remaining - getTotalToFind();
  }

  public final int getTopBarHeight()
  {
    return this.plainFont.height + 2;
  }

  public final int getBottomBarHeight()
  {
    return this.plainFont.height + 2;
  }

  /**
   * Does nothing while the continue screen is up; keyReleased wakes the loop instead when key 53
   * is released.
   */
  public final void showNotify()
  {
    if (!paused)
      wakeUp();
  }

  /**
   * gameThread is never reset, so only the first call while running starts the thread and later
   * calls go through wakeUp; after shutdown no thread is started.
   */
  public final synchronized void resume()
  {
    if ((this.gameThread == null) && (this.running))
    {
      this.state = 0;
      this.gameThread = new Thread(this);
      this.gameThread.start();
    }
    else
    {
      wakeUp();
    }
  }

  /**
   * Closes any player at once, while the pause itself happens at the end of the loop's current
   * frame; when already paused (state 2) or stopped, state is left alone.
   */
  public final synchronized void pause()
  {
    if (this.lastPauseTime == -1L)
      this.lastPauseTime = System.currentTimeMillis();
    closePlayer();
    if ((this.running) && (this.state != 2))
      this.state = 1;
  }

  /**
   * Synchronized on this, the monitor the run loop waits on. If the loop has not acted on a pause
   * request yet, state 3 makes it run the suspend steps and carry on without waiting; otherwise
   * state becomes 0 and notifyAll ends the wait, unless state is already 3.
   */
  private synchronized void wakeUp()
  {
    if (this.state == 1)
      this.state = 3;
    else if (this.state != 3)
    {
      this.state = 0;
      notifyAll();
    }
  }

  /**
   * The flag is cleared rather than left set when no hints remain.
   */
  public final void requestHint()
  {
    if (this.hintsLeft <= 0)
      this.hintRequested = false;
    else
      this.hintRequested = true;
  }

  /**
   * Draws nothing unless textDirty is set, and clears it only for stages 13 to 15. boldFont and
   * plainFont must be assigned before this runs.
   */
  public final void drawLevelBars(Graphics g)
  {
    int i;
    int j;
    int k;
    int m;
    int n;
    if (this.textDirty)
      switch (this.stage)
      {
      case 13:
        // Stage 13: one bar along the bottom edge with the centred title, hint arrows and soft
        // keys.
        fillBar(g, this.screenHeight - getTopBarHeight(), getTopBarHeight());
        if (this.titleText != null)
        {
          i = this.screenWidth >> 1;
          j = this.screenHeight - getTopBarHeight();
          this.boldFont.drawString(g, this.titleText, i, j + (getTopBarHeight() >> 1) - (this.boldFont.height >> 1) + 1, 17);
          if (this.hintsLeft > 0)
          {
            // One upward arrow per remaining hint, the first at 5/8 of the width and each next 3n
            // further right; a 240-pixel width and 16-pixel text row give k = 12, n = 3, arrows at
            // x = 150, 159, 168 from screenHeight - 12 to screenHeight - 4.
            j = i + (i >> 2);
            k = getTextRowHeight() - (getTextRowHeight() >> 2);
            m = this.screenHeight - k;
            n = k >> 2;
            int i1 = k + (this.screenHeight - getTextRowHeight());
            int i2 = 0;
            while (i2 < this.hintsLeft)
            {
              i2++;
              g.setColor(16777215);
              g.drawLine(j, m, j, i1);
              g.drawLine(j, m, j + n, m + n);
              g.drawLine(j, m, j - n, m + n);
              j += (n << 1) + n;
            }
          }
        }
        drawSoftKeys(g, getTopBarHeight());
        this.textDirty = false;
        return;
      case 14:
        // Stage 14: a bottom bar plus a second bar centred in the space above it, with a line
        // under it, the subtitle at its left and the footer at its right.
        i = this.screenHeight - getTopBarHeight();
        fillBar(g, i, getTopBarHeight());
        if (this.titleText != null)
          this.boldFont.drawString(g, this.titleText, this.screenWidth >> 1, i + (getTopBarHeight() >> 1) - (this.boldFont.height >> 1) + 1, 17);
        j = this.screenHeight - getTopBarHeight() - getBottomBarHeight();
        fillBar(g, j >> 1, getBottomBarHeight());
        k = (j >> 1) + getBottomBarHeight();
        g.setColor(16777188);
        g.drawLine(0, k, this.screenWidth, k);
        if (this.subtitleText != null)
        {
          // Subtraction binds before the shift, so m is (screenHeight - bar height) / 2, the
          // vertical middle of the centred bar.
          m = this.screenHeight - getTopBarHeight() >> 1;
          n = scene.marginX;
          if (this.positiveKeyIcon != null)
          {
            g.drawImage(this.positiveKeyIcon, n, m, 6);
            this.boldFont.drawString(g, this.subtitleText, n + this.positiveKeyIcon.getWidth() + (this.positiveKeyIcon.getWidth() >> 2), m - (this.boldFont.height >> 1), 20);
          }
          else
          {
            this.boldFont.drawString(g, this.subtitleText, n + 4, m - (this.boldFont.height >> 1), 20);
          }
        }
        if (this.footerText != null)
        {
          m = this.screenHeight - getTopBarHeight() >> 1;
          n = this.screenWidth - scene.marginX;
          // The footer is right-aligned at marginX from the edge, with rightBarImage placed just
          // left of the text; isFooterHidden lets the subclass suppress it.
          if (!isFooterHidden())
            if (this.rightBarImage != null)
            {
              this.boldFont.drawString(g, this.footerText, n, m - (this.boldFont.height >> 1), 24);
              n -= this.boldFont.charsWidth(this.footerText.toCharArray(), 0, this.footerText.length());
              g.drawImage(this.rightBarImage, n - (this.rightBarImage.getWidth() >> 2), m, 10);
            }
            else
            {
              this.boldFont.drawString(g, this.footerText, n - 4, m - (this.boldFont.height >> 1), 24);
            }
        }
        drawSoftKeys(g, getTopBarHeight());
        this.textDirty = false;
        return;
      case 15:
        // Stage 15: a bar at the top with the clock image ending at the screen centre and the
        // footer text starting there.
        fillBar(g, 0, getTopBarHeight());
        if (this.clockImage != null)
        {
          // The shift applies to the whole difference, centring the image vertically in a row of
          // getFooterRowHeight.
          g.drawImage(this.clockImage, (this.screenWidth >> 1) - this.clockImage.getWidth(), getFooterRowHeight() - this.clockImage.getHeight() >> 1, 0);
          if (this.footerText != null)
            this.boldFont.drawString(g, this.footerText, this.screenWidth >> 1, getFooterRowHeight() - this.boldFont.height >> 1, 20);
        }
        drawSoftKeys(g, getTopBarHeight());
        this.textDirty = false;
        break;
      default:
        break;
      }
  }

  /**
   * Labels and icons sit in a bar of barHeight at the bottom, centred vertically; a 320-pixel
   * screen, 16-pixel bar and 12-pixel text put text at y = 320 - 2 - 12 = 306. An icon replaces
   * its label's text, but a side whose label is null draws nothing.
   */
  public final void drawSoftKeys(Graphics g, int barHeight)
  {
    int textHeight = this.boldFont.height;
    int textY = this.screenHeight - (barHeight - textHeight >> 1) - textHeight;
    int iconHeight;
    if (this.leftLabel != null)
    {
      if (this.leftIcon != null)
      {
        iconHeight = this.leftIcon.getHeight();
        g.drawImage(this.leftIcon, 3, this.screenHeight - (barHeight - iconHeight >> 1) - iconHeight, 20);
      }
      else
      {
        this.boldFont.drawString(g, this.leftLabel, 2, textY, 20);
      }
    }
    if (this.rightLabel != null)
    {
      if (this.rightIcon == null)
      {
        // Text is right-anchored 2 pixels in from the edge, icons 3 pixels.
        this.boldFont.drawString(g, this.rightLabel, this.screenWidth - 3 + 1, textY, 24);
        return;
      }
      iconHeight = this.rightIcon.getHeight();
      g.drawImage(this.rightIcon, this.screenWidth - 3, this.screenHeight - (barHeight - iconHeight >> 1) - iconHeight, 24);
    }
  }

  /**
   * Does nothing while sound is off or the track has no path. Any player failure calls
   * closePlayer, and currentMusic is then -1 if the old player had already been dropped.
   */
  public final void playMusic(int track, int paramInt2)
  {
    if ((!this.soundEnabled) || (!isValidMusic(track)))
      return;
    try
    {
      if (this.currentMusic != -1)
      {
        if (this.player != null)
        {
          // Same track: rewinds and restarts the existing player instead of creating a new one.
          if (track == this.currentMusic)
          {
            this.player.stop();
            this.player.setMediaTime(0L);
            if (this.loopCount != 0)
            {
              this.player.setLoopCount(this.loopCount);
              this.loopCount = 0;
            }
            this.player.start();
            return;
          }
          // 400 is Player.STARTED, so a started player is kept when playingIndex is positive.
          if ((this.playingIndex > 0) && (this.player.getState() == 400))
            return;
          this.player.close();
          try
          {
            Thread.sleep(100L);
          }
          catch (Exception e)
          {
          }
          this.player = null;
        }
        this.currentMusic = -1;
        this.playingIndex = -1;
      }
      // Reads the resource through this class with the matching content type; both arrays must
      // hold the track, as setMusic fills them.
      this.player = Manager.createPlayer(getClass().getResourceAsStream(this.musicPaths[track]), this.musicTypes[track]);
      if (this.loopCount != 0)
      {
        this.player.setLoopCount(this.loopCount);
        this.loopCount = 0;
      }
      // currentMusic and playingIndex are set only after start succeeds, so a failing player
      // leaves them at -1.
      this.player.realize();
      this.player.prefetch();
      this.player.start();
      this.currentMusic = track;
      this.playingIndex = 0;
    }
    catch (Exception e)
    {
      closePlayer();
    }
  }

  /**
   * initBuffers replaces the key arrays and keyLock, so keys recorded before the thread starts are
   * dropped.
   */
  public final void run()
  {
    initBuffers();
    this.lastFrameTime = System.currentTimeMillis();
    long secondStart = System.currentTimeMillis();
    int framesThisSecond = 0;
    while (this.running)
    {
      // pendingCodeIndex is set by keyPressed on the event thread and handled here, so toggles run on
      // the game thread between frames.
      if (this.pendingCodeIndex != -1)
      {
        // Index 0 toggles the frames-per-second row, index 1 the memory rows, and any other index
        // goes to onCheatCode.
        if (this.pendingCodeIndex != 0)
        {
          if (this.pendingCodeIndex == 1)
          {
            // The two memory rows toggle together: both become null if shown, otherwise both show
            // "N/A" until the end of the frame fills them.
            char[] memoryText = this.debugLines[2] != null ? null : "N/A".toCharArray();
            this.debugLines[1] = memoryText;
            this.debugLines[2] = memoryText;
          }
          else
          {
            // Codes from index 2 on belong to the subclass and are passed on as their string.
            onCheatCode((String)this.cheatCodes.elementAt(this.pendingCodeIndex));
          }
        }
        else
          this.debugLines[0] = (this.debugLines[0] != null ? null : "N/A".toCharArray());
        this.pendingCodeIndex = -1;
      }
      synchronized (this.keyLock)
      {
        // keep this frame's key states, then drop released keys and mark the rest as seen
        System.arraycopy(this.keyStates, 0, this.keyStatesCopy, 0, 23);
        // Slots holding 3 or 7 were pressed and released, so the snapshot keeps the tap for this
        // frame before the slot is cleared; a held key gets bit 4 so isKeyPressed reports it once.
        for (int j = 0; j < 23; j++)
          if ((this.keyStates[j] == 7) || (this.keyStates[j] == 3))
            this.keyStates[j] = 0;
          else if (this.keyStates[j] != 0)
            this.keyStates[j] |= 4;
      }
      synchronized (this.paintLock)
      {
        // tick runs under paintLock so paint cannot render halfway through an update.
        tick(100);
      }
      repaint();
      // serviceRepaints waits for the pending paint, so each frame is drawn before pause handling
      // and sleep.
      serviceRepaints();
      this.frameCount += 1;
      synchronized (this)
      {
        framesThisSecond++;
        // State 1: the loop marks keys released so none stays down across the pause, reports state
        // 2, calls onSuspend and waits on this until wakeUp calls notifyAll.
        if (this.state == 1)
        {
          releaseAllKeys();
          this.state = 2;
          onSuspend();
          try
          {
            wait();
          }
          catch (Exception e)
          {
          }
          System.currentTimeMillis();
          this.lastPauseTime = -1L;
        }
        else if (this.state == 3)
        {
          // State 3 means resume arrived before the pause took effect: the same suspend steps run,
          // but the loop returns to state 0 without waiting.
          releaseAllKeys();
          onSuspend();
          System.currentTimeMillis();
          this.lastPauseTime = -1L;
          this.state = 0;
        }
      }
      // hold a 100 ms frame time and refresh the debug counters
      while (true)
      {
        long now = System.currentTimeMillis();
        // j is the time left in the 100 ms frame; a frame that took 30 ms sleeps about 70 ms, and
        // the loop checks again after waking in case sleep returned early.
        int j = (int)(100L - (now - this.lastFrameTime));
        if (j <= 0)
        {
          this.lastFrameTime = now;
          char[][] debugText = this.debugLines;
          // The frame-rate row shows how many frames completed in the last span of just over a
          // second.
          if (now - secondStart > 1000L)
          {
            if (debugText[0] != null)
              debugText[0] = Integer.toString(framesThisSecond).toCharArray();
            secondStart = now;
            framesThisSecond = 0;
          }
          if (debugText[2] != null)
          {
            debugText[2] = Integer.toString((int)Runtime.getRuntime().totalMemory()).toCharArray();
            debugText[1] = Integer.toString((int)Runtime.getRuntime().freeMemory()).toCharArray();
          }
          break;
        }
        try
        {
          Thread.sleep(j);
        }
        catch (Exception e)
        {
        }
      }
    }
    // Once running is false the thread ends by asking the MIDlet to be destroyed, if
    // GameMidlet.instance is set.
    if (GameMidlet.instance != null)
      ((MIDlet)GameMidlet.instance).notifyDestroyed();
  }

  /**
   * Maps digits 48-57 to slots 0-9, '*' to 10, '#' to 11, and codes -1 to -8 and -11 to slots
   * 14-22; other codes are ignored and slots 12 and 13 are never set. A press writes exactly 1,
   * dropping older bits, while a release only adds its bit to a slot already in use.
   */
  private void setKeyState(int keyCode, int stateBit)
  {
    int slot = -1;
    if ((keyCode >= 48) && (keyCode <= 57))
    {
      slot = keyCode - 48;
    }
    else
    {
      switch (keyCode)
      {
      case -1:
        slot = 15;
        break;
      case -2:
        slot = 16;
        break;
      case -3:
        slot = 17;
        break;
      case -4:
        slot = 18;
        break;
      case -5:
        slot = 14;
        break;
      case -8:
        slot = 19;
        break;
      case -6:
        slot = 21;
        break;
      case -7:
        slot = 22;
        break;
      case -11:
        slot = 20;
        break;
      default:
        slot = -1;
        break;
      case 42:
        slot = 10;
        break;
      case 35:
        slot = 11;
      }
    }
    synchronized (this.keyLock)
    {
      if (slot != -1)
        if (stateBit == 1)
          this.keyStates[slot] = ((byte)stateBit);
        else if (this.keyStates[slot] != 0)
          this.keyStates[slot] = ((byte)(this.keyStates[slot] | stateBit));
    }
  }

  /**
   * Opens the store without creating it and reads record 1; a missing store or any error yields
   * null, and the store is closed even when the read fails.
   */
  public static byte[] loadRecord(String storeName)
  {
    byte[] data = null;
    try
    {
      RecordStore store = RecordStore.openRecordStore(storeName, false);
      try
      {
        data = store.getRecord(1);
      }
      finally
      {
        store.closeRecordStore();
      }
    }
    catch (Exception e)
    {
    }
    return data;
  }

  /**
   * Returns null when the resource cannot be read or decoded.
   */
  public static Image loadImage(String path)
  {
    try
    {
      byte[] data = null;
      try
      {
        InputStream stream = openStream(path);
        try
        {
          int readCount = 0;
          Vector chunks = new Vector();
          byte[] chunk = new byte[1024];
          int filled = 0;
          // A 2500-byte resource read in full chunks stores two 1024-byte chunks and leaves 452
          // bytes in the third, so data gets 2 * 1024 + 452 = 2500 bytes; short reads keep filling
          // the same chunk.
          do
          {
            filled += readCount;
            // A full chunk is put aside and a new one started; filled is the fill of the current chunk.
            if (filled == 1024)
            {
              chunks.addElement(chunk);
              chunk = new byte[1024];
              filled = 0;
            }
            readCount = stream.read(chunk, filled, 1024 - filled);
          }
          while (readCount > 0);
          int chunkCount = chunks.size();
          data = new byte[(chunkCount << 10) + filled];
          for (int m = 0; m < chunkCount; m++)
            System.arraycopy(chunks.elementAt(m), 0, data, m << 10, 1024);
          if (filled > 0)
            System.arraycopy(chunk, 0, data, chunkCount << 10, filled);
        }
        finally
        {
          stream.close();
        }
      }
      catch (Exception e)
      {
      }
      System.gc();
      return Image.createImage(data, 0, data.length);
    }
    catch (Exception e)
    {
    }
    return null;
  }

  /**
   * String form of wrapText: arguments become char arrays, and a null argument array means no
   * substitution.
   */
  public final String[] wrapStrings(BitmapFont lineFont, String text, String[] paramArrayOfString, int maxWidth)
  {
    char[][] wrapped = null;
    if (paramArrayOfString != null)
    {
      wrapped = new char[paramArrayOfString.length][];
      for (int i = 0; i < paramArrayOfString.length; i++)
        wrapped[i] = paramArrayOfString[i].toCharArray();
    }
    wrapped = wrapText(lineFont, text.toCharArray(), maxWidth, wrapped);
    paramArrayOfString = new String[wrapped.length];
    for (int i = 0; i < wrapped.length; i++)
      paramArrayOfString[i] = new String(wrapped[i]);
    return paramArrayOfString;
  }

  /**
   * Writes an int length and the bytes; null is written as length 0, which readBytes turns back
   * into null, so an empty array also returns as null. Checked exceptions leave unchecked through
   * rethrow.
   */
  public static void writeBytes(DataOutput out, byte[] data)
  {
    try
    {
      if (data == null)
      {
        out.writeInt(0);
        return;
      }
      out.writeInt(data.length);
      out.write(data);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Before a scene exists, height falls back to half the screen height and width to the full
   * screen width.
   */
  public final int getViewHeight()
  {
    if (scene != null)
      return scene.viewHeight;
    return this.screenHeight / 2;
  }

  public final int getViewWidth()
  {
    if (scene != null)
      return scene.viewWidth;
    return this.screenWidth;
  }

  public final String getLanguageCode()
  {
    if (this.languageIndex == 255)
      return this.languageCodes[0];
    return this.languageCodes[this.languageIndex];
  }

  /**
   * Returns false when either array is missing or too short; the path is already stored if only
   * the types array is too short.
   */
  public final boolean setMusic(String path, String type, int track)
  {
    try
    {
      this.musicPaths[track] = path;
      this.musicTypes[track] = type;
      return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * Fills with black the parts of the view the map does not cover; view width 240, map width 200
   * and scrollX -20 give a 20-pixel band on the left and 240 - (20 + 200) = 20 pixels on the right
   * at x = 220. Vertical bands follow the same rule with scrollY. scene must exist.
   */
  public final void drawLetterbox(Graphics g, int top, int paramInt2)
  {
    g.setColor(0);
    if (this.scrollX < 0)
      g.fillRect(0, top - this.scrollY, -this.scrollX, scene.mapHeight);
    int gap = getViewWidth() - (-this.scrollX + scene.mapWidth);
    if (gap > 0)
      g.fillRect(0 + getViewWidth() - gap, top - this.scrollY, gap, scene.mapHeight);
    if (this.scrollY < 0)
      g.fillRect(0, top, scene.viewWidth, -this.scrollY);
    gap = getViewHeight() - (-this.scrollY + scene.mapHeight);
    if (gap > 0)
      g.fillRect(0, top + getViewHeight() - gap, scene.viewWidth, gap);
  }

  private void fillBar(Graphics g, int top, int height)
  {
    g.setColor(1385263);
    g.fillRect(0, top, this.screenWidth, height);
  }

  /**
   * The old scene is dropped and collection requested before the new one is built, so the two are
   * not held together; top becomes viewY for drawing and clipping.
   */
  public final void createScene(int top, int width, int height)
  {
    scene = null;
    System.gc();
    this.viewY = top;
    scene = new BitmapFont(this.tileSheets, this.layerMaps, this.layerSheets, width, height);
  }

  public final void drawSceneLetterbox(Graphics g)
  {
    drawLetterbox(g, this.viewY, 0);
  }

  public final void clipToScene(Graphics g)
  {
    clipToView(g, this.viewY);
  }

  /**
   * Loads prefix + language code + ".utf8", so "/menu_" with a code "en" reads "/menu_en.utf8";
   * null on failure.
   */
  public final String[] loadTexts(String prefix)
  {
    return loadStringArray(prefix, getLanguageCode());
  }

  /**
   * Sets the static flag before pausing, so the continue screen shows until key 53 is released.
   */
  public final void hideNotify()
  {
    paused = true;
    pause();
  }

  /**
   * wakeUp lets a waiting loop leave its wait and see running false.
   */
  public final void shutdown()
  {
    this.running = false;
    wakeUp();
    onStopped();
  }

  public final void resetPiecesFound()
  {
    this.piecesFound = 0;
  }

  public GameCanvasBase()
  {
    this(false);
  }

  /**
   * Creates three slots for each per-slot array; must run before resetChapter, the slot setters,
   * getTotalToFind, writeState and readState.
   */
  public final void initArrays()
  {
    this.levelToFind = new int[3];
    this.slotScores = new int[3];
    this.levelPieces = new byte[3][];
    this.slotExtra = new byte[3][];
    this.levelIcons = new Image[3];
    this.newChapter = true;
    this.levelPickCounts = new byte[3][];
  }

  /**
   * 23 slots, one per index setKeyState can produce, with a new lock made alongside.
   */
  public final void initBuffers()
  {
    this.keyStates = new byte[23];
    this.keyStatesCopy = new byte[23];
    this.keyLock = new Object();
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5)
  {
    this(false, false, false, false, false, false, false, false, false, false, false, false, false);
    // Runs after the sound defaults; running becomes true here, so resume can start the thread.
    this.pendingCodeIndex = -1;
    this.maxCodeLength = 0;
    this.cheatCodes = new Vector();
    this.paintLock = new Object();
    this.debugLines = new char[3][];
    initBuffers();
    // debug key codes: the first toggles the frame counter, the second the memory display
    addCheatCode("#7377");
    addCheatCode("#2006");
    this.running = true;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8)
  {
    this(false, false, false);
    this.levelCount = 0;
    // -1 means no slot is current; setLevelPieces, setLevelToFind and getLevelToFind do nothing or return
    // 0 until a slot is chosen.
    this.currentLevel = -1;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    this(false, false, false, false, false, false);
    this.soundsLoaded = false;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7)
  {
    this(false, false, false, false);
    // 255 means no language is chosen; getLanguageCode then falls back to languageCodes[0].
    this.languageIndex = 255;
    this.sharedTexts = null;
    this.menuTexts = null;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6)
  {
    this(false, false, false, false, false);
    this.rightIcon = null;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12, boolean paramBoolean13, boolean paramBoolean14)
  {
    this(false, false, false, false, false, false, false, false, false, false);
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12, boolean paramBoolean13)
  {
    this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11)
  {
    this(false, false, false, false, false, false, false, false, false, false, false, false);
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10)
  {
    this(false, false, false, false, false, false, false, false, false, false, false);
    // Reads the size after the 12-argument constructor has set full-screen mode.
    this.screenWidth = getWidth();
    this.screenHeight = getHeight();
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2)
  {
    this(false, false, false, false, false, false, false);
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3)
  {
    this(false, false);
  }

  protected GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12, boolean paramBoolean13, boolean paramBoolean14, boolean paramBoolean15)
  {
    this(false, false, false, false, false, false, false, false, false, false, false, false, false, false);
  }

  /**
   * Needs a scene; the clip covers the view at the given top.
   */
  public static void clipToView(Graphics g, int top)
  {
    g.setClip(0, top, scene.viewWidth, scene.viewHeight);
  }

  /**
   * scene.draw gets the screen origin (0, viewY) and the scroll offsets.
   */
  public final void drawScene(Graphics g)
  {
    scene.draw(g, 0, this.viewY, this.scrollX, this.scrollY);
  }

  /**
   * While the continue screen is up, releasing key code 53 clears paused and wakes the loop; other
   * keys are ignored then.
   */
  public final void keyReleased(int keyCode)
  {
    if (!paused)
      setKeyState(keyCode, 2);
    else if (keyCode == 53)
    {
      paused = false;
      showNotify();
    }
  }

  /**
   * Loads the images the chosen stage's bars need, and every call reloads the down-arrow image; a
   * failed load leaves the field null.
   */
  public final void setStage(int kind)
  {
    this.stage = kind;
    switch (this.stage)
    {
    case 13:
      this.listScrollImage = loadImage("/listscroll.png");
      this.tileImages = new Image[2];
      break;
    case 14:
      this.rightBarImage = loadImage("/bonusclock.png");
      this.positiveKeyIcon = loadImage("/menupossk.png");
      break;
    case 15:
      this.clockImage = loadImage("/bonusclock.png");
      break;
    default:
      break;
    }
    this.arrowDownImage = loadImage("/arrowdown.png");
  }

  /**
   * Only text sets already loaded are reloaded for the new language; the others load on first use.
   */
  public final void setLanguageIndex(int index)
  {
    if (this.languageIndex != index)
    {
      this.languageIndex = index;
      if (this.sharedTexts != null)
      {
        this.sharedTexts = null;
        loadSharedTexts();
      }
      if (this.menuTexts != null)
      {
        this.menuTexts = null;
        loadMenuTexts();
      }
    }
  }

  /**
   * Marks every slot in use as released, so the next frame's copy clears it; called on the game
   * thread inside synchronized(this), without keyLock.
   */
  public final void releaseAllKeys()
  {
    for (int i = 0; i < 23; i++)
      if (this.keyStates[i] != 0)
        this.keyStates[i] |= 2;
  }

  public final void clearPickCounts()
  {
    for (int i = 0; i < this.levelCount; i++)
      this.levelPickCounts[i] = null;
  }

  public final void clearExtra()
  {
    if (this.slotExtra != null)
      for (int i = 0; i < this.slotExtra.length; i++)
        this.slotExtra[i] = null;
  }

  /**
   * Slot 0 becomes current so the slot setters work at once; all three pieces arrays are cleared,
   * not only levelCount of them.
   */
  public final void resetChapter()
  {
    this.newChapter = true;
    int i = 0;
    while (i < this.levelPieces.length)
    {
      this.levelPieces[i] = null;
      i++;
    }
    i = 0;
    while (i < this.levelToFind.length)
    {
      this.levelToFind[i] = -1;
      i++;
    }
    this.currentLevel = 0;
    this.hintRequested = false;
    this.hintsLeft = 0;
    this.hintsUsed = 0;
    this.wrongPicks = 0;
  }

  public final void setLevelPieces(byte[] pieces)
  {
    if (this.currentLevel != -1)
    {
      this.levelPieces[this.currentLevel] = null;
      this.levelPieces[this.currentLevel] = pieces;
    }
  }

  /**
   * A length of 0 gives null; a negative length makes the allocation fail, which leaves through
   * rethrow.
   */
  public static byte[] readBytes(DataInput in)
  {
    try
    {
      int length = in.readInt();
      byte[] data = null;
      if (length != 0)
      {
        data = new byte[length];
        in.readFully(data);
      }
      return data;
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  public final void setSoundEnabled(boolean enabled)
  {
    this.soundEnabled = enabled;
    if (!enabled)
      closePlayer();
  }

  /**
   * Any state other than STARTED (400), a prefetched player included, counts as stopped.
   */
  public final boolean isMusicStopped()
  {
    if ((this.player == null) || (this.player.getState() != 400))
      return true;
    return false;
  }

  /**
   * Null-aware equality: two nulls are equal.
   */
  private static boolean equalStrings(String first, String second)
  {
    return (first == second) || ((first != null) && (first.equals(second)));
  }

  /**
   * Reads the frame snapshot: 1, 3 and 5 count as held, while 7, a key released after being seen,
   * does not.
   */
  public final boolean isKeyHeld(int key)
  {
    return (this.keyStatesCopy[key] != 7) && (((this.keyStatesCopy[key] & 0x4) != 0) || ((this.keyStatesCopy[key] & 0x1) != 0));
  }

  public final boolean isValidMusic(int track)
  {
    return (track >= 0) && (this.musicPaths != null) && (track < this.musicPaths.length) && (this.musicPaths[track] != null);
  }

  public final boolean hasMultipleLanguages()
  {
    return this.languageCodes.length > 1;
  }

  public final int getFooterRowHeight()
  {
    return this.plainFont.height + 2;
  }

  public final int getTextRowHeight()
  {
    return this.boldFont.height + 2;
  }

  public final void writeViewport(DataOutputStream out)
  {
    try
    {
      out.writeInt(this.scrollX);
      out.writeInt(this.scrollY);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Codes are matched by list position: the first two are the debug toggles, later ones reach
   * onCheatCode.
   */
  public final void addCheatCode(String code)
  {
    this.cheatCodes.addElement(code);
    this.maxCodeLength = Math.max(code.length(), this.maxCodeLength);
  }

  /**
   * Converts a screen rectangle to scene coordinates by removing viewY; x needs no change since
   * the scene is drawn at x 0.
   */
  public final void invalidateScreenRect(int left, int top, int right, int bottom)
  {
    scene.invalidate(left, top - this.viewY, right, bottom - this.viewY);
  }

  /**
   * Converts a map rectangle to view coordinates by subtracting the scroll offsets.
   */
  public final void invalidateMapRect(int left, int top, int right, int bottom)
  {
    scene.invalidate(left - this.scrollX, top - this.scrollY, right - this.scrollX, bottom - this.scrollY);
  }

  public final void setSubtitle(String text)
  {
    // The bars are redrawn only when the text really changes, null included.
    if (!equalStrings(this.subtitleText, text))
    {
      this.subtitleText = text;
      this.textDirty = true;
    }
  }

  public final void setLevelToFind(int count)
  {
    if (this.currentLevel != -1)
      this.levelToFind[this.currentLevel] = count;
  }

  public final int getLevelToFind()
  {
    if (this.currentLevel != -1)
      return this.levelToFind[this.currentLevel];
    return 0;
  }

  public final int getCheckIconHeight()
  {
    if (this.checkIcon != null)
      return this.checkIcon.getHeight();
    return 0;
  }

  public final int getActionButtonHeight()
  {
    if (this.actionButtonImage != null)
      return this.actionButtonImage.getHeight();
    return 0;
  }

  public final void setFooterText(String text)
  {
    if (!equalStrings(this.footerText, text))
    {
      this.footerText = text;
      this.textDirty = true;
    }
  }

  public final void setTitleText(String text)
  {
    if (!equalStrings(this.titleText, text))
    {
      this.titleText = text;
      this.textDirty = true;
    }
  }

  /**
   * currentMusic is left as it is, so a later playMusic for that track builds a fresh player.
   */
  public final void closePlayer()
  {
    if (this.player != null)
    {
      this.player.close();
      this.player = null;
    }
  }

  public final void loadSharedTexts()
  {
    // Loaded once and cached until setLanguageIndex clears it.
    if (this.sharedTexts == null)
      this.sharedTexts = loadTexts("/shared_");
  }

  public final void loadMenuTexts()
  {
    if (this.menuTexts == null)
      this.menuTexts = loadTexts("/menu_");
  }

  public final void invalidateScene()
  {
    if (scene != null)
      scene.invalidate(0, 0, getViewWidth(), getViewHeight());
  }

  public final void setScroll(int x, int y)
  {
    // The whole view is invalidated only when the offset changes.
    if ((this.scrollX != x) || (this.scrollY != y))
    {
      this.scrollX = x;
      this.scrollY = y;
      if (scene != null)
        scene.invalidate(0, 0, getViewWidth(), getViewHeight());
    }
  }

  /**
   * Adds all slot values and, with more than one slot, subtracts 1; never below 0. For example
   * values -1,-1,-1 (as after resetChapter) give -4, and then 0.
   */
  public final int getTotalToFind()
  {
    int total = 0;
    for (int j = 0; j < this.levelToFind.length; j++)
      total += this.levelToFind[j];
    if (this.levelToFind.length != 1)
      total--;
    if (total < 0)
      return 0;
    return total;
  }

  /**
   * Field order must match readState exactly; each per-slot section holds levelCount entries, so
   * levelCount must not exceed the three slots that initArrays gives.
   */
  public final void writeState(DataOutputStream out)
  {
    try
    {
      out.writeBoolean(this.newChapter);
      out.writeInt(this.levelCount);
      out.writeInt(this.chapterIndex);
      int i = 0;
      while (i < this.levelCount)
      {
        writeBytes(out, this.levelPieces[i]);
        i++;
      }
      i = 0;
      while (i < this.levelCount)
      {
        writeBytes(out, this.slotExtra[i]);
        i++;
      }
      i = 0;
      while (i < this.levelCount)
      {
        out.writeInt(this.levelToFind[i]);
        i++;
      }
      i = 0;
      while (i < this.levelCount)
      {
        out.writeInt(this.slotScores[i]);
        i++;
      }
      // Single counters follow the per-slot sections; currentLevel and hintsUsed are not among
      // them.
      out.writeInt(this.hintsLeft);
      out.writeInt(this.piecesFound);
      out.writeInt(this.wrongPicks);
      out.writeInt(this.remaining);
      i = 0;
      while (i < this.levelCount)
      {
        writeBytes(out, this.levelPickCounts[i]);
        i++;
      }
      out.writeInt(this.bonusTime);
      out.writeInt(this.failCount);
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Reads in writeState's order into the existing slot arrays; levelCount comes from the stream,
   * so a count above 3 fails with an index error, and fields read before a failure keep their new
   * values.
   */
  public final void readState(DataInputStream in)
  {
    try
    {
      this.newChapter = in.readBoolean();
      this.levelCount = in.readInt();
      this.chapterIndex = in.readInt();
      int i = 0;
      while (i < this.levelCount)
      {
        this.levelPieces[i] = readBytes(in);
        i++;
      }
      i = 0;
      while (i < this.levelCount)
      {
        this.slotExtra[i] = readBytes(in);
        i++;
      }
      i = 0;
      while (i < this.levelCount)
      {
        this.levelToFind[i] = in.readInt();
        i++;
      }
      i = 0;
      while (i < this.levelCount)
      {
        this.slotScores[i] = in.readInt();
        i++;
      }
      i = 0;
      this.hintsLeft = in.readInt();
      this.piecesFound = in.readInt();
      this.wrongPicks = in.readInt();
      this.remaining = in.readInt();
      while (i < this.levelCount)
      {
        this.levelPickCounts[i] = readBytes(in);
        i++;
      }
      this.bonusTime = in.readInt();
      this.failCount = in.readInt();
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Stream layout: an ignored int, a sheet count with that many UTF names each loaded from "/" +
   * name, a layer count, one int per layer, then one object per layer built from the rest of the
   * stream.
   */
  public final void loadLayers(String path, boolean paramBoolean)
  {
    try
    {
      DataInputStream in = openStream(path);
      try
      {
        in.readInt();
        int total = in.readInt();
        this.tileSheets = new BitmapFont[total];
        for (int j = 0; j < total; j++)
        {
          String name = in.readUTF();
          this.tileSheets[j] = BitmapFont.load("/" + name);
        }
        total = in.readInt();
        this.layerSheets = new int[total];
        for (int j = 0; j < total; j++)
          this.layerSheets[j] = in.readInt();
        this.layerMaps = new BitmapFont[total];
        for (int j = 0; j < total; j++)
          this.layerMaps[j] = new BitmapFont(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (Throwable t)
    {
      throw rethrow(t);
    }
  }

  /**
   * Ignored while paused. After "#7378", which matches nothing and reaches the five-character
   * maximum, the next digit discards the buffer, so a new '#' is needed; any key other than a
   * digit, '*' or '#' also discards it. The key is recorded in keyStates in every case.
   */
  public final void keyPressed(int keyCode)
  {
    if (!paused)
    {
      // '#' starts typing a debug code
      if (keyCode == 35)
        this.typedKeys = new StringBuffer();
      if (this.typedKeys != null)
        if (((this.typedKeys.length() < this.maxCodeLength) && (keyCode >= 48) && (keyCode <= 57)) || (keyCode == 42) || (keyCode == 35))
        {
          this.typedKeys.append((char)keyCode);
          // Codes match whole entries only; for example "#7377" matches entry 0 after five keys,
          // and the run loop acts on pendingCodeIndex in the next frame.
          int matchIndex = this.cheatCodes.indexOf(this.typedKeys.toString());
          if (matchIndex != -1)
          {
            this.typedKeys = null;
            this.pendingCodeIndex = matchIndex;
          }
        }
        else
        {
          this.typedKeys = null;
        }
      System.currentTimeMillis();
      setKeyState(keyCode, 1);
    }
  }

  /**
   * Deletes and recreates the store so the data becomes record 1 of a fresh store, the record
   * loadRecord reads; setRecord runs only if the delete failed and a record remains. Returns false
   * on any failure.
   */
  private static boolean saveRecord(byte[] data, String storeName)
  {
    try
    {
      try
      {
        RecordStore.deleteRecordStore(storeName);
      }
      catch (Exception e)
      {
      }
      RecordStore store = RecordStore.openRecordStore(storeName, true);
      try
      {
        if (store.getNumRecords() == 0)
          store.addRecord(data, 0, data.length);
        else
          store.setRecord(1, data, 0, data.length);
      }
      finally
      {
        store.closeRecordStore();
      }
      return true;
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * saveGame fills an in-memory buffer whose bytes go to store "a" only when it returns true; a
   * disabled flag, a false return or any exception give false.
   */
  public final boolean storeProgress(int paramInt)
  {
    if (this.progressSaveEnabled)
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      boolean saved = false;
      try
      {
        if (saveGame(out))
        {
          out.flush();
          saved = saveRecord(bytes.toByteArray(), "a");
        }
      }
      catch (Exception e)
      {
        saved = false;
      }
      finally
      {
        try
        {
          out.close();
        }
        catch (Exception e)
        {
        }
      }
      return saved;
    }
    return false;
  }

  /**
   * Same steps as storeProgress, through saveSettings into store "b".
   */
  public final boolean storeSettings(int paramInt)
  {
    if (this.settingsSaveEnabled)
    {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      boolean saved = false;
      try
      {
        if (saveSettings(out))
        {
          out.flush();
          saved = saveRecord(bytes.toByteArray(), "b");
        }
      }
      catch (Exception e)
      {
        saved = false;
      }
      finally
      {
        try
        {
          out.close();
        }
        catch (Exception e)
        {
        }
      }
      return saved;
    }
    return false;
  }

  /**
   * Format: a short count, then that many UTF strings; any read error, a missing resource
   * included, gives null.
   */
  public static String[] loadStringArray(String prefix, String languageCode)
  {
    DataInputStream in = openStream(prefix + languageCode + ".utf8");
    String[] strings = null;
    try
    {
      strings = new String[in.readShort()];
      for (int i = 0; i < strings.length; i++)
        strings[i] = in.readUTF();
    }
    catch (Exception e)
    {
      strings = null;
    }
    finally
    {
      try
      {
        in.close();
      }
      catch (Exception e)
      {
        strings = null;
      }
    }
    return strings;
  }

  public final void setDebugFont(BitmapFont paramBitmapFont)
  {
    this.debugFont = paramBitmapFont;
  }

  public GameCanvasBase(boolean paramBoolean)
  {
    this(false, false, false, false, false, false, false, false);
  }

  protected GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9)
  {
    this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    // No pause time is recorded and the loop starts in the running state.
    this.lastPauseTime = -1L;
    this.state = 0;
  }

  protected GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12, boolean paramBoolean13, boolean paramBoolean14, boolean paramBoolean15, boolean paramBoolean16)
  {
    this(false, false, false, false, false, false, false, false, false);
    // Sound stays off and no track is current until setSoundEnabled(true) and playMusic.
    this.soundEnabled = false;
    this.playingIndex = -1;
    this.currentMusic = -1;
    this.loopCount = 0;
  }

  /**
   * Called on the game thread inside synchronized(this) each time a pause request is handled,
   * whether or not the loop then waits.
   */
  public abstract void onSuspend();

  public abstract void onCheatCode(String code);

  public abstract boolean isFooterHidden();

  /**
   * Return true to have the written bytes stored; false skips the save.
   */
  public abstract boolean saveGame(DataOutputStream out);

  public abstract boolean saveSettings(DataOutputStream out);

  /**
   * Called from paint under paintLock, never while tick runs.
   */
  public abstract void render(Graphics g);

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // Callers write throw rethrow(t) so the compiler sees the statement end; the unchecked cast
    // lets the original exception object pass through unchanged.
    throw (T) thrown;
  }
}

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
  volatile boolean running;
  // 0 = running, 1 = pause requested, 2 = paused, 3 = resume requested
  volatile int state;
  private Object paintLock;
  public int screenWidth;
  public int screenHeight;
  public static boolean paused = false;
  public static BitmapFont scene;
  protected boolean hasMenu;
  protected int zone;
  protected int coins;
  private int frameCount;
  private Thread gameThread;
  private int[] slotScores;
  private Image clockImage;
  private long lastFrameTime;
  private int stage;
  private char[][] debugLines;
  private int pendingIndex;
  private int maxEntryLength;
  private StringBuffer typedKeys;
  private Vector entries;
  private BitmapFont font;
  public boolean saveSlotAEnabled;
  public boolean hasData;
  public int bonusCount;
  public int pendingCount;
  public boolean saveSlotBEnabled;
  public BitmapFont textFont;
  public boolean soundsLoaded;
  public boolean soundEnabled;
  public int playingIndex;
  public int currentMusic;
  public String[] musicPaths;
  public String[] musicTypes;
  public Player player;
  public int loopCount;
  public int extraCount;
  public int viewY;
  public Image arrowDownImage;
  public Image listScrollImage;
  public BitmapFont[] tileSheets;
  public BitmapFont[] spriteSheets;
  public int[] layerSizes;
  public int scrollX;
  public int scrollY;
  public String leftLabel;
  public String rightLabel;
  public Image leftIcon;
  public Image rightIcon;
  String[] labels;
  int selectedIndex;
  String[] sharedTexts;
  String[] menuTexts;
  long lastPauseTime;
  int entryCount;
  int currentSlot;
  int[] slotValues;
  byte[][] slotData;
  byte[][] slotExtra;
  byte[][] slotMeta;
  int slots;
  int remaining;
  int starCount;
  int pendingBonus;
  Image[] icons;
  Image topBarImage;
  Image shadowImage;
  Image bannerImage;
  BitmapFont headerFont;
  Image friendSlotImage;
  int lastTicks;
  long activityTimer;
  Image footerImage;
  Image overlayImage;
  Image bottomBarImage;
  Image rightBarIcon;
  Image inventoryImage;
  Image cursorImage;
  Image backgroundImage;
  boolean dying;
  boolean hidden;
  int safeMinutes;
  int elapsedTotal;
  String[] framePaths;
  int totalCount;
  Image[] tileImages;
  Image rightBarImage;
  Image menuPossImage;
  boolean textDirty;
  String titleText;
  String subtitleText;
  String footerText;
  Object keyLock;
  // key state bits: 1 = pressed, 2 = released, 4 = already seen in a previous frame
  byte[] keyStates;
  byte[] keyStatesCopy;

  protected GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12)
  {
    super(false);
    setFullScreenMode(true);
  }

  public abstract void onStopped();

  public final void sizeChanged(int paramInt1, int paramInt2)
  {
  }

  public void pointerDragged(int paramInt1, int paramInt2)
  {
  }

  public void pointerReleased(int paramInt1, int paramInt2)
  {
  }

  public void pointerPressed(int paramInt1, int paramInt2)
  {
  }

  public abstract void tick(int paramInt);

  public static final DataInputStream openStream(String _path)
  {
    InputStream s = _path.getClass().getResourceAsStream(_path);

    return new DataInputStream(s);
  }

  /**
   * Fills $0..$9 placeholders from the argument arrays, then breaks the text into lines no wider
   * than paramInt. Returns at least one line; empty text gives one empty line.
   */
  public static char[][] wrapText(BitmapFont paramBitmapFont, char[] paramArrayOfChar, int paramInt, char[][] paramArrayOfChar1)
  {
    // replace "$0".."$9" with the given arguments; "$$" stands for a single '$'
    if ((paramArrayOfChar1 != null) && (paramArrayOfChar1.length > 0) && (paramArrayOfChar.length > 0))
    {
      int m = 0;
      StringBuffer localStringBuffer1 = new StringBuffer();
      int j = paramArrayOfChar.length;
      int c2 = 0;
      for (int i = 0; i < j; i++)
      {
        char c = paramArrayOfChar[i];
        if (c != '$')
        {
          // A digit right after a single '$' picks the argument; a '$' not followed by a digit is
          // kept.
          if ((c2 != 0) && (c >= '0') && (c <= '9'))
          {
            // Flushes the text before the "$n", leaving the '$' out.
            int k = i - 1 - m;
            if (k != 0)
              localStringBuffer1.append(paramArrayOfChar, m, k);
            m = i + 1;
            localStringBuffer1.append(paramArrayOfChar1[(c - '0')]);
          }
          c2 = 0;
        }
        else
        {
          // A second '$' in a row flushes through the first '$' and skips the second, so "$$"
          // gives one '$'.
          if (c2 != 0)
          {
            int k = i - m;
            if (k != 0)
              localStringBuffer1.append(paramArrayOfChar, m, k);
            m = i + 1;
          }
          if (c2 == 0)
            c2 = 1;
          else
            c2 = 0;
        }
      }
      if (m != 0)
      {
        int k = j - m;
        if (k != 0)
          localStringBuffer1.append(paramArrayOfChar, m, k);
        paramArrayOfChar = new char[localStringBuffer1.length()];
        localStringBuffer1.getChars(0, localStringBuffer1.length(), paramArrayOfChar, 0);
      }
    }
    // split into lines that fit the width, breaking at spaces, soft hyphens and zero-width break marks
    int k = paramArrayOfChar.length;
    Vector localVector = new Vector();
    if (k != 0)
    {
      int n = 0;
      StringBuffer localStringBuffer2 = new StringBuffer();
      int i3 = 0;
      int i2 = 0;
      for (int i = 0; i < k; i++)
      {
        char m = paramArrayOfChar[i];
        int i1 = 0;
        if ((m != '\n') && (m != '\u0082') && (m != '\u200b') && (m != '\u00ad'))
          localStringBuffer2.append(m);
        // Width is checked at each space, at each newline and at the end of the text.
        if ((m == ' ') || (i == k - 1) || (m == '\n'))
        {
          int j = localStringBuffer2.length();
          // The trailing space does not count toward the width.
          if (m == ' ')
            j--;
          char[] arrayOfChar = new char[j];
          if (j != 0)
            localStringBuffer2.getChars(0, j, arrayOfChar, 0);
          if (paramBitmapFont.charsWidth(arrayOfChar, 0, j) > paramInt)
          {
            // i2 is 0 when no earlier space on this line fit, so the line must break inside the
            // current word.
            if (i2 == 0)
            {
              int i7 = 0;
              int i5 = 0;
              for (int i4 = 0; i4 < i - n - i2; i4++)
                if ((paramArrayOfChar[(i - i4)] != '\u0082') && (paramArrayOfChar[(i - i4)] != '\u200b') && (paramArrayOfChar[(i - i4)] != '\u00ad'))
                {
                  i5++;
                }
                else if (paramArrayOfChar[(i - i4)] == '\u00ad')
                {
                  char[] arrayOfChar3 = new char[1];
                  arrayOfChar3[0] = '-';
                  // Breaks at a soft hyphen only if the part before it, plus a drawn '-', fits.
                  if (paramInt - paramBitmapFont.charsWidth(arrayOfChar3, 0, arrayOfChar3.length) >= paramBitmapFont.charsWidth(arrayOfChar, 0, localStringBuffer2.length() - i5))
                  {
                    localStringBuffer2.delete(localStringBuffer2.length() - i5, localStringBuffer2.length());
                    localStringBuffer2.append('-');
                    i7 = 1;
                    // Moves the scan back to the break point so the rest of the word starts the
                    // next line.
                    i -= i4;
                    break;
                  }
                }
                else if (paramBitmapFont.charsWidth(arrayOfChar, 0, localStringBuffer2.length() - i5) <= paramInt)
                {
                  i7 = 1;
                  localStringBuffer2.delete(localStringBuffer2.length() - i5, localStringBuffer2.length());
                  i -= i4;
                  break;
                }
              if (i7 == 0)
                for (int i4 = i2; i4 < localStringBuffer2.length() - i3 - 1; i4++)
                  if (paramBitmapFont.charsWidth(arrayOfChar, 0, i4) > paramInt)
                  {
                    localStringBuffer2.delete(i4 - 1, i - n + 1);
                    i = n + (i4 - 1) - 1;
                  }
            }
            else
            {
              // Drops everything after the last space that fit and restarts the scan just after
              // that space.
              localStringBuffer2.delete(i3, localStringBuffer2.length());
              i = i2;
            }
            i1 = 1;
          }
          else if ((i != k - 1) && (m != '\n'))
          {
            // Saves the last space that fit, so a later overflow can go back to it.
            i2 = i;
            i3 = localStringBuffer2.length() - 1;
          }
          else
          {
            i1 = 1;
          }
        }
        if (i1 != 0)
        {
          int j = localStringBuffer2.length();
          char[] arrayOfChar2 = new char[j];
          if (j != 0)
            localStringBuffer2.getChars(0, j, arrayOfChar2, 0);
          localStringBuffer2 = new StringBuffer();
          // The next line starts after the break point, with no saved space.
          n = i + 1;
          i2 = 0;
          localVector.addElement(arrayOfChar2);
          i3 = 0;
        }
      }
    }
    else
    {
      localVector.addElement(paramArrayOfChar);
    }
    int j = localVector.size();
    char[][] arrayOfChar1 = new char[j][];
    for (int i = 0; i < j; i++)
      arrayOfChar1[i] = ((char[])localVector.elementAt(i));
    return arrayOfChar1;
  }

  /**
   * Bit 0x8000000 in paramInt asks for a check on the live keyStates, first trying the copied
   * frame state, and marks a hit as released so it is not reported again; without the bit only the
   * frame copy is read.
   */
  public boolean checkFlag(int paramInt)
  {
    boolean bool1 = (paramInt & 0x8000000) != 0;
    // Clears the 0x8000000 bit (-134217729 is its complement), leaving the key index 0..22.
    paramInt &= -134217729;
    byte[] arrayOfByte = bool1 ? this.keyStates : this.keyStatesCopy;
    // The recursive call runs without the bit, so it reads keyStatesCopy and cannot recurse again.
    if ((bool1) && (checkFlag(paramInt)))
      return true;
    // True only for a press not yet seen in an earlier frame: bit 1 set and bit 4 clear.
    boolean bool2 = ((arrayOfByte[paramInt] & 0x1) != 0) && ((arrayOfByte[paramInt] & 0x4) == 0);
    if ((bool1) && (bool2))
      synchronized (this.keyLock)
      {
        this.keyStates[paramInt] = ((byte)(this.keyStates[paramInt] | 0x2));
      }
    return bool2;
  }

  public final void paint(Graphics paramGraphics)
  {
    if (paused)
    {
      Font localFont1 = Font.getFont(0, 0, 8);
      Font localFont2 = paramGraphics.getFont();
      paramGraphics.setFont(localFont1);
      String[] arrayOfString = new String[5];
      arrayOfString[0] = "Press 5 to Continue";
      arrayOfString[1] = "Appuie sur 5 pour continuer";
      arrayOfString[2] = "Premi 5 per continuare";
      arrayOfString[3] = "Dr\u00fccke 5 zum Fortfahren";
      arrayOfString[4] = "Pulsa 5 para continuar";
      paramGraphics.setColor(0);
      paramGraphics.fillRect(0, 0, getWidth(), getHeight());
      paramGraphics.setColor(16777215);
      // Top of the text block; each line then moves down by the default font height plus 5.
      int i = getHeight() / (paramGraphics.getFont().getHeight() * arrayOfString.length) + (paramGraphics.getFont().getHeight() << 1);
      int j = 0;
      while (j < arrayOfString.length)
      {
        // Every line is centered using the width of the French line, so all start at the same x.
        paramGraphics.drawString(arrayOfString[j], (getWidth() >> 1) - (paramGraphics.getFont().stringWidth(arrayOfString[1]) >> 1), i, 20);
        j++;
        i += 5 + Font.getDefaultFont().getHeight();
      }
      paramGraphics.setFont(localFont2);
      return;
    }
    synchronized (this.paintLock)
    {
      render(paramGraphics);
      // The overlay shows when the frame counter or the memory lines are on and a font has been set.
      if (((this.debugLines[0] != null) || (this.debugLines[2] != null)) && (this.font != null))
      {
        paramGraphics.setClip(0, 0, this.screenWidth, this.screenHeight);
        // One line height plus one pixel per debug line; lines 0..2 stack from the top.
        int i = this.font.height + 1;
        int j = 0;
        int k = 0;
        while (k < 3)
        {
          char[] arrayOfChar = this.debugLines[k];
          if (arrayOfChar != null)
          {
            int m = this.font.charsWidth(arrayOfChar, 0, arrayOfChar.length);
            paramGraphics.setColor(16711935);
            paramGraphics.fillRect(0, j, m, i);
            paramGraphics.setColor(0);
            this.font.drawChars(paramGraphics, arrayOfChar, 0, arrayOfChar.length, 0, j, 20);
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

  public final int getCoins()
  {
    return this.coins;
  }

  public final int getRemaining()
  {
    return this.remaining - getTotalValue();
  }

  public final int getTopBarHeight()
  {
    return this.headerFont.height + 2;
  }

  public final int getBottomBarHeight()
  {
    return this.headerFont.height + 2;
  }

  /**
   * While paused, waking is left to the '5' key release in keyReleased.
   */
  public final void showNotify()
  {
    if (!paused)
      wakeUp();
  }

  /**
   * Starts the game thread only once; later calls, or a call after shutdown, just wake the
   * existing loop.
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
   * Pausing always closes the music player, even if the loop is already paused.
   */
  public final synchronized void pause()
  {
    if (this.lastPauseTime == -1L)
      this.lastPauseTime = System.currentTimeMillis();
    closePlayer();
    // The request is taken up by run() at the end of the next frame; state 2 is left alone so a
    // paused loop is not asked again.
    if ((this.running) && (this.state != 2))
      this.state = 1;
  }

  /**
   * If a pause is still pending (1), it becomes 3 so run() skips the wait; if paused (2) or
   * running, state goes to 0 and a parked thread is notified; 3 stays as it is.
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

  public final void updateHasMenu()
  {
    if (this.starCount <= 0)
      this.hasMenu = false;
    else
      this.hasMenu = true;
  }

  /**
   * Redraws the bars only when a text has changed; the layout depends on stage 13, 14 or 15.
   */
  public final void drawDialog(Graphics paramGraphics)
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
        fill_rect(paramGraphics, this.screenHeight - getTopBarHeight(), getTopBarHeight());
        if (this.titleText != null)
        {
          i = this.screenWidth >> 1;
          j = this.screenHeight - getTopBarHeight();
          this.textFont.drawString(paramGraphics, this.titleText, i, j + (getTopBarHeight() >> 1) - (this.textFont.height >> 1) + 1, 17);
          if (this.starCount > 0)
          {
            // Stars start a quarter of half the width past center and are spaced three times n
            // apart.
            j = i + (i >> 2);
            k = getTextRowHeight() - (getTextRowHeight() >> 2);
            m = this.screenHeight - k;
            n = k >> 2;
            int i1 = k + (this.screenHeight - getTextRowHeight());
            int i2 = 0;
            while (i2 < this.starCount)
            {
              i2++;
              paramGraphics.setColor(16777215);
              paramGraphics.drawLine(j, m, j, i1);
              paramGraphics.drawLine(j, m, j + n, m + n);
              paramGraphics.drawLine(j, m, j - n, m + n);
              j += (n << 1) + n;
            }
          }
        }
        drawSoftKeys(paramGraphics, getTopBarHeight());
        this.textDirty = false;
        return;
      case 14:
        i = this.screenHeight - getTopBarHeight();
        fill_rect(paramGraphics, i, getTopBarHeight());
        if (this.titleText != null)
          this.textFont.drawString(paramGraphics, this.titleText, this.screenWidth >> 1, i + (getTopBarHeight() >> 1) - (this.textFont.height >> 1) + 1, 17);
        j = this.screenHeight - getTopBarHeight() - getBottomBarHeight();
        fill_rect(paramGraphics, j >> 1, getBottomBarHeight());
        k = (j >> 1) + getBottomBarHeight();
        paramGraphics.setColor(16777188);
        paramGraphics.drawLine(0, k, this.screenWidth, k);
        if (this.subtitleText != null)
        {
          // The precedence is (screenHeight - bar height) / 2, the middle of the area above the
          // bottom bar.
          m = this.screenHeight - getTopBarHeight() >> 1;
          n = scene.marginX;
          if (this.menuPossImage != null)
          {
            paramGraphics.drawImage(this.menuPossImage, n, m, 6);
            this.textFont.drawString(paramGraphics, this.subtitleText, n + this.menuPossImage.getWidth() + (this.menuPossImage.getWidth() >> 2), m - (this.textFont.height >> 1), 20);
          }
          else
          {
            this.textFont.drawString(paramGraphics, this.subtitleText, n + 4, m - (this.textFont.height >> 1), 20);
          }
        }
        if (this.footerText != null)
        {
          m = this.screenHeight - getTopBarHeight() >> 1;
          n = this.screenWidth - scene.marginX;
          if (!isFooterHidden())
            if (this.rightBarImage != null)
            {
              this.textFont.drawString(paramGraphics, this.footerText, n, m - (this.textFont.height >> 1), 24);
              n -= this.textFont.charsWidth(this.footerText.toCharArray(), 0, this.footerText.length());
              paramGraphics.drawImage(this.rightBarImage, n - (this.rightBarImage.getWidth() >> 2), m, 10);
            }
            else
            {
              this.textFont.drawString(paramGraphics, this.footerText, n - 4, m - (this.textFont.height >> 1), 24);
            }
        }
        drawSoftKeys(paramGraphics, getTopBarHeight());
        this.textDirty = false;
        return;
      case 15:
        fill_rect(paramGraphics, 0, getTopBarHeight());
        if (this.clockImage != null)
        {
          paramGraphics.drawImage(this.clockImage, (this.screenWidth >> 1) - this.clockImage.getWidth(), getFooterRowHeight() - this.clockImage.getHeight() >> 1, 0);
          if (this.footerText != null)
            this.textFont.drawString(paramGraphics, this.footerText, this.screenWidth >> 1, getFooterRowHeight() - this.textFont.height >> 1, 20);
        }
        drawSoftKeys(paramGraphics, getTopBarHeight());
        this.textDirty = false;
        break;
      default:
        break;
      }
  }

  public final void drawSoftKeys(Graphics paramGraphics, int paramInt)
  {
    int i = this.textFont.height;
    int j = this.screenHeight - (paramInt - i >> 1) - i;
    int n;
    if (this.leftLabel != null)
    {
      if (this.leftIcon != null)
      {
        n = this.leftIcon.getHeight();
        paramGraphics.drawImage(this.leftIcon, 3, this.screenHeight - (paramInt - n >> 1) - n, 20);
      }
      else
      {
        this.textFont.drawString(paramGraphics, this.leftLabel, 2, j, 20);
      }
    }
    if (this.rightLabel != null)
    {
      if (this.rightIcon == null)
      {
        this.textFont.drawString(paramGraphics, this.rightLabel, this.screenWidth - 3 + 1, j, 24);
        return;
      }
      n = this.rightIcon.getHeight();
      paramGraphics.drawImage(this.rightIcon, this.screenWidth - 3, this.screenHeight - (paramInt - n >> 1) - n, 24);
    }
  }

  /**
   * Asking for the track that is already loaded restarts it from the start; otherwise the old
   * player is closed and a new one made. Errors are ignored, so music may just stay silent.
   */
  public final void playMusic(int paramInt1, int paramInt2)
  {
    if ((!this.soundEnabled) || (!isValidMusic(paramInt1)))
      return;
    try
    {
      if (this.currentMusic != -1)
      {
        if (this.player != null)
        {
          if (paramInt1 == this.currentMusic)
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
          // A different track is refused while playingIndex is positive and the current player is
          // started (state 400); playMusic always sets playingIndex to 0 or -1.
          if ((this.playingIndex > 0) && (this.player.getState() == 400))
            return;
          this.player.close();
          try
          {
            // A short delay after close, before the next player is made.
            Thread.sleep(100L);
          }
          catch (Exception localException1)
          {
          }
          this.player = null;
        }
        this.currentMusic = -1;
        this.playingIndex = -1;
      }
      this.player = Manager.createPlayer(getClass().getResourceAsStream(this.musicPaths[paramInt1]), this.musicTypes[paramInt1]);
      // A pending loop count is used once, then reset to 0.
      if (this.loopCount != 0)
      {
        this.player.setLoopCount(this.loopCount);
        this.loopCount = 0;
      }
      this.player.realize();
      this.player.prefetch();
      this.player.start();
      this.currentMusic = paramInt1;
      this.playingIndex = 0;
    }
    catch (Exception localException2)
    {
      closePlayer();
    }
  }

  public final void run()
  {
    initBuffers();
    this.lastFrameTime = System.currentTimeMillis();
    long l1 = System.currentTimeMillis();
    int i = 0;
    while (this.running)
    {
      // pendingIndex is set by keyPressed on the event thread and handled here, so toggles run on
      // the game thread between frames.
      if (this.pendingIndex != -1)
      {
        if (this.pendingIndex != 0)
        {
          if (this.pendingIndex == 1)
          {
            // Both memory lines toggle together: a non-null value starts the display and null
            // stops it.
            char[] arrayOfChar1 = this.debugLines[2] != null ? null : "N/A".toCharArray();
            this.debugLines[1] = arrayOfChar1;
            this.debugLines[2] = arrayOfChar1;
          }
          else
          {
            onEntry((String)this.entries.elementAt(this.pendingIndex));
          }
        }
        else
          this.debugLines[0] = (this.debugLines[0] != null ? null : "N/A".toCharArray());
        this.pendingIndex = -1;
      }
      synchronized (this.keyLock)
      {
        // keep this frame's key states, then drop released keys and mark the rest as seen
        System.arraycopy(this.keyStates, 0, this.keyStatesCopy, 0, 23);
        for (int j = 0; j < 23; j++)
          if ((this.keyStates[j] == 7) || (this.keyStates[j] == 3))
            this.keyStates[j] = 0;
          else if (this.keyStates[j] != 0)
            this.keyStates[j] |= 4;
      }
      // tick runs under paintLock so paint never draws a half-updated frame.
      synchronized (this.paintLock)
      {
        tick(100);
      }
      repaint();
      serviceRepaints();
      this.frameCount += 1;
      synchronized (this)
      {
        i++;
        // Pause handling sits in the canvas monitor, the same one pause, resume and wakeUp use, so
        // wait() here pairs with notifyAll in wakeUp.
        if (this.state == 1)
        {
          markFlagsSeen();
          this.state = 2;
          onSuspend();
          try
          {
            wait();
          }
          catch (Exception localException)
          {
          }
          System.currentTimeMillis();
          this.lastPauseTime = -1L;
        }
        else if (this.state == 3)
        {
          markFlagsSeen();
          onSuspend();
          System.currentTimeMillis();
          this.lastPauseTime = -1L;
          this.state = 0;
        }
      }
      // hold a 100 ms frame time and refresh the debug counters
      while (true)
      {
        long l2 = System.currentTimeMillis();
        // Time left in the 100 ms frame; for example 30 ms spent since the last frame start gives
        // a sleep of 70 ms.
        int j = (int)(100L - (l2 - this.lastFrameTime));
        if (j <= 0)
        {
          // The frame start is taken when the wait ends, not at a fixed step, so a slow frame
          // pushes later frames back instead of making them catch up.
          this.lastFrameTime = l2;
          char[][] arrayOfChar = this.debugLines;
          // About once a second the frame counter shows how many frames ran in that span, then the
          // count restarts.
          if (l2 - l1 > 1000L)
          {
            if (arrayOfChar[0] != null)
              arrayOfChar[0] = Integer.toString(i).toCharArray();
            l1 = l2;
            i = 0;
          }
          if (arrayOfChar[2] != null)
          {
            arrayOfChar[2] = Integer.toString((int)Runtime.getRuntime().totalMemory()).toCharArray();
            arrayOfChar[1] = Integer.toString((int)Runtime.getRuntime().freeMemory()).toCharArray();
          }
          break;
        }
        try
        {
          Thread.sleep(j);
        }
        catch (Exception localException2)
        {
        }
      }
    }
    // Leaving the loop after shutdown() ends the whole application.
    if (GameMidlet.instance != null)
      ((MIDlet)GameMidlet.instance).notifyDestroyed();
  }

  /**
   * Maps a key code to a slot in keyStates: digits 48..57 to 0..9, '*' to 10, '#' to 11, and the
   * negative codes to 14..22; other codes are ignored.
   */
  private void setKeyState(int paramInt1, int paramInt2)
  {
    int i = -1;
    if ((paramInt1 >= 48) && (paramInt1 <= 57))
    {
      i = paramInt1 - 48;
    }
    else
    {
      switch (paramInt1)
      {
      case -1:
        i = 15;
        break;
      case -2:
        i = 16;
        break;
      case -3:
        i = 17;
        break;
      case -4:
        i = 18;
        break;
      case -5:
        i = 14;
        break;
      case -8:
        i = 19;
        break;
      case -6:
        i = 21;
        break;
      case -7:
        i = 22;
        break;
      case -11:
        i = 20;
        break;
      default:
        i = -1;
        break;
      case 42:
        i = 10;
        break;
      case 35:
        i = 11;
      }
    }
    synchronized (this.keyLock)
    {
      if (i != -1)
        if (paramInt2 == 1)
          this.keyStates[i] = ((byte)paramInt2);
        else if (this.keyStates[i] != 0)
          this.keyStates[i] = ((byte)(this.keyStates[i] | paramInt2));
    }
  }

  /**
   * Returns record 1, or null if the store is missing or cannot be read.
   */
  public static byte[] loadRecord(String paramString)
  {
    byte[] arrayOfByte = null;
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore(paramString, false);
      try
      {
        arrayOfByte = localRecordStore.getRecord(1);
      }
      finally
      {
        localRecordStore.closeRecordStore();
      }
    }
    catch (Exception localException)
    {
    }
    return arrayOfByte;
  }

  /**
   * Reads the whole resource in 1 KB chunks and decodes it; returns null if it is missing or
   * cannot be decoded.
   */
  public static Image loadImage(String paramString)
  {
    try
    {
      byte[] arrayOfByte = null;
      try
      {
        InputStream localInputStream = openStream(paramString);
        try
        {
          int i = 0;
          Vector localVector = new Vector();
          byte[] arrayOfByte1 = new byte[1024];
          int j = 0;
          do
          {
            j += i;
            // A full chunk is put aside and a new one started; j is the fill of the current chunk.
            if (j == 1024)
            {
              localVector.addElement(arrayOfByte1);
              arrayOfByte1 = new byte[1024];
              j = 0;
            }
            i = localInputStream.read(arrayOfByte1, j, 1024 - j);
          }
          while (i > 0);
          int k = localVector.size();
          // Total size is full chunks times 1024 plus the partial chunk; for example 3 chunks and
          // 200 bytes give 3272.
          arrayOfByte = new byte[(k << 10) + j];
          for (int m = 0; m < k; m++)
            System.arraycopy(localVector.elementAt(m), 0, arrayOfByte, m << 10, 1024);
          if (j > 0)
            System.arraycopy(arrayOfByte1, 0, arrayOfByte, k << 10, j);
        }
        finally
        {
          localInputStream.close();
        }
      }
      catch (Exception localException)
      {
      }
      // Frees memory before decoding, when the raw bytes and the decoded image are both in memory.
      System.gc();
      return Image.createImage(arrayOfByte, 0, arrayOfByte.length);
    }
    catch (Exception localException)
    {
    }
    return null;
  }

  public final String[] wrapStrings(BitmapFont paramBitmapFont, String paramString, String[] paramArrayOfString, int paramInt)
  {
    char[][] arrayOfChar = null;
    if (paramArrayOfString != null)
    {
      arrayOfChar = new char[paramArrayOfString.length][];
      for (int i = 0; i < paramArrayOfString.length; i++)
        arrayOfChar[i] = paramArrayOfString[i].toCharArray();
    }
    arrayOfChar = wrapText(paramBitmapFont, paramString.toCharArray(), paramInt, arrayOfChar);
    paramArrayOfString = new String[arrayOfChar.length];
    for (int i = 0; i < arrayOfChar.length; i++)
      paramArrayOfString[i] = new String(arrayOfChar[i]);
    return paramArrayOfString;
  }

  /**
   * Writes a length-prefixed array; null and empty are both written as length 0.
   */
  public static void writeBytes(DataOutput paramDataOutput, byte[] paramArrayOfByte)
  {
    try
    {
      if (paramArrayOfByte == null)
      {
        paramDataOutput.writeInt(0);
        return;
      }
      paramDataOutput.writeInt(paramArrayOfByte.length);
      paramDataOutput.write(paramArrayOfByte);
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }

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

  public final String getCurrentLabel()
  {
    if (this.selectedIndex == 255)
      return this.labels[0];
    return this.labels[this.selectedIndex];
  }

  public final boolean setMusic(String paramString1, String paramString2, int paramInt)
  {
    try
    {
      this.musicPaths[paramInt] = paramString1;
      this.musicTypes[paramInt] = paramString2;
      return true;
    }
    catch (Exception localException)
    {
    }
    return false;
  }

  /**
   * Blacks out the parts of the view outside the map on each side when the scroll puts the map
   * edge inside the view.
   */
  public final void drawLetterbox(Graphics paramGraphics, int paramInt1, int paramInt2)
  {
    paramGraphics.setColor(0);
    if (this.scrollX < 0)
      paramGraphics.fillRect(0, paramInt1 - this.scrollY, -this.scrollX, scene.mapHeight);
    int i = getViewWidth() - (-this.scrollX + scene.mapWidth);
    if (i > 0)
      paramGraphics.fillRect(0 + getViewWidth() - i, paramInt1 - this.scrollY, i, scene.mapHeight);
    if (this.scrollY < 0)
      paramGraphics.fillRect(0, paramInt1, scene.viewWidth, -this.scrollY);
    i = getViewHeight() - (-this.scrollY + scene.mapHeight);
    if (i > 0)
      paramGraphics.fillRect(0, paramInt1 + getViewHeight() - i, scene.viewWidth, i);
  }

  private void fill_rect(Graphics paramGraphics, int paramInt1, int paramInt2)
  {
    paramGraphics.setColor(1385263);
    paramGraphics.fillRect(0, paramInt1, this.screenWidth, paramInt2);
  }

  /**
   * The old scene is dropped and collected before the new one is built, so both are not in memory
   * together.
   */
  public final void setLayer(int paramInt1, int paramInt2, int paramInt3)
  {
    scene = null;
    System.gc();
    this.viewY = paramInt1;
    scene = new BitmapFont(this.tileSheets, this.spriteSheets, this.layerSizes, paramInt2, paramInt3);
  }

  public final void drawLayer(Graphics paramGraphics)
  {
    drawLetterbox(paramGraphics, this.viewY, 0);
  }

  public final void drawOverlay(Graphics paramGraphics)
  {
    clipToView(paramGraphics, this.viewY);
  }

  public final String[] loadTexts(String paramString)
  {
    return loadStringArray(paramString, getCurrentLabel());
  }

  /**
   * Hiding sets the static paused flag, so paint shows the continue screen and keys go only to its
   * resume check until '5' is released.
   */
  public final void hideNotify()
  {
    paused = true;
    pause();
  }

  /**
   * Clears running before waking, so a parked loop leaves its wait and exits.
   */
  public final void shutdown()
  {
    this.running = false;
    wakeUp();
    onStopped();
  }

  public final void resetZone()
  {
    this.zone = 0;
  }

  public GameCanvasBase()
  {
    this(false);
  }

  public final void initArrays()
  {
    this.slotValues = new int[3];
    this.slotScores = new int[3];
    this.slotData = new byte[3][];
    this.slotExtra = new byte[3][];
    this.icons = new Image[3];
    this.hasData = true;
    this.slotMeta = new byte[3][];
  }

  public final void initBuffers()
  {
    this.keyStates = new byte[23];
    this.keyStatesCopy = new byte[23];
    this.keyLock = new Object();
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5)
  {
    // The constructors form one chain of overloads told apart only by argument count; it ends at
    // the twelve-argument one, which calls super(false), and each step sets its fields after the
    // step it calls has run.
    this(false, false, false, false, false, false, false, false, false, false, false, false, false);
    this.pendingIndex = -1;
    this.maxEntryLength = 0;
    this.entries = new Vector();
    this.paintLock = new Object();
    this.debugLines = new char[3][];
    // Key buffers must exist before any key event arrives; run() calls initBuffers again and
    // replaces them with fresh arrays and a new lock.
    initBuffers();
    // debug key codes: the first toggles the frame counter, the second the memory display
    addEntry("#7377");
    addEntry("#2006");
    // running must be true before resume() starts the thread, or the loop in run() exits at once.
    this.running = true;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8)
  {
    this(false, false, false);
    this.entryCount = 0;
    // -1 means no slot is current; setSlotData, setSlotValue and getSlotValue do nothing or return
    // 0 until a slot is chosen.
    this.currentSlot = -1;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    this(false, false, false, false, false, false);
    this.soundsLoaded = false;
  }

  public GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7)
  {
    this(false, false, false, false);
    // 255 means no label is chosen; getCurrentLabel then falls back to labels[0].
    this.selectedIndex = 255;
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
    // getWidth and getHeight are read only after super has set full screen mode, so they give the
    // full screen size.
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

  public static void clipToView(Graphics paramGraphics, int paramInt)
  {
    paramGraphics.setClip(0, paramInt, scene.viewWidth, scene.viewHeight);
  }

  public final void drawScene(Graphics paramGraphics)
  {
    scene.draw(paramGraphics, 0, this.viewY, this.scrollX, this.scrollY);
  }

  public final void keyReleased(int paramInt)
  {
    if (!paused)
      setKeyState(paramInt, 2);
    else if (paramInt == 53)
    {
      paused = false;
      showNotify();
    }
  }

  /**
   * Loads images for the given stage; the down arrow is loaded for every stage.
   */
  public final void setStage(int paramInt)
  {
    this.stage = paramInt;
    switch (this.stage)
    {
    case 13:
      this.listScrollImage = loadImage("/listscroll.png");
      this.tileImages = new Image[2];
      break;
    case 14:
      this.rightBarImage = loadImage("/bonusclock.png");
      this.menuPossImage = loadImage("/menupossk.png");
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
   * Only reloads text groups that were loaded before, in the new language.
   */
  public final void setSelectedIndex(int paramInt)
  {
    if (this.selectedIndex != paramInt)
    {
      this.selectedIndex = paramInt;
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
   * Marks every active key as released so no key stays held across a suspend or resume.
   */
  public final void markFlagsSeen()
  {
    for (int i = 0; i < 23; i++)
      if (this.keyStates[i] != 0)
        this.keyStates[i] |= 2;
  }

  public final void clearMeta()
  {
    for (int i = 0; i < this.entryCount; i++)
      this.slotMeta[i] = null;
  }

  public final void clearExtra()
  {
    if (this.slotExtra != null)
      for (int i = 0; i < this.slotExtra.length; i++)
        this.slotExtra[i] = null;
  }

  public final void resetAll()
  {
    this.hasData = true;
    int i = 0;
    while (i < this.slotData.length)
    {
      this.slotData[i] = null;
      i++;
    }
    i = 0;
    while (i < this.slotValues.length)
    {
      this.slotValues[i] = -1;
      i++;
    }
    this.currentSlot = 0;
    this.hasMenu = false;
    this.starCount = 0;
    this.pendingBonus = 0;
    this.coins = 0;
  }

  public final void setSlotData(byte[] paramArrayOfByte)
  {
    if (this.currentSlot != -1)
    {
      this.slotData[this.currentSlot] = null;
      this.slotData[this.currentSlot] = paramArrayOfByte;
    }
  }

  /**
   * Reads what writeBytes wrote; length 0 gives null, not an empty array.
   */
  public static byte[] readBytes(DataInput paramDataInput)
  {
    try
    {
      int i = paramDataInput.readInt();
      byte[] arrayOfByte = null;
      if (i != 0)
      {
        arrayOfByte = new byte[i];
        paramDataInput.readFully(arrayOfByte);
      }
      return arrayOfByte;
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }

  public final void setSoundEnabled(boolean paramBoolean)
  {
    this.soundEnabled = paramBoolean;
    if (!paramBoolean)
      closePlayer();
  }

  /**
   * The result is true when there is no player or it is not started (state 400); false only while
   * it plays.
   */
  public final boolean isMusicPlaying()
  {
    if ((this.player == null) || (this.player.getState() != 400))
      return true;
    return false;
  }

  private static boolean equalStrings(String paramString1, String paramString2)
  {
    return (paramString1 == paramString2) || ((paramString1 != null) && (paramString1.equals(paramString2)));
  }

  /**
   * True while a key is held, new or seen before, but false for value 7 (pressed, released and
   * seen), which is a key run() is about to clear.
   */
  public final boolean isFlagActive(int paramInt)
  {
    return (this.keyStatesCopy[paramInt] != 7) && (((this.keyStatesCopy[paramInt] & 0x4) != 0) || ((this.keyStatesCopy[paramInt] & 0x1) != 0));
  }

  public final boolean isValidMusic(int paramInt)
  {
    return (paramInt >= 0) && (this.musicPaths != null) && (paramInt < this.musicPaths.length) && (this.musicPaths[paramInt] != null);
  }

  public final boolean hasMultipleLabels()
  {
    return this.labels.length > 1;
  }

  public final int getFooterRowHeight()
  {
    return this.headerFont.height + 2;
  }

  public final int getTextRowHeight()
  {
    return this.textFont.height + 2;
  }

  public final void writeViewport(DataOutputStream paramDataOutputStream)
  {
    try
    {
      paramDataOutputStream.writeInt(this.scrollX);
      paramDataOutputStream.writeInt(this.scrollY);
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }

  public final void addEntry(String paramString)
  {
    this.entries.addElement(paramString);
    this.maxEntryLength = Math.max(paramString.length(), this.maxEntryLength);
  }

  public final void setClipRect(int clipX1, int clipY1, int clipX2, int clipY2)
  {
    scene.invalidate(clipX1, clipY1 - this.viewY, clipX2, clipY2 - this.viewY);
  }

  public final void setClipRectShifted(int clipX1, int clipY1, int clipX2, int clipY2)
  {
    scene.invalidate(clipX1 - this.scrollX, clipY1 - this.scrollY, clipX2 - this.scrollX, clipY2 - this.scrollY);
  }

  public final void setSubtitle(String paramString)
  {
    if (!equalStrings(this.subtitleText, paramString))
    {
      this.subtitleText = paramString;
      this.textDirty = true;
    }
  }

  public final void setSlotValue(int paramInt)
  {
    if (this.currentSlot != -1)
      this.slotValues[this.currentSlot] = paramInt;
  }

  public final int getSlotValue()
  {
    if (this.currentSlot != -1)
      return this.slotValues[this.currentSlot];
    return 0;
  }

  public final int getTopBarImageHeight()
  {
    if (this.topBarImage != null)
      return this.topBarImage.getHeight();
    return 0;
  }

  public final int getFooterImageHeight()
  {
    if (this.footerImage != null)
      return this.footerImage.getHeight();
    return 0;
  }

  public final void setFooterText(String paramString)
  {
    if (!equalStrings(this.footerText, paramString))
    {
      this.footerText = paramString;
      this.textDirty = true;
    }
  }

  public final void setTitleText(String paramString)
  {
    if (!equalStrings(this.titleText, paramString))
    {
      this.titleText = paramString;
      this.textDirty = true;
    }
  }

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
    if (this.sharedTexts == null)
      this.sharedTexts = loadTexts("/shared_");
  }

  public final void loadMenuTexts()
  {
    if (this.menuTexts == null)
      this.menuTexts = loadTexts("/menu_");
  }

  public final void refreshLayer()
  {
    if (scene != null)
      scene.invalidate(0, 0, getViewWidth(), getViewHeight());
  }

  public final void setScroll(int paramInt1, int paramInt2)
  {
    if ((this.scrollX != paramInt1) || (this.scrollY != paramInt2))
    {
      this.scrollX = paramInt1;
      this.scrollY = paramInt2;
      if (scene != null)
        scene.invalidate(0, 0, getViewWidth(), getViewHeight());
    }
  }

  /**
   * Adds all slot values and, with more than one slot, subtracts 1; never below 0. For example
   * values -1,-1,-1 (as after resetAll) give -4, and then 0.
   */
  public final int getTotalValue()
  {
    int i = 0;
    for (int j = 0; j < this.slotValues.length; j++)
      i += this.slotValues[j];
    if (this.slotValues.length != 1)
      i--;
    if (i < 0)
      return 0;
    return i;
  }

  /**
   * Field order must match readState exactly; each per-slot section holds entryCount entries, so
   * entryCount must not exceed the three slots that initArrays gives.
   */
  public final void writeState(DataOutputStream paramDataOutputStream)
  {
    try
    {
      paramDataOutputStream.writeBoolean(this.hasData);
      paramDataOutputStream.writeInt(this.entryCount);
      paramDataOutputStream.writeInt(this.totalCount);
      int i = 0;
      while (i < this.entryCount)
      {
        writeBytes(paramDataOutputStream, this.slotData[i]);
        i++;
      }
      i = 0;
      while (i < this.entryCount)
      {
        writeBytes(paramDataOutputStream, this.slotExtra[i]);
        i++;
      }
      i = 0;
      while (i < this.entryCount)
      {
        paramDataOutputStream.writeInt(this.slotValues[i]);
        i++;
      }
      i = 0;
      while (i < this.entryCount)
      {
        paramDataOutputStream.writeInt(this.slotScores[i]);
        i++;
      }
      paramDataOutputStream.writeInt(this.starCount);
      paramDataOutputStream.writeInt(this.zone);
      paramDataOutputStream.writeInt(this.coins);
      paramDataOutputStream.writeInt(this.remaining);
      i = 0;
      while (i < this.entryCount)
      {
        writeBytes(paramDataOutputStream, this.slotMeta[i]);
        i++;
      }
      paramDataOutputStream.writeInt(this.bonusCount);
      paramDataOutputStream.writeInt(this.extraCount);
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }

  public final void readState(DataInputStream paramDataInputStream)
  {
    try
    {
      this.hasData = paramDataInputStream.readBoolean();
      this.entryCount = paramDataInputStream.readInt();
      this.totalCount = paramDataInputStream.readInt();
      int i = 0;
      while (i < this.entryCount)
      {
        this.slotData[i] = readBytes(paramDataInputStream);
        i++;
      }
      i = 0;
      while (i < this.entryCount)
      {
        this.slotExtra[i] = readBytes(paramDataInputStream);
        i++;
      }
      i = 0;
      while (i < this.entryCount)
      {
        this.slotValues[i] = paramDataInputStream.readInt();
        i++;
      }
      i = 0;
      while (i < this.entryCount)
      {
        this.slotScores[i] = paramDataInputStream.readInt();
        i++;
      }
      // The meta entries follow the four ints, as in writeState, so the loop index is reset before
      // them.
      i = 0;
      this.starCount = paramDataInputStream.readInt();
      this.zone = paramDataInputStream.readInt();
      this.coins = paramDataInputStream.readInt();
      this.remaining = paramDataInputStream.readInt();
      while (i < this.entryCount)
      {
        this.slotMeta[i] = readBytes(paramDataInputStream);
        i++;
      }
      this.bonusCount = paramDataInputStream.readInt();
      this.extraCount = paramDataInputStream.readInt();
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }

  /**
   * Layout: an int that is skipped, a count of tile sheet names, then a count of layer sizes
   * followed by that many sprite sheets read inline.
   */
  public final void loadLayers(String paramString, boolean paramBoolean)
  {
    try
    {
      DataInputStream localDataInputStream = openStream(paramString);
      try
      {
        localDataInputStream.readInt();
        int i = localDataInputStream.readInt();
        this.tileSheets = new BitmapFont[i];
        for (int j = 0; j < i; j++)
        {
          String str = localDataInputStream.readUTF();
          this.tileSheets[j] = BitmapFont.load("/" + str);
        }
        i = localDataInputStream.readInt();
        this.layerSizes = new int[i];
        for (int j = 0; j < i; j++)
          this.layerSizes[j] = localDataInputStream.readInt();
        this.spriteSheets = new BitmapFont[i];
        for (int j = 0; j < i; j++)
          this.spriteSheets[j] = new BitmapFont(localDataInputStream);
      }
      finally
      {
        localDataInputStream.close();
      }
    }
    catch (Throwable localThrowable)
    {
      throw rethrow(localThrowable);
    }
  }

  public final void keyPressed(int paramInt)
  {
    if (!paused)
    {
      // '#' starts typing a debug code
      if (paramInt == 35)
        this.typedKeys = new StringBuffer();
      if (this.typedKeys != null)
        if (((this.typedKeys.length() < this.maxEntryLength) && (paramInt >= 48) && (paramInt <= 57)) || (paramInt == 42) || (paramInt == 35))
        {
          this.typedKeys.append((char)paramInt);
          // Codes match whole entries only; for example "#7377" matches entry 0 after five keys,
          // and the run loop acts on pendingIndex in the next frame.
          int i = this.entries.indexOf(this.typedKeys.toString());
          if (i != -1)
          {
            this.typedKeys = null;
            this.pendingIndex = i;
          }
        }
        else
        {
          this.typedKeys = null;
        }
      System.currentTimeMillis();
      // The key is still recorded for gameplay after it is used for code typing.
      setKeyState(paramInt, 1);
    }
  }

  /**
   * Deletes and recreates the store so the data is always record 1 of a fresh store; returns false
   * on any failure.
   */
  private static boolean saveRecord(byte[] paramArrayOfByte, String paramString)
  {
    try
    {
      try
      {
        RecordStore.deleteRecordStore(paramString);
      }
      catch (Exception localException1)
      {
      }
      RecordStore localRecordStore = RecordStore.openRecordStore(paramString, true);
      try
      {
        if (localRecordStore.getNumRecords() == 0)
          localRecordStore.addRecord(paramArrayOfByte, 0, paramArrayOfByte.length);
        else
          localRecordStore.setRecord(1, paramArrayOfByte, 0, paramArrayOfByte.length);
      }
      finally
      {
        localRecordStore.closeRecordStore();
      }
      return true;
    }
    catch (Exception localException2)
    {
    }
    return false;
  }

  /**
   * Saves are written to memory first, so a failed saveGame leaves the stored record as it was.
   */
  public final boolean saveSlotA(int paramInt)
  {
    if (this.saveSlotAEnabled)
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      boolean bool = false;
      try
      {
        if (saveGame(localDataOutputStream))
        {
          localDataOutputStream.flush();
          bool = saveRecord(localByteArrayOutputStream.toByteArray(), "a");
        }
      }
      catch (Exception localException)
      {
        bool = false;
      }
      finally
      {
        try
        {
          localDataOutputStream.close();
        }
        catch (Exception localException)
        {
        }
      }
      return bool;
    }
    return false;
  }

  public final boolean saveSlotB(int paramInt)
  {
    if (this.saveSlotBEnabled)
    {
      ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
      DataOutputStream localDataOutputStream = new DataOutputStream(localByteArrayOutputStream);
      boolean bool = false;
      try
      {
        if (saveSettings(localDataOutputStream))
        {
          localDataOutputStream.flush();
          bool = saveRecord(localByteArrayOutputStream.toByteArray(), "b");
        }
      }
      catch (Exception localException)
      {
        bool = false;
      }
      finally
      {
        try
        {
          localDataOutputStream.close();
        }
        catch (Exception localException)
        {
        }
      }
      return bool;
    }
    return false;
  }

  /**
   * Builds the path from the prefix, the label and ".utf8": a short count, then that many UTF
   * strings. Returns null on any read or close error.
   */
  public static String[] loadStringArray(String paramString1, String paramString2)
  {
    DataInputStream localDataInputStream = openStream(paramString1 + paramString2 + ".utf8");
    String[] arrayOfString = null;
    try
    {
      arrayOfString = new String[localDataInputStream.readShort()];
      for (int i = 0; i < arrayOfString.length; i++)
        arrayOfString[i] = localDataInputStream.readUTF();
    }
    catch (Exception localException)
    {
      arrayOfString = null;
    }
    finally
    {
      try
      {
        localDataInputStream.close();
      }
      catch (Exception localException1)
      {
        arrayOfString = null;
      }
    }
    return arrayOfString;
  }

  public final void setFont(BitmapFont paramBitmapFont)
  {
    this.font = paramBitmapFont;
  }

  public GameCanvasBase(boolean paramBoolean)
  {
    this(false, false, false, false, false, false, false, false);
  }

  /**
   * state starts at 0 (running).
   */
  protected GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9)
  {
    this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    this.lastPauseTime = -1L;
    this.state = 0;
  }

  protected GameCanvasBase(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4, boolean paramBoolean5, boolean paramBoolean6, boolean paramBoolean7, boolean paramBoolean8, boolean paramBoolean9, boolean paramBoolean10, boolean paramBoolean11, boolean paramBoolean12, boolean paramBoolean13, boolean paramBoolean14, boolean paramBoolean15, boolean paramBoolean16)
  {
    // lastPauseTime starts at -1, meaning no pause is pending, so the first pause() records its
    // time.
    this(false, false, false, false, false, false, false, false, false);
    // No player is open at first; -1 in currentMusic and playingIndex means nothing is loaded.
    this.soundEnabled = false;
    this.playingIndex = -1;
    this.currentMusic = -1;
    this.loopCount = 0;
  }

  public abstract void onSuspend();

  public abstract void onEntry(String paramString);

  public abstract boolean isFooterHidden();

  public abstract boolean saveGame(DataOutputStream paramDataOutputStream);

  public abstract boolean saveSettings(DataOutputStream paramDataOutputStream);

  public abstract void render(Graphics paramGraphics);

  // rethrows a checked exception without declaring it
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
  {
    // The cast to T is unchecked, so checked exceptions such as IOException pass through as they
    // are.
    throw (T) thrown;
  }
}

package unnamed;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BallGameCanvas extends GameCanvasBase implements Runnable {
    public static final int[][] palette;
    public static final int[] borderColors;
    public static final int[] accentColors;
    public static final int cursorHeightDivisor;
    public static final int cursorWidthDivisor;
    private static int[][] cellMap;
    private static String statusText = "";
    private static String[] pendingRows;
    private static boolean targetSet;
    private static String timeText;
    private static boolean timeModified;
    private static int currentTimeMs;
    private static int targetTimeMs;
    private static int cursorStyle;
    protected boolean gameOver;
    private BitmapFont titleFont;
    private int runOffset;
    private boolean scrollActive;
    private BitmapFont bodyFont;
    private String[] titleText;
    private int titleMode;
    private Image[] icons2;
    private int gridCursor;
    private String[][] descriptions;
    private int originX;
    private int originY;
    private int scrollTarget;
    private int bubblesLeft;
    private int firstLine;
    private int scrollOffset;
    private int textTop;
    private int blinkTime;
    private int hintTimer;
    private int animTime;
    private int lastTime;
    private int bonusValue;
    private int missCount;
    private int visibleCount;
    private int elapsedTicks;
    private int boundsLeft;
    private char[][] pagedText;
    private int pressedIndex;
    private int releasedIndex;
    private int pageLines;
    private BitmapFont hintFont;
    private boolean exitRequested;
    private int marginTop;
    private int marginBottom;
    private int itemCount;
    private String[] keyLetters;
    private String[] keyDigits;
    private int boundsRight;
    private int initialValue;
    private int marginGap;
    private int marginLeft;
    private int marginRight;
    private int boundsTop;
    private int boundsBottom;
    private Image backImage;
    private short[] opcodes;
    private int pathLength;
    private boolean pathLooped;
    private boolean paused3;
    private boolean overlayShown;
    public int panelHeight;
    public int panelWidth;
    public int arrowInset;
    public int arrowLift;
    public int cursorRow;
    public int cursorCol;
    public boolean debugOverlay;
    BitmapFont font3;
    boolean[] enabledItems;
    int activeSlot;
    int baseIndex;
    int offsetStart;
    int offsetEnd;
    boolean active;
    int flags2;
    byte[] cellCols;
    byte[] cellRows;
    int resumeDelay;
    byte[] cellKinds;
    boolean[] cellActive;
    BitmapFont cellSprite;
    int musicTrack;
    int fallTime;
    int selectedIndex;
    int entryCount;
    String[] captions;
    boolean[] entryEnabled;
    int[] entryValues;
    int minWidth;
    boolean caseSensitive;
    boolean numericMode;
    boolean initialValueSet;

    public final void drawCursorAt(Graphics graphics, int x, int y, boolean selected, int style) {
        if (style == 0) {
            int quarter = GameCanvasBase.grid.cellWidth >> 2;
            // With style 20 the square hangs down-right from (x, y). Otherwise it ends at (x, y).
            // In both cases a black copy offset by 1 pixel is drawn first to act as a shadow.
            if (cursorStyle == 20) {
                int size = quarter << 1;
                graphics.setColor(0);
                graphics.drawRect(x + 1, y + 1, size, size);
                graphics.setColor(16777215);
                graphics.drawRect(x, y, size, size);
            } else {
                int size = quarter << 1;
                graphics.setColor(0);
                int top = y - size;
                int left = x - size;
                graphics.drawRect(left + 1, top + 1, size, size);
                int frameLeft = left;
                graphics.setColor(16777215);
                graphics.drawRect(frameLeft, top, size, size);
            }
        }
        if (debugOverlay) {
            String label = new StringBuffer().append("").append(cursorCol).append(",").append(cursorRow).toString();
            graphics.setColor(16711935);
            graphics.fillRect(0, super.headerHeight, super.defaultFont.stringWidth(label, label.length()) + 10, super.defaultFont.lineHeight);
            super.defaultFont.drawString(graphics, label, 0, super.headerHeight, 20);
        }
    }

    private void drawTextLines(Graphics g) {
        g.setColor(1516846);
        g.fillRect(0, 0, screenWidth, titleText == null ? 0 : titleText.length * titleFont.lineHeight);
        int y = 0;
        if (titleText != null) {
            for (int i = 0; i < titleText.length; i++) {
                int x = (screenWidth - titleFont.stringWidth(titleText[i], titleText[i].length())) >> 1;
                titleFont.drawString(g, titleText[i], x, y, 20);
                y += titleFont.lineHeight;
            }
        }
    }

    private static void updateTimeText() {
        timeText = formatTime(currentTimeMs);
    }

    public static void setTimeMillis(int timeMs) {
        currentTimeMs = timeMs;
        updateTimeText();
        timeModified = true;
    }

    public final boolean isEntryMarked(int index) {
        // The index is absolute and is shifted by baseIndex. An index below baseIndex or past the
        // array bounds throws.
        return enabledItems[index - baseIndex];
    }

    private void drawBounds(Graphics g, int color) {
        fillColorRect(g, boundsLeft, boundsTop, boundsRight - boundsLeft, boundsBottom - boundsTop, color);
    }

    public final void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom) {
        this.marginLeft = marginLeft;
        this.marginTop = marginTop;
        this.marginRight = marginRight;
        this.marginBottom = marginBottom;
    }

    private void setBoundsRect(int boundsLeft, int boundsTop, int boundsRight, int boundsBottom) {
        this.boundsLeft = boundsLeft;
        this.boundsTop = boundsTop;
        this.boundsRight = boundsRight;
        this.boundsBottom = boundsBottom;
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12, boolean flag13, boolean flag14, boolean flag15) {
        // These constructors chain by arity and ignore their flag arguments. Each passes all-false
        // flags to the next-shorter variant, and some set fields after the chained call returns.
        this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12, boolean flag13, boolean flag14) {
        this(false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12, boolean flag13) {
        this(false, false, false, false, false, false, false, false, false, false, false, false, false);
    }

    public final void keyRepeated(int keyCode) {}

    // Moves the cursor left or right, wrapping within its row of five.
    private void moveCursorInRow(int delta) {
        // The row start is kept and only the column wraps. Adding 5 keeps the modulo non-negative
        // for delta -1: cursor 5 moves to 9, and cursor 9 with +1 moves to 5. Deltas below -5
        // would give a negative remainder.
        gridCursor = gridCursor / 5 * 5 + (gridCursor + delta + 5) % 5;
    }

    public static void setTargetTime(int timeMs) {
        targetTimeMs = timeMs;
        timeModified = true;
        targetSet = true;
        updateTimeText();
    }

    public final void setMarkedIndex(int index) {
        // Stores the slot relative to baseIndex, matching isEntryMarked.
        activeSlot = index - baseIndex;
        gameOver = true;
    }

    public final void setFonts(BitmapFont titleFont, BitmapFont bodyFont) {
        this.titleFont = titleFont;
        this.bodyFont = bodyFont;
    }

    protected final void setOffsets(int offsetStart, int offsetEnd) {
        this.offsetStart = offsetStart;
        this.offsetEnd = offsetEnd;
    }

    public static int[] getSlotCodes() {
        return new int[]{57, 59, 61, 63, 65, 67};
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
        this(false, false, false, false, false, false, false, false);
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11) {
        this(false, false, false, false, false, false, false, false, false, false, false);
        debugOverlay = false;
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
        this(false, false, false, false, false, false, false, false, false, false);
    }

    public static String getTimeText() {
        updateTimeText();
        return timeText;
    }

    public static String getCatalogUrl() {
        // The value is null when the application property is absent.
        return ((MIDlet) GameMidlet.instance).getAppProperty("UNITYGAMECATALOGURL");
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8) {
        this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false);
        gameOver = false;
    }

    public static void saveTime(DataOutputStream stream) {
        try {
            // Without a target, the live time is written. With a target, the final target value,
            // floored at 0, is written instead of the in-progress animated value.
            if (!targetSet) {
                stream.writeInt(currentTimeMs);
                return;
            }
            int value;
            if (targetTimeMs <= 0) {
                value = 0;
            } else {
                value = targetTimeMs;
            }
            stream.writeInt(value);
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * Jumps the clock straight to the target, with negatives clamped to 0, and ends the animation.
     */
    public static void commitTarget() {
        if (targetSet) {
            int target;
            if (targetTimeMs > 0) {
                target = targetTimeMs;
            } else {
                target = 0;
            }
            currentTimeMs = target;
            targetSet = false;
        }
    }

    public static void tickTimer(int delta) {
        if (timeModified) {
            if (targetSet) {
                // Steps towards the target time in 1.5 second increments.
                if (currentTimeMs <= targetTimeMs) {
                    // Moves up by 1500 per tick and keeps stepping while still below the target.
                    // Once the step reaches or passes the target, control falls through to finish.
                    // The value may then overshoot by up to 1499, for example 1000 towards 2000
                    // ends at 2500.
                    if (currentTimeMs < targetTimeMs && (currentTimeMs += 1500) < targetTimeMs) {
                        updateTimeText();
                        return;
                    }
                } else if ((currentTimeMs -= 1500) > targetTimeMs) {
                    updateTimeText();
                    return;
                }
                // This is reached when the target is hit, passed, or already equal. Targeting ends
                // here, and currentTimeMs is not snapped to targetTimeMs.
                updateTimeText();
                targetSet = false;
                return;
            }
            // Without a target, the clock counts down 100 ms per tick. The text is refreshed only
            // when the whole-second value changes, for example from 2000 to 1900.
            int seconds = currentTimeMs / 1000;
            currentTimeMs -= 100;
            if (seconds != currentTimeMs / 1000) {
                updateTimeText();
                return;
            }
        }
    }

    static Hashtable readTable(DataInputStream stream) {
        try {
            int read = 0;
            int count = stream.readInt();
            Hashtable hashtable = new Hashtable<>(count);
            // Reads exactly count entries, each a UTF key followed by a byte block, so the format
            // must match writeTable. A negative count never equals read and would loop until the
            // stream ends, which then throws.
            while (read != count) {
                read++;
                hashtable.put(stream.readUTF(), GameCanvasBase.readBytes(stream));
            }
            return hashtable;
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12, boolean flag13, boolean flag14, boolean flag15, boolean flag16) {
        this(false, false, false, false, false, false, false, false, false, false, false, false);
        musicTrack = -1;
        resumeDelay = -1;
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12) {
        this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false);
        offsetStart = 1;
        offsetEnd = 2;
        active = true;
    }

    private void drawBackdrop(Graphics g, boolean unused) {
        g.setColor(4161173);
        g.fillRect(0, 0, getWidth(), getHeight());
        clearScreen(g);
        g.setColor(4161173);
        int width = getWidth();
        int m = width / 25;
        // The margin is 1/25 of the width. The top inset is half that, so the panel sits slightly
        // higher than centred.
        g.fillRect(m, m >> 1, width - (m << 1), getHeight() - (m << 1));
        g.setColor(1516846);
        int h = getTextRowHeight();
        g.fillRect(0, screenHeight - h, screenWidth, h);
        g.setColor(1516846);
        g.drawLine(0, screenHeight - h, screenWidth, screenHeight - h);
    }

    protected final void paintBody(Graphics g) {
        g.setColor(8081007);
        g.fillRect(0, getTopBarHeight(), screenWidth, screenHeight - getTopBarHeight() - getBottomBarHeight());
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setClip(0, 0, screenWidth, screenHeight);
        paintContent(g);
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private void clearScreen(Graphics g) {
        g.setColor(4161173);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    public static void fillColorRect(Graphics g, int x, int y, int width, int height, int color) {
        g.setColor(color);
        g.fillRect(x, y, width, height);
    }

    public final void addEntry(String caption, String[] description, int value) {
        addEntryWithIcon(caption, description, value, null);
    }

    public final void drawCursor(Graphics g, boolean selected, int style) {
        drawCursorAt(g, cursorCol - super.viewX, cursorRow + super.headerHeight - super.viewY, selected, style);
    }

    public static void repaintCursor(GameCanvasBase canvas, int x, int y) {
        int cellWidth = GameCanvasBase.grid.cellWidth;
        // The repaint box is grown by 1 pixel before and 2 after each half-extent, so the shadow
        // pixel and the edge pixel are covered.
        int halfWidth = cellWidth / cursorWidthDivisor;
        int halfHeight = cellWidth / cursorHeightDivisor;
        canvas.repaintArea(x - halfWidth - 1, y - halfHeight - 1, x + halfWidth + 2, y + halfHeight + 2);
    }

    public final int[] getBounds() {
        int x = this.cursorCol;
        int y = this.cursorRow;
        int cellWidth = GameCanvasBase.grid.cellWidth;
        int w = cellWidth / cursorWidthDivisor;
        int h = cellWidth / cursorHeightDivisor;
        // Centred on the cursor. Odd sizes lose one pixel, because the shifts round down on each
        // side.
        return BitmapFont.rect(x - (w >> 1), y - (h >> 1), x + (w >> 1), y + (h >> 1));
    }

    public static int getDisplayTime() {
        // While the clock is still animating, callers see the destination value rather than the
        // intermediate one.
        if (targetSet && targetTimeMs != currentTimeMs) {
            if (targetTimeMs > 0) {
                return targetTimeMs;
            }
            return 0;
        }
        return currentTimeMs;
    }

    // Vertical position that accelerates quadratically once the fall time passes 1500.
    final int fallOffsetY() {
        int excess;
        if (1500 < fallTime) {
            excess = fallTime - 1500;
        } else {
            excess = 0;
        }
        // The drop grows with the square of the ms past 1500. At an excess of 500 ms the factor is
        // 1, so the offset equals one row plus half a box. Before 1500 ms the value stays at the
        // header plus half a row.
        return (getRowHeight() + getBoxHeight() / 2) * excess * excess / 250000 + (super.headerHeight + (getRowHeight() >> 1));
    }

    private static void shortPause() {
        try {
            Thread.sleep(200);
            return;
        } catch (InterruptedException e) {
            return;
        }
    }

    public final void startMusic(int musicTrack, boolean restart) {
        // The pauses placed before and after the player change give it time to settle. An
        // interrupt just shortens the wait.
        shortPause();
        resumeDelay = -1;
        closePlayer();
        this.musicTrack = musicTrack;
        if (restart) {
            try {
                // Failures while preparing are ignored, and playback is still attempted.
                if (super.prepareTrack(musicTrack)) {
                    super.trackTimer = -1;
                }
            } catch (Exception e) {}
        }
        playMusic(musicTrack, 0);
        shortPause();
    }

    public final void playTimedTrack() {
        shortPause();
        // This delay is set before the track starts. The -1 used elsewhere disables it.
        resumeDelay = 2500;
        closePlayer();
        playMusic(2, 0);
        shortPause();
    }

    public final void stopMusic() {
        shortPause();
        resumeDelay = -1;
        musicTrack = -1;
        closePlayer();
        shortPause();
    }

    public BallGameCanvas() {
        this(false);
        pathLength = 1;
        pathLooped = true;
        paused3 = false;
    }

    public final void resetState() {
        bubblesLeft = 0;
        scrollActive = false;
        overlayShown = false;
        backImage = null;
        super.quitActive = false;
        exitRequested = true;
        lastTime = 0;
        elapsedTicks = 0;
        bonusValue = 0;
        scrollOffset = 0;
        scrollTarget = 0;
        pressedIndex = -1;
        releasedIndex = -1;
    }

    // Keeps the unread tail of the current opcodes and appends the new ones.
    private void appendShorts(short[] extra) {
        if (this.opcodes != null) {
            // Only the entries from runOffset onward survive. The array is rebuilt so the pending
            // data starts at 0, which is why the offsets and runOffset are reset below.
            int used = this.opcodes.length - runOffset;
            short[] old = this.opcodes;
            this.opcodes = new short[extra.length + used];
            System.arraycopy(old, runOffset, this.opcodes, 0, used);
            System.arraycopy(extra, 0, this.opcodes, used, extra.length);
        } else {
            // With no previous opcodes the caller's array is used directly, not copied.
            this.opcodes = extra;
        }
        setOffsets(0, this.opcodes.length);
        runOffset = 0;
    }

    public final void paintDialog(Graphics g) {
        int centerX = screenWidth >> 1;
        int centerY = screenHeight >> 1;
        drawBox(g, centerX, centerY, 0);
        drawLines(g, font3, pagedText, firstLine, firstLine + pageLines, centerX, textTop, 1);
        if (canScrollLeft() && super.leftArrowImage != null) {
            g.drawImage(super.leftArrowImage, centerX - (panelWidth >> 1) + arrowInset, centerY + (panelHeight >> 1) - (arrowLift << 1) - 1, 33);
        }
        if (canScrollRight() && super.rightArrowImage != null) {
            g.drawImage(super.rightArrowImage, centerX + (panelWidth >> 1) - arrowInset, centerY + (panelHeight >> 1) - (arrowLift << 1) - 1, 33);
        }
        if (super.centerImage != null) {
            g.drawImage(super.centerImage, centerX, centerY + (panelHeight >> 1), 3);
        }
    }

    public final void drawBox(Graphics g, int centerX, int centerY, int width) {
        // The width is raised to at least minWidth. The inner fill leaves a 2-pixel frame on every
        // side.
        if (minWidth > width) {
            width = minWidth;
        }
        int height = getBoxHeight();
        int top = centerY - (height >> 1);
        g.setColor(11772540);
        int left = centerX - (width >> 1);
        g.fillRect(left, top, width, height);
        int innerLeft = left + 2;
        g.setColor(1520447);
        g.fillRect(innerLeft, top + 2, width - 4, height - 2 - 2);
    }

    /**
     * Cells of kind 0 or inactive cells are skipped. Glyph index is the kind minus 1. The x
     * parameter is not used for placement.
     */
    private final void drawCells(Graphics g, int x, int y) {
        int length = cellKinds.length;
        for (int i = 0; i < length; i++) {
            if (cellKinds[i] != 0 && cellActive[i]) {
                byte col = cellCols[i];
                byte row = cellRows[i];
                int px = col * GameCanvasBase.grid.cellWidth - super.viewX;
                int py = row * GameCanvasBase.grid.cellHeight + y - super.viewY;
                cellSprite.drawGlyph(g, px, py, cellKinds[i] - 1, 0);
            }
        }
    }

    public static void drawLines(Graphics g, BitmapFont font, char[][] lines, int from, int to, int x, int y, int align) {
        int anchor = 0;
        if (align != 0) {
            // Graphics anchors: 17 is HCENTER|TOP and 24 is RIGHT|TOP. Any other align value keeps
            // 0, which is treated as TOP|LEFT.
            switch (align) {
                case 1:
                    anchor = 17;
                    break;
                case 2:
                    anchor = 24;
                    break;
                default:
                    break;
            }
        }
        // The range end is capped at the array length, so "to" may safely exceed it. A "from"
        // greater than or equal to "to" draws nothing.
        if (to >= lines.length) {
            to = lines.length;
        }
        for (; from < to; from++) {
            char[] line = lines[from];
            font.drawChars(g, line, 0, line.length, x, y, anchor);
            y += font.lineHeight;
        }
    }

    /**
     * Counts the non-zero bytes summed across all values in the table. Every value must be a
     * byte[].
     */
    static int countNonZero(Hashtable table) {
        int total = 0;
        Enumeration enumeration = table.elements();
        while (enumeration.hasMoreElements()) {
            int count = 0;
            byte[] bytes = (byte[]) enumeration.nextElement();
            for (int i = 0; i < bytes.length; i++) {
                if (bytes[i] != 0) {
                    count++;
                }
            }
            total += count;
        }
        return total;
    }

    static void writeTable(DataOutputStream stream, Hashtable table) {
        try {
            // The order is the size, then a key and its bytes per entry. Hashtable iteration order
            // is unspecified, so the entry order in the output can vary. Values must be byte[] and
            // keys must be String, or a ClassCastException is raised.
            stream.writeInt(table.size());
            Enumeration enumeration = table.keys();
            while (enumeration.hasMoreElements()) {
                Object key = enumeration.nextElement();
                stream.writeUTF((String) key);
                GameCanvasBase.writeBytes(stream, (byte[]) table.get(key));
            }
        } catch (Throwable thrown) {
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * An existing array is returned as is, even if its length differs from size.
     */
    private static byte[] getOrCreate(Hashtable table, Object key, int size) {
        if (table.containsKey(key)) {
            return (byte[]) table.get(key);
        }
        byte[] bytes = new byte[size];
        table.put(key, bytes);
        return bytes;
    }

    final void appendChar(char c) {
        // Only ASCII A to Z is lowered, by adding 32. Other characters are appended unchanged.
        if (!caseSensitive && c >= 'A' && c <= 'Z') {
            c += 32;
        }
        StringBuffer buffer = new StringBuffer();
        String[] captions = this.captions;
        // captions[1] holds the text being typed. The concatenation turns a null caption into the
        // text "null".
        captions[1] = buffer.append(captions[1]).append(c).toString();
    }

    // Formats milliseconds as [m]m:ss.
    public static String formatTime(int ms) {
        StringBuffer buffer = new StringBuffer();
        // Digits are cut with % 10 and % 6, so 600000 and up only shows the tens of minutes mod
        // 10. For example, 754000 gives "12:34" and 6000000 wraps to "00:00". Below 600000 the
        // leading digit is dropped, so 65000 gives "1:05". Negative input yields negative digits.
        if (ms >= 600000) {
            buffer.append(ms / 600000 % 10);
        }
        buffer.append(ms / 60000 % 10);
        buffer.append(':');
        buffer.append(ms / 10000 % 6);
        buffer.append(ms / 1000 % 10);
        return buffer.toString();
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10) {
        // Key labels indexed by keypad position. Index 10 holds the extra key.
        keyLetters = new String[]{"1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9", "0", "_"};
        keyDigits = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0+", ""};
        numericMode = false;
    }

    final void setInitialValue(int initialValue) {
        // Only the first call takes effect, and later values are ignored.
        if (!initialValueSet) {
            this.initialValue = initialValue;
            initialValueSet = true;
        }
    }

    public final boolean acceptsKey(int keyCode) {
        if (super.acceptsKey(keyCode) && isReady()) {
            return true;
        }
        return false;
    }

    public static boolean isDemoMode() {
        String appProperty = ((MIDlet) GameMidlet.instance).getAppProperty("UNITYDEMOMODE");
        // Demo mode is on only for the exact value "Y", which is case sensitive.
        if (appProperty != null && appProperty.equals("Y")) {
            return true;
        }
        return false;
    }

    public final void addEntryWithIcon(String caption, String[] description, int value, Image icon) {
        // Entries past the capacity of entryValues are dropped silently. All the parallel arrays
        // must be at least that long.
        if (entryCount < entryValues.length) {
            captions[entryCount] = caption;
            descriptions[entryCount] = description;
            entryValues[entryCount] = value;
            icons2[entryCount] = icon;
            entryEnabled[entryCount] = true;
            entryCount++;
        }
    }

    // Bit 0x10 makes the selection wrap; otherwise it is clamped to the list.
    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if ((flags2 & 0x10) == 0) {
            int max;
            // Bit 2 limits the selection so that a full page of visibleCount items still fits. If
            // itemCount is less than visibleCount, max goes negative and the later clamp wins over
            // the zero clamp.
            if ((flags2 & 2) == 0) {
                max = itemCount - 1;
            } else {
                max = itemCount - visibleCount;
            }
            if (this.selectedIndex < 0) {
                this.selectedIndex = 0;
            }
            if (this.selectedIndex > max) {
                this.selectedIndex = max;
            }
            onSelectionChanged();
            return;
        }
        // In wrap mode the index is taken mod entryCount and is not clamped, so a negative input
        // stays negative, for example -1 stays -1. An entryCount of 0 throws ArithmeticException.
        this.selectedIndex %= entryCount;
        onSelectionChanged();
    }
}

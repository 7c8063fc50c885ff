/*
 * Runs a MIDP game on one canvas: tick() advances a numbered state machine each frame, and
 * paintContent() draws the current state. Menus are drawn through paintPage, and the three kinds
 * of level through paintPieceLevel, paintTargetLevel and paintMemoryLevel. buildMenu assembles
 * pages with configure and addEntry; the low 16 bits of a chosen entry's value name the next
 * state, which tick resolves through pass-through states before calling enterMode. updateState,
 * advanceStep and rollbackStep walk the static storySteps and stageTable tables, timed by a static
 * countdown clock. loadResourceGroup queues load steps in opcodes that tick runs in 100 ms slices,
 * and state 1 reads back the records that saveSettings and saveGame write, in the same order.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public final class BallGameCanvas extends GameCanvasBase implements Runnable {

    /**
     * For each tip slot, the storySteps indexes at which isTipStep reports true. Row i answers for
     * tip firstTipIndex + i, so with firstTipIndex 28 the row {2, 10} at position 1 makes tip 29
     * due at steps 2 and 10.
     */
    public static final int[][] tipSteps;

    /**
     * Colours of the nested frames around the piece-list bar; entry i is filled one pixel further
     * in on each side. The array length also enters the bar height in load step 18 and the x
     * positions of the count box and the name list.
     */
    public static final int[] borderColors;

    /**
     * Colours of the nested fills of the piece count box in paintPieceLevel; entry 0 also fills
     * the memory board area. Its length shifts the count box and narrows pieceListWidth.
     */
    public static final int[] counterBoxColors;

    /**
     * Only the length of this array is read, as an extra pixel offset in the bar height and in the
     * name list position.
     */
    public static final int[] accentColors;

    /**
     * Left margin for the piece-level cursor. Load step 16 passes it, with pieceSceneMarginTop, to
     * setMargins, and placeCursor then uses it as the lowest allowed cursorPixelX.
     */
    public static final int pieceSceneMarginLeft;

    /**
     * Right margin for the target-level cursor, passed to setMargins by load step 21 together with
     * targetSceneMarginBottom; placeCursor keeps cursorPixelX below mapWidth minus this value.
     */
    public static final int targetSceneMarginRight;

    public static final int pieceSceneMarginTop;

    public static final int targetSceneMarginBottom;

    /**
     * Divisor of the tile width that gives the cursor box height in getBounds and repaintCursor.
     * Both divisors divide tileWidth, so the box is square whatever the tile height is.
     */
    public static final int cellDivH;

    /**
     * Divisor of the tile width that gives the cursor box width: a 16-pixel tile with divisor 2
     * gives an 8-pixel box.
     */
    public static final int cellDivW;

    /**
     * Number of music slots; state 1 sizes musicPaths and musicTypes with it, and load step 27
     * fills slots 0, 1 and 2.
     */
    public static final int musicCacheSize;

    /**
     * The story in order. updateState copies column 0 of each row into stepState: 13, 14 and 15
     * are levels, 17 opens a level page, and 92 and 94 show a message whose menuTexts index is in
     * column 1. In a 15 row, column 1 becomes hitBoxWidth and column 2 the tip shown when the
     * board is solved.
     */
    private static int[][] storySteps;

    /**
     * The language application property, trimmed. State 1 reads it only when hasMultipleLanguages
     * is false, and stores an empty string when the property is absent.
     */
    private static String languageProperty = "";

    /**
     * Level icon image path for each scene index (column 1 of a stage row). A null entry makes
     * load step 34 skip the icon and load step 36 pass null to loadImage.
     */
    private static String[] shopImagePaths;

    /**
     * True while tickTimer steps clockTime towards clockTarget in 1500 ms jumps instead of
     * counting down; commitTarget clears it, and so does reaching the target.
     */
    private static boolean clockAnimating;

    /**
     * Cached formatTime(clockTime). updateTimeText refreshes it, and resetProgress sets it to null
     * until the next refresh.
     */
    private static String timeText;

    /**
     * Gate for tickTimer: nothing moves until setTimeMillis or setTargetTime sets it, and code
     * #6364 flips it.
     */
    private static boolean clockRunning;

    /**
     * Number of ticks a memory cursor slide lasts. startCursorSlide divides by it, and the slide
     * in tick moves the highlight to the new card when half of it has passed.
     */
    private static int slideFrames;

    /**
     * For each chapter, one row per level: [0] level kind (13 pieces, 14 targets, 15 memory), [1]
     * scene index into the file and title arrays, [2] time in ms, [3] pieces shown at once or
     * targets counted, [4] first piece, [5] piece limit, [6] hints granted. countStageHints sums
     * [6], and load step 32 sums [2].
     */
    private static int[][][] stageTable;

    private static String counterSampleText;

    /**
     * Countdown value in milliseconds. tickTimer lowers it by 100 per tick, and isTimeUp reports
     * true once it is below zero.
     */
    private static int clockTime;

    /**
     * Value that setTargetTime makes the clock glide to; while the glide runs, getDisplayTime
     * shows it, floored at 0.
     */
    private static int clockTarget;

    /**
     * Cursor drawing choice for drawCursorAt. With 20, which load step 21 sets for target levels,
     * the box hangs from the cursor point. With any other value, such as the 0 that
     * releaseResources sets, the box sits above and left of the point.
     */
    private static int cursorStyle;

    /**
     * Names copied into scoreNames by resetHighScores, picked by rank modulo this array's length.
     */
    private static String[] defaultScoreNames;

    /**
     * Default high scores for each mode, highest first; resetHighScores reads ten values from rows
     * 0 and 1 only.
     */
    private static int[][] defaultScoreTimes;

    /**
     * menuTexts index of each scene's title, indexed by stage column 1; pages 17 and 95 read it.
     */
    private static int[] shopTitleIds;

    /**
     * State now shown; tick handles input by it and paintContent paints by it. It starts at 1 so
     * that the first tick runs the start-up work.
     */
    private static int currentMode;

    /**
     * menuTexts index of the scene title that page 95 uses for level kinds other than 14.
     */
    private static int[] otherShopTitleIds;

    /**
     * Scene layout file for each scene index, used both for piece levels (levelFile) and for
     * target levels (targetSceneFile).
     */
    private static String[] sceneFiles;

    /**
     * Piece data file for each scene index. Load step 15 builds pieceSet from it, and
     * recordRoundResult uses it as the foundPiecesByMap key.
     */
    private static String[] mapFiles;

    private static boolean cheatsEnabled;

    /**
     * Prefix of the piece name text files for each scene index, passed to loadTexts by load step
     * 15.
     */
    private static String[] pieceNameFilePrefixes;

    /**
     * Target list file for each scene index; load step 22 reads it, and it is the
     * foundTargetsByFile key.
     */
    private static String[] targetFiles;

    /**
     * Copy of currentMode made each time paintContent paints after loading; page style 7 checks it
     * for 95 and then reserves an extra caption row.
     */
    public static int paintedState;

    /**
     * Set when the piece level's left softkey may need changing; the piece-level branch of tick
     * applies the change and clears the flag.
     */
    protected boolean softkeysDirty;

    /**
     * High score table shown by page 9, counted from 1; states 101 to 107 set it to the state
     * number minus 100.
     */
    protected int scoreTableNumber;

    private BitmapFont titleFont;

    /**
     * Index of the next opcodes entry to run; appendShorts keeps the entries from here on and
     * resets this index to 0.
     */
    private int loadStepIndex;

    /**
     * True while the hint arrow or stars are active in a piece level; a select key press clears
     * it, and so does resetRound.
     */
    private boolean hintShown;

    private BitmapFont activeTypeface;

    private String[] titleLines;

    /**
     * Resource group last queued by loadResourceGroup. -1 means none, as after releaseResources,
     * so the next request always queues.
     */
    private int loadedState;

    /**
     * Tip index shown when the memory board is solved, taken from column 2 of the current 15 step.
     */
    private int memoryEndMessage;

    private Image[] entryIcons;

    /**
     * Memory cursor cell 0..24, row-major in the 5 x 5 grid: the row is cursorCell / 5 and the
     * column cursorCell % 5.
     */
    private int cursorCell;

    private int slideOffsetY;

    private String[][] descriptions;

    private int slideDy;

    /**
     * Remaining glide time of the hint arrow in ms. tick starts it at 1500 and lowers it by 100
     * per tick, never below 1.
     */
    private int hintGlideTime;

    /**
     * Width of the piece count box, set by load step 18 from three character widths of
     * pieceCountFont.
     */
    private int counterWidth;

    /**
     * Longest run of consecutive hits in the current piece level. A miss updates it before
     * hitStreak resets, and recordRoundResult checks the larger of the two against 3.
     */
    private int bestHitStreak;

    /**
     * Position in pieceQueue of the last name that wrapNameList fitted into two lines. Queue
     * rotation turns lastShownPiece + 1 times, so every shown name moves out of view.
     */
    private int lastShownPiece;

    /**
     * Number of wanted pieces at the front of pieceQueue; the found ones sit after them. 0 ends
     * the piece level.
     */
    private int piecesLeft;

    /**
     * First wrapped tip line shown in the dialog; handlePopupKey moves it within 0..tipLineCount -
     * tipRows.
     */
    private int tipScroll;

    private int hitStreak;

    private int tipTop;

    private int tipLineCount;

    /**
     * Ticks left before the star strip advances one frame; it is reset to 3 at each frame change.
     */
    private int starFrameDelay;

    /**
     * Target point of the hint arrow in scene pixels: the centre of the matching cell, then
     * shifted by the marker size.
     */
    private int hintTargetX;

    private int hintFrameWidth;

    private int hintTargetY;

    /**
     * Value of elapsedTicks at the last quick miss; 0 after a run restarts.
     */
    private int lastMissTime;

    /**
     * Misses in the current quick-miss run. The third and every later one each cost 30000 ms of
     * clock.
     */
    private int quickMissCount;

    /**
     * Length of pieceQueue recorded just before code #9719 rebuilds it.
     */
    private int pieceTotal;

    /**
     * Holds two values in turn. updateState stores stage column 3 here, and load step 18 replaces
     * it with the piece-list bar height. getVisibleCount and the bar drawing both read whichever
     * value is current.
     */
    private int comboCount2;

    private int hintSpriteX;

    /**
     * Scores for each mode, ten ranks, kept in descending order by the insertion in state 59.
     */
    private int[][] highScores;

    /**
     * Number of wrapped lines for each menu entry; flattenItems writes it and findSegment reads it
     * to map rows to entries.
     */
    private int[] lineCounts;

    /**
     * Item count of a full page; with flag 2, selectEntry limits the focus to totalLines minus
     * this value.
     */
    private int pageItemCount;

    /**
     * Has two uses: refreshLayout stores the number of visible menu rows here, and the piece level
     * adds 100 per tick to it to time quick misses.
     */
    private int elapsedTicks;

    /**
     * Left edge of the menu list area. focusItem sets it, together with boundsY, boundsRight and
     * boundsBottom, through setBoundsRect.
     */
    private int boundsX;

    /**
     * Value that getSelectionResult returns for choice -1; configure sets it.
     */
    private int backValue;

    /**
     * Screen y of the first visible row of the focused entry, or -1 when none of its rows is in
     * the window.
     */
    private int highlightTop;

    /**
     * Current frame of the star strip; it wraps to 0 once frameIndex times the tile width passes
     * the strip width.
     */
    private int frameIndex;

    private char[][] tipLines;

    /**
     * Cursor point of the last counted miss; a second press at the same point adds no wrong pick.
     * It is -1 after a hit or resetRound.
     */
    private int lastMissX;

    private String[] lines;

    private int lastMissY;

    /**
     * Scene file of the current piece level, set by updateState from sceneFiles.
     */
    private String levelFile;

    private int tipRows;

    /**
     * Piece data file of the current piece level, set by updateState from mapFiles.
     */
    private String itemMapFile;

    private String pieceNameFilePrefix;

    private int highlightWidth;

    /**
     * First piece number of the level (stage column 4); pickQueuedPieces adds it to the weight
     * indexes.
     */
    private int firstPiece;

    /**
     * Piece limit of the level (stage column 5); buildPieceList uses the smaller of this and the
     * piece table's row count.
     */
    private int pieceEnd;

    private int hintsUsedTotal;

    private BitmapFont pieceListFont;

    private BitmapFont pieceCountFont;

    private String selectLabel;

    /**
     * Set by resetRound so that load step 16 centres the view once on the next piece scene load.
     */
    private boolean recenterPending;

    /**
     * Index in lines of the top visible menu row.
     */
    private int firstVisibleRow;

    private int marginTop;

    private int marginBottom;

    /**
     * Number of wrapped rows in lines, across all entries.
     */
    private int totalLines;

    /**
     * Multi-tap characters for each typing key position, used when configure sees flag 4; repeated
     * presses of a key cycle through its characters in order.
     */
    private String[] buttonLabels;

    /**
     * Characters for each typing key, used without flag 4; the last entry is empty, so that key
     * types nothing.
     */
    private String[] keyDigits;

    private int boundsRight;

    /**
     * Memory board of 3 rows by 25 cells. Row 0 holds card values: 0..11 in pairs, and 12 for the
     * joker. Row 1 holds the state: 0 face down, 1 under the cursor, 2 face up, 3 cleared, 4
     * turning up, 7 turning back, 8 clearing. Row 2 holds the animation frame.
     */
    private byte[][] cardBoard;

    private String[][] scoreNames;

    /**
     * Cell the memory cursor just left; clearHighlight turns its state 1 back into 0.
     */
    private int previousCell;

    /**
     * Piece table: row n is piece n and each column a tile variant. getTile(variant, piece) gives
     * the tile id that is looked for in the scene layers.
     */
    private BitmapFont pieceSet;

    /**
     * First turned memory card, or -1. Together with secondCard and jokerCard it describes the
     * pair being judged.
     */
    private int firstCard;

    private String[] pieceNames;

    private int secondCard;

    /**
     * Piece numbers of the level. The first piecesLeft entries are still wanted; later entries
     * were found, in the order they were moved there.
     */
    private byte[] pieceQueue;

    private int jokerCard;

    /**
     * How many times each piece index was picked across rounds of the current level; it is stored
     * back into levelPickCounts.
     */
    private byte[] pieceUseCounts;

    private int slideDx;

    private char[][] pieceNameLines;

    private int slideOffsetX;

    private char[] piecesLeftText;

    private int slideStep;

    /**
     * Memory progress: 0 picking, 1 a pair is up and waits to be judged, 2 judged, 3 board solved
     * and a card may be chosen, 4 a card was chosen and the level ends after the popup.
     */
    private int memoryPhase;

    /**
     * Tick counter that wraps at 100; clearing cards advance only on even values.
     */
    private int cardTicks;

    /**
     * Slot of chosenCards that is written when a card is chosen; it also offsets the text index
     * from 38.
     */
    private int chosenCardSlot;

    private int pieceListWidth;

    /**
     * System time at which the second card finished turning; judging waits until more than 1000 ms
     * have passed since then.
     */
    private long pairShownMs;

    private int memoryScore;

    private int memoryMisses;

    /**
     * Height of one menu row, taken from the active typeface.
     */
    private int rowHeight;

    private int highlightBottom;

    /**
     * Chosen row or entry; -1 means back and -2 the timed automatic choice.
     */
    private int menuChoice;

    /**
     * Page drawing style for paintPage and focusItem: 1 backdrop with title, 3 plain with bounds,
     * 4 plain with title, 5 line grid with bounds, 6 plain, 7 single-entry detail, 8 to 10
     * backdrop with title.
     */
    private int pageStyle;

    private int marginLeft;

    private int marginRight;

    private int rowTop;

    private int boundsY;

    private int boundsBottom;

    private int hitBoxWidth;

    /**
     * Targets found in the last finished target level, shown on the result page.
     */
    private int targetsFound;

    /**
     * Running sum of target counts over finished target levels.
     */
    private int totalTargets;

    private int shakeTime;

    private int recoilTime;

    /**
     * Image drawn as the hint marker: an arrow while gliding, the star strip after landing, and
     * null when no hint shows.
     */
    private Image hintImage;

    private boolean cursorSliding;

    private boolean autoPlay;

    /**
     * Queue of load step numbers. While it is non-null, isLoadingDone is false, keys are ignored
     * and tick only runs load steps.
     */
    private short[] opcodes;

    /**
     * State shown before the last change; it is passed to enterMode.
     */
    private int previousMode;

    /**
     * Vertical position of the hint marker in scene pixels.
     */
    private int arrowY;

    /**
     * Gate for saving: saveSettings and saveGame write nothing while it is false, and code #4444
     * clears it before shutdown.
     */
    private boolean pathLooped;

    private int launchX;

    private int launchY;

    /**
     * Wrapped text of a caught exception. Once it is set, paintContent shows only this text and
     * tick does nothing.
     */
    private char[][] errorLines;

    /**
     * Horizontal offset added to the star position when the hint lands: the marker width for the
     * left arrow and 0 for the right one.
     */
    private int launchOffset;

    /**
     * Name stored with new high scores; getPlayerName turns null into an empty string.
     */
    private String playerName;

    /**
     * 1 when the last piece level ran out of time; it takes precedence over stepResult in the
     * result texts.
     */
    private int timeUpResult;

    /**
     * Set by onSuspend; the next tick sends a running level to pause page 12.
     */
    private boolean wasSuspended;

    private Image leftArrowImage;

    /**
     * Result kind of the last finished step: 1 queue found with pieces still left, 2 all pieces
     * found, 3 target level, 4 memory level.
     */
    private int stepResult;

    /**
     * Chooses the save layout. true writes the full layout that state 1 reads back. false writes
     * the same opening fields followed by fixed filler values and the board.
     */
    private boolean compactFormat;

    private Image rightArrowImage;

    private int rightOffset;

    private Image starImage;

    /**
     * Step state taken from storySteps; levels, pages and resource groups are chosen from it.
     */
    private int stepState;

    private boolean starsShown;

    /**
     * Sum of the piece-chapter scores, rounded down to whole thousands each time it grows.
     */
    private int totalScore;

    /**
     * Clock value when the current level began, used by the fast-finish check.
     */
    private int roundStartTime;

    /**
     * Set when the resource group changes, so that entering state 3 starts menu music once.
     */
    public boolean menuMusicPending;

    /**
     * True while the tip dialog covers a level; paintContent then draws the dialog, and tick sends
     * keys to handlePopupKey.
     */
    public boolean dialogShown;

    /**
     * Dialog metrics, set by load step 35 from getBoxHeight and minWidth.
     */
    public int dialogHeight;

    public int dialogWidth;

    public int dialogSideMargin;

    public int dialogMarginY;

    /**
     * Values of the cards chosen at the end of memory levels: 3 slots, each -1 while empty.
     */
    public byte[] chosenCards;

    /**
     * Number of cleared cards on the memory board; 24 or 25 solves it.
     */
    public int clearedCards;

    /**
     * Cursor position in scene pixels; placeCursor clamps it to the margins.
     */
    public int cursorPixelY;

    public int cursorPixelX;

    /**
     * Vertical cursor speed, ramping by 1000 per tick between -7000 and 7000; moveCursor adds 100
     * times this value to cursorFractionY.
     */
    public int cursorSpeedY;

    /**
     * Shows the cursor coordinates at the top-left of the view; code #7898 toggles it in levels.
     */
    public boolean debugOverlay;

    /**
     * Saved and loaded with progress; state 1 and a failed load set it to 0.
     */
    public int animationSpeed;

    /**
     * True when wrapNameList could not fit all wanted names. It enables the rotate softkey and the
     * key 21 rotation.
     */
    public boolean nameListOverflow;

    /**
     * Index into storySteps of the current step, -1 before a story starts. It equals
     * storySteps.length briefly when the story ends, until resetProgress sets -1.
     */
    public int animationIndex;

    /**
     * Horizontal movement below one pixel, kept between ticks.
     */
    public int cursorFractionX;

    /**
     * When true, keys 14 and 5 also confirm the focused menu entry.
     */
    public boolean fireSelects;

    public int cursorFractionY;

    public int cursorSpeedX;

    /**
     * Text area of the tip dialog: the dialog width minus the side margin, and the height minus
     * the top margin and the action button.
     */
    int dialogTextHeight;

    int dialogTextWidth;

    BitmapFont dialogFont;

    /**
     * One flag for each tip slot, true until that tip's dialog is closed.
     */
    boolean[] tipsPending;

    /**
     * Shown tip as a slot relative to firstTipIndex, or -1 when no tip is pending.
     */
    int shownTip;

    /**
     * Absolute index of the first tip in sharedTexts; state 1 sets it to 28.
     */
    int firstTipIndex;

    /**
     * Steps done and total steps, drawn as the loading bar in paintContent.
     */
    int loadProgress;

    int loadTotal;

    /**
     * Whether the loading screen fills its background and shows the loading text.
     */
    boolean loadingBackdrop;

    int menuFlags;

    String targetSceneFile;

    String targetDataFile;

    /**
     * Set by resetTargetLevel so that load step 21 centres the target view once.
     */
    boolean centerViewPending;

    /**
     * Column of each target cell in tiles; parallel to cellRows, targetTiles, targetFound and
     * targetRedraw.
     */
    byte[] cellCols;

    byte[] cellRows;

    /**
     * Milliseconds until musicTrack restarts; tick lowers it by 100, and -1 means nothing is
     * queued.
     */
    int musicResumeDelay;

    /**
     * For each target, one tile byte per layer, stored as frame plus one; 0 leaves that layer
     * empty.
     */
    byte[][] targetTiles;

    /**
     * For each target, 0 until found, then the check frame plus one. Load step 22 reuses a
     * non-null array left from a save.
     */
    byte[] targetFound;

    /**
     * For each target, whether paintTargetLevel redraws it this frame; drawCells also reads it.
     */
    boolean[] targetRedraw;

    /**
     * Number of targets found in the current target level.
     */
    int foundCount;

    /**
     * Check mark frames drawn over found targets.
     */
    BitmapFont checkImage;

    /**
     * Consecutive target hits; each hit adds the new value of this counter to levelBonus.
     */
    int targetHitStreak;

    /**
     * Target-level bonus points, displayed through formatTime as seconds.
     */
    int levelBonus;

    Image iconImage;

    /**
     * Track that is restarted after a suspend or a delayed resume; -1 when no track should play.
     */
    int musicTrack;

    /**
     * Milliseconds since the found popup opened; values of 2000 and above hide it. animate adds
     * 100 per call.
     */
    int popupTime;

    /**
     * Ticks since the miss flash began; missBlinkStep advances on even values.
     */
    int missBlinkTicks;

    /**
     * Miss flash step: -1 when idle, 0 and 1 while flashing.
     */
    int missBlinkStep;

    /**
     * Sprite sheet and frame drawn in the found popup.
     */
    BitmapFont popupSheet;

    int popupFrame;

    /**
     * Wrapped name lines shown in the found popup.
     */
    char[][] popupLines;

    /**
     * Award flags, saved with progress and shown by page 75.
     */
    boolean fastFinish;

    boolean lastSecondFinish;

    boolean storyFinished;

    boolean threeInARow;

    boolean allPiecesFound;

    /**
     * Hints and wrong picks summed over the whole story. A zero total at the end sets
     * finishedWithoutHints or finishedWithoutMisses.
     */
    int totalHintsUsed;

    boolean finishedWithoutHints;

    int totalMisses;

    boolean finishedWithoutMisses;

    /**
     * Maps a piece data file name to one byte per piece; a non-zero byte means that piece was
     * found at least once.
     */
    Hashtable foundPiecesByMap;

    /**
     * Maps a target data file name to one byte per target; a byte is non-zero once that target has
     * been found.
     */
    Hashtable foundTargetsByFile;

    /**
     * Table whose count of non-zero bytes updateState compares with the total length of bookmarks
     * at the end of the story.
     */
    Hashtable cacheTable;

    boolean cacheDirty;

    Hashtable bookmarks;

    /**
     * Byte array written to and read from the progress record unchanged.
     */
    byte[] mapData;

    /**
     * Focused position: a row index into lines in list mode, or an entry index when flag 16 is
     * set.
     */
    int focusedEntry;

    /**
     * Number of entries added since configure, at most 16.
     */
    int menuEntryCount;

    /**
     * Entry captions; on text entry pages captions[1] holds the edited text.
     */
    String[] captions;

    /**
     * Extra image drawn over the focused entry in page style 7.
     */
    Image[] badges;

    /**
     * Whether the focused entry may be confirmed; style 7 shows or removes the left softkey
     * according to it.
     */
    boolean[] entryEnabled;

    /**
     * Value of each entry: the low 16 bits select the next state, and bits 16 to 23 carry an
     * option.
     */
    int[] entryValues;

    /**
     * Frame time after which tick raises hasFlag; configure sets -1, which disables it.
     */
    long menuTimestamp;

    /**
     * Minimum box width for popups and dialogs, 5/8 of the screen width.
     */
    int minWidth;

    /**
     * When true, pages 12 and 69 draw the level scene under the menu.
     */
    boolean sceneBehindMenu;

    /**
     * On flag-16 pages it makes paintPage draw the side arrows. In tick, a set flag makes the next
     * pass choose -2 and clear it.
     */
    boolean hasFlag;

    /**
     * Number of characters needed in captions[1] before refreshLayout shows the confirm softkey.
     */
    int minInputLength;

    /**
     * Set by refreshLayout, onSuspend and text entry; paintPage draws only while it is set and
     * clears it.
     */
    boolean menuDirty;

    /**
     * Key codes checked for text entry, in the same order as the entries of activeLabels.
     */
    int[] typingKeys = {1, 2, 3, 4, 5, 6, 7, 8, 9, 0, 11};

    /**
     * Whether typed letters stay upper case. Otherwise appendChar lowers 'A' to 'Z', and key 10
     * flips this flag.
     */
    boolean upperCase;

    /**
     * Frame time after which a multi-tap letter is fixed, so that the next press starts a new
     * letter.
     */
    long letterCommitTime;

    /**
     * Typing key position whose characters are being cycled, -1 when none.
     */
    int cyclingKey;

    /**
     * Position within the cycled key's characters.
     */
    int cycleIndex;

    /**
     * Character table in use: buttonLabels with flag 4, keyDigits otherwise.
     */
    String[] activeLabels;

    /**
     * Set when the text has reached 8 characters and the letter is fixed; cycling then changes no
     * letters until a delete clears the flag.
     */
    boolean inputLocked;

    /**
     * Set by chooseEntry so that only the first choice after focusItem counts.
     */
    boolean choiceMade;

    static {
        musicCacheSize = 3;
        String[] imagePaths = {"/flowers.png", "/gifts.png", "/cakes.png"};
        int[] paletteA = {13024666, 13880753, 16052972};
        int[] paletteB = {13880753, 13024666, 15197386};
        int[] paletteC = {13880753, 13024666, 16777191};
        cellDivW = 2;
        cellDivH = 2;
        // Fifteen rows, one per tip slot, matching the 15 tipsPending flags that state 1
        // allocates; a {0} row makes its tip due only at step 0.
        tipSteps = new int[][]{{0},
                {2, 10},
                {2, 10},
                {0}, {0}, {0}, {5}, {5}, {11}, {0}, {0}, {0}, {0}, {0}, {0}};
        pieceSceneMarginLeft = 8;
        pieceSceneMarginTop = 8;
        targetSceneMarginRight = 8;
        targetSceneMarginBottom = 8;
        borderColors = new int[]{4879494};
        counterBoxColors = new int[]{1385263};
        accentColors = new int[]{1385263};
        counterSampleText = "";
        slideFrames = 4;
        // Two chapters of three levels each: two piece levels, then a 210000 ms target level. In
        // chapter 0 the piece levels use pieces 0 to 4 and 5 to 9 of scene 0, five at a time, with
        // one hint each. Chapter 1 has the same shape on scene 1 and counts 10 targets instead of
        // 8.
        stageTable = new int[][][]{{{13, 0, 0, 5, 0, 5, 1},
                {13, 0, 0, 5, 5, 10, 1},
                {14, 0, 210000, 8, 0, 10, 0}},
                {{13, 1, 0, 5, 0, 5, 1},
                {13, 1, 0, 5, 5, 10, 1},
                {14, 1, 210000, 10, 0, 10, 0}}};
        int[][] emptyTable = {};
        // Seventeen steps for two chapters. Each chapter has a message, a 17 page, three piece
        // steps, a memory step, a message, a target step and a closing message.
        storySteps = new int[][]{{94, 33},
                {17, 36, 35, 36, 210000, 2, 1},
                {13, 0},
                {13, 0},
                {13, 0},
                {15, 0, 36},
                {94, 35},
                {14, 0, 210000, 8},
                {92, 40},
                {17, 36, 35, 300000, 2, 2},
                {13, 1},
                {13, 1},
                {13, 1},
                {15, 0, 37},
                {94, 69},
                {14, 1, 210000, 10, 81},
                {92, 73}};
        // Both entries are null, so load step 34 skips the icons and load step 36 passes null to
        // loadImage.
        shopImagePaths = new String[]{null, null};
        shopTitleIds = new int[]{31, 32};
        sceneFiles = new String[]{"/bridal.scn", "/flowershop.scn"};
        mapFiles = new String[]{"/bridalitems.map", "/flowershopitems.map"};
        pieceNameFilePrefixes = new String[]{"/bridal_", "/flowershop_"};
        otherShopTitleIds = new int[]{-1, -1};
        shopTitleIds = new int[]{31, 32};
        targetFiles = new String[]{"/bridal.sdf", "/flowershop.sdf"};
        String[] namesA = {null, null};
        String[] namesB = {null, null};
        String[] namesC = {null, null};
        String[] namesD = {null, null};
        int[] timeouts = {600000, 600000};
        defaultScoreNames = new String[]{"", "Kevin", "Boaz", "Noa", "", "Yael", "Miri", "Vera", "Tali", "Gil"};
        // Rows 0 and 1 hold ten descending defaults, and resetHighScores reads only these two
        // rows.
        defaultScoreTimes = new int[][]{{100000, 90000, 80000, 70000, 60000, 50000, 40000, 30000, 20000, 10000},
                {100000, 90000, 80000, 70000, 60000, 50000, 40000, 30000, 20000, 10000},
                {},
                {},
                {},
                {},
                {}};
        int[] slots = {-1, -1, -1, -1, -1};
        System.currentTimeMillis();
        // Starting in state 1 makes the first tick load settings, progress and fonts.
        currentMode = 1;
        cheatsEnabled = false;
        paintedState = 1;
    }

   // clamps the cursor to the layer and scrolls the view when it nears an edge
   private void placeCursor(int x, int y) {
      this.cursorPixelX = x;
      this.cursorPixelY = y;
      // The left and top limits are the margins. The right and bottom limits lie one pixel inside
      // mapWidth minus the margin, so with mapWidth 200 and marginRight 8 the largest x is 191.
      if(this.cursorPixelX < this.marginLeft) {
         this.cursorPixelX = this.marginLeft;
      }

      if(this.cursorPixelY < this.marginTop) {
         this.cursorPixelY = this.marginTop;
      }

      if(this.cursorPixelX >= scene.mapWidth - this.marginRight) {
         this.cursorPixelX = scene.mapWidth - this.marginRight - 1;
      }

      if(this.cursorPixelY >= scene.mapHeight - this.marginBottom) {
         this.cursorPixelY = scene.mapHeight - this.marginBottom - 1;
      }

      // Edge zones are an eighth of the view. With a view 160 pixels wide edgeX is 20, and a
      // cursor within 20 pixels of either side moves the scroll that way by 160 - 80 = 80 pixels.
      int edgeX = this.getViewWidth() / 8;
      int edgeY = this.getViewHeight() / 8;
      int newScrollX = super.scrollX;
      int newScrollY = super.scrollY;
      if(this.cursorPixelX - super.scrollX < edgeX) {
         newScrollX -= this.getViewWidth() - (edgeX << 2);
      }

      if(this.cursorPixelX - super.scrollX > this.getViewWidth() - edgeX) {
         newScrollX += this.getViewWidth() - (edgeX << 2);
      }

      if(this.cursorPixelY - super.scrollY < edgeY) {
         newScrollY -= this.getViewHeight() - (edgeY << 2);
      }

      if(this.cursorPixelY - super.scrollY > this.getViewHeight() - edgeY) {
         newScrollY += this.getViewHeight() - (edgeY << 2);
      }

      // A map at least as wide as the view keeps the scroll within 0..mapWidth - viewWidth. A
      // narrower map is centred with a negative scroll, such as -20 for a 120-pixel map in a
      // 160-pixel view.
      if(scene.mapWidth >= this.getViewWidth()) {
         if(newScrollX < 0) {
            newScrollX = 0;
         }

         if(newScrollX >= scene.mapWidth - this.getViewWidth()) {
            newScrollX = scene.mapWidth - this.getViewWidth();
         }
      } else {
         newScrollX = -(this.getViewWidth() - scene.mapWidth >> 1);
      }

      // The same rule applies vertically, with mapHeight and the view height.
      if(scene.mapHeight >= this.getViewHeight()) {
         if(newScrollY < 0) {
            newScrollY = 0;
         }

         if(newScrollY >= scene.mapHeight - this.getViewHeight()) {
            newScrollY = scene.mapHeight - this.getViewHeight();
         }
      } else {
         newScrollY = -(this.getViewHeight() - scene.mapHeight >> 1);
      }

      // The scroll is applied once, after both axes are settled.
      this.setScroll(newScrollX, newScrollY);
   }

   // accelerates the cursor while a direction is held, with sub-tile precision
   public final void moveCursor(int frameTicks) {
      // The old position is kept so that the area it covered can be repainted after the move.
      int oldX = this.cursorPixelX;
      int oldY = this.cursorPixelY;
      // Right wins when both right and left are held. Moving the opposite way first zeroes the
      // speed, so a reversal starts from rest instead of slowing down.
      if(!this.isRightHeld()) {
         if(this.isLeftHeld()) {
            if(this.cursorSpeedX > 0) {
               this.cursorSpeedX = 0;
            }

            // The fraction grows by the speed before the speed is raised. In this branch, the
            // first tick of a press adds nothing, and later ticks add up to 7000 × 100.
            this.cursorFractionX += this.cursorSpeedX * 100;
            this.cursorSpeedX -= 1000;
            if(this.cursorSpeedX <= -7000) {
               this.cursorSpeedX = -7000;
            }
         } else {
            // With neither key held, the speed drops to 0 at once.
            this.cursorSpeedX = 0;
         }
      } else {
         if(this.cursorSpeedX < 0) {
            this.cursorSpeedX = 0;
         }

         this.cursorFractionX += this.cursorSpeedX * 100;
         this.cursorSpeedX += 1000;
         if(this.cursorSpeedX >= 7000) {
            this.cursorSpeedX = 7000;
         }
      }

      // This second addition runs every frame, so while a direction is held the speed is counted
      // twice per frame. At cursorSpeedX 7000 that adds 1,400,000 units to cursorFractionX.
      this.cursorFractionX += this.cursorSpeedX * 100;
      // Down wins over up; the vertical axis follows the same rules as the horizontal one.
      if(!this.isDownHeld()) {
         if(this.isUpHeld()) {
            if(this.cursorSpeedY > 0) {
               this.cursorSpeedY = 0;
            }

            this.cursorFractionY += this.cursorSpeedY * 100;
            this.cursorSpeedY -= 1000;
            if(this.cursorSpeedY <= -7000) {
               this.cursorSpeedY = -7000;
            }
         } else {
            this.cursorSpeedY = 0;
         }
      } else {
         if(this.cursorSpeedY < 0) {
            this.cursorSpeedY = 0;
         }

         this.cursorFractionY += this.cursorSpeedY * 100;
         this.cursorSpeedY += 1000;
         if(this.cursorSpeedY >= 7000) {
            this.cursorSpeedY = 7000;
         }
      }

      this.cursorFractionY += this.cursorSpeedY * 100;
      // Units per pixel shrink as tiles grow, so the cursor crosses a tile at the same pace
      // whatever its size. A 16-pixel tile gives 125000 units per pixel, and 700000 units moves 5
      // pixels and leaves 75000.
      int unitsPerPixel = 2000000 / scene.tileWidth;
      this.cursorPixelX += this.cursorFractionX / unitsPerPixel;
      // The remainder carries over to the next tick. Java's % keeps the sign, so remainders of
      // leftward movement stay negative.
      this.cursorFractionX %= unitsPerPixel;
      this.cursorPixelY += this.cursorFractionY / unitsPerPixel;
      this.cursorFractionY %= unitsPerPixel;
      // The callback gets the position from before the move. The clamping in placeCursor runs
      // afterwards, so the callback can see an unclamped cursorPixelX and cursorPixelY.
      if(oldX != this.cursorPixelX || oldY != this.cursorPixelY) {
         repaintCursor(this, oldX, oldY);
      }

      // placeCursor clamps the new point and scrolls the view when needed.
      this.placeCursor(this.cursorPixelX, this.cursorPixelY);
   }

   /**
    * Opens the dialog for shownTip; with shownTip -1 nothing changes.
    */
   public final void showTip() {
      if(this.shownTip != -1) {
         this.tipScroll = 0;
         // shownTip is relative, so the text index adds firstTipIndex back: slot 2 with
         // firstTipIndex 28 shows sharedTexts[30].
         int index = this.shownTip + this.firstTipIndex;
         String text = super.sharedTexts[index];
         // Wrapping at dialogTextWidth produces the lines that the dialog scrolls through,
         // starting from the top.
         this.tipLines = GameCanvasBase.wrapText(this.dialogFont, text.toString().toCharArray(), this.dialogTextWidth, (char[][])null);
         this.tipLineCount = this.tipLines.length;
         // tipRows is capped at the wrapped line count, so short texts get a shorter box.
         // tipTop centres the box above the footer image.
         this.tipRows = this.dialogTextHeight / this.dialogFont.height;
         int shown;
         // Example: a dialogTextHeight of 100 with a 16-pixel font gives 6 rows, and a tip of 4
         // wrapped lines then shows 4 rows.
         if(this.tipLineCount <= this.tipRows) {
            shown = this.tipLineCount;
         } else {
            shown = this.tipRows;
         }

         this.tipRows = shown;
         // The subtraction completes before the shift, so the whole free height is halved: a
         // 320-pixel screen, four 16-pixel rows and a 40-pixel button give (320 - 64 - 40) >> 1 =
         // 108.
         this.tipTop = super.screenHeight - this.tipRows * this.dialogFont.height - this.getActionButtonHeight() >> 1;
         this.dialogShown = true;
      }
   }

   // picks distinct entries at random, favouring those used least so far
   public final void pickQueuedPieces() {
      // Seeded from the clock, so each call gives a different draw.
      Random random = new Random(System.currentTimeMillis());

      // This clears the previous choices using the old count, before piecesLeft is replaced by
      // the new visible count.
      for(int index = 0; index < this.piecesLeft; ++index) {
         this.pieceQueue[index] = -1;
      }

      // The new count comes from getVisibleCount, the smaller of the queue length and comboCount2.
      this.piecesLeft = this.getVisibleCount();
      // Use counts are kept per level in levelPickCounts; a level without counts starts from zeros
      // sized to the queue.
      this.pieceUseCounts = super.levelPickCounts[super.currentLevel];
      int allEqual = 1;
      if(this.pieceUseCounts == null) {
         this.pieceUseCounts = new byte[this.pieceQueue.length];

         for(int index = 0; index < this.pieceQueue.length; ++index) {
            this.pieceUseCounts[index] = 0;
         }
      }

      int maxUsage = this.pieceUseCounts[0];
      int[] weights = new int[this.pieceUseCounts.length];

      // allEqual stays 1 only when every count matches the first one; maxUsage ends as the largest
      // count.
      for(int index = 0; index < this.pieceUseCounts.length; ++index) {
         if(maxUsage != this.pieceUseCounts[index]) {
            allEqual = 0;
         }

         if(maxUsage < this.pieceUseCounts[index]) {
            maxUsage = this.pieceUseCounts[index];
         }
      }

      // With equal counts every weight would be 0, so the maximum is raised by one and every
      // weight becomes 1.
      if(allEqual != 0) {
         ++maxUsage;
      }

      int weightedCount = 0;
      int totalWeight = 0;

      // An entry's weight is how far it lags behind the most-used entry: counts {1, 3, 2} give
      // maxUsage 3 and weights {2, 0, 1}.
      for(int index = 0; index < this.pieceUseCounts.length; ++index) {
         weights[index] = maxUsage - this.pieceUseCounts[index];
         totalWeight += weights[index];
         if(weights[index] != 0) {
            ++weightedCount;
         }
      }

      int filled = 0;
      // When no more entries lag than there are places, all lagging entries are taken first. Every
      // weight then grows by one, so the remaining places can go to any entry.
      if(weightedCount <= this.piecesLeft) {
         for(int index = 0; index < this.pieceUseCounts.length; ++index) {
            if(weights[index] != 0) {
               this.pieceQueue[filled] = (byte)(index + this.firstPiece);
               ++this.pieceUseCounts[index];
               ++filled;
            }
         }

         for(int index = 0; index < this.pieceUseCounts.length; ++index) {
            ++weights[index];
            totalWeight += weights[index];
         }
      }

      while(filled < this.piecesLeft) {
         int picked = 0;
         int retry = 1;

         while(retry != 0) {
            picked = 0;
            retry = 0;
            // The draw is a value from 1 to totalWeight - 1; >>> 1 clears the sign bit, so the
            // modulo is never negative.
            int target = (random.nextInt() >>> 1) % (totalWeight - 1) + 1;

            // The empty body walks the cumulative weights until the sum reaches target. It stops
            // at the last entry, so picked never passes the end of pieceUseCounts.
            for(int sum = weights[0]; sum < target && picked < this.pieceUseCounts.length - 1; ++picked, sum += weights[picked]) {
            }

            // An entry already in pieceQueue triggers a new draw. This loops forever if piecesLeft
            // exceeds the number of reachable entries.
            for(int index = 0; index < this.piecesLeft; ++index) {
               if(this.pieceQueue[index] == picked + this.firstPiece) {
                  retry = 1;
               }
            }
         }

         // The accepted index is stored as a piece number, and its use count is raised.
         this.pieceQueue[filled] = (byte)(picked + this.firstPiece);
         ++filled;
         ++this.pieceUseCounts[picked];
      }

      // The updated counts are stored for the level, so the next call favours the entries used
      // least.
      byte[] counts = this.pieceUseCounts;
      if(super.currentLevel != -1) {
         super.levelPickCounts[super.currentLevel] = null;
         super.levelPickCounts[super.currentLevel] = counts;
      }

   }

   private void buildLanguageMenu(int flags, String title) {
      String[] names = super.languageNames;
      // The back value puts 255 in the option bits, which the exit handling of states 5 and 57
      // reads as no selection.
      this.configure(super.menuTexts[25], super.sharedTexts[14], title, 255 << 16 | flags, 1, 1, true);

      for(int index = 0; index < names.length; ++index) {
         // Each entry value carries the language index in bits 16 to 23, so getSelectedOption
         // returns that index.
         this.addEntry(names[index], (String[])null, index << 16 | flags);
      }

      // -1 matches no entry value, so the focus stays on the 0 that configure set.
      this.focusItem(-1);
   }

   // the char at offset holds the count, the following chars the values
   public static int[] readIntArray(int offset, String data) {
      // A count of 3 at offset makes the three following chars the values, each widened from char
      // to int, so every value lies in 0..65535.
      int position = offset + 1;
      char count = data.charAt(offset);
      int[] values = new int[count];

      for(int index = 0; index < count; ++index) {
         values[index] = data.charAt(position);
         ++position;
      }

      return values;
   }

   /**
    * The constructors form one chain, each ignoring its arguments and calling the next by
    * parameter count: 0, 1, 2, 4, 3, 5, 7, 8, 6, 10, 9, 16, 15, 14, 13, 17, 12, 11. The bodies run
    * in reverse order, so the 11-parameter body runs first and the no-argument body last.
    */
   public BallGameCanvas(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
      this(false, false, false, false, false, false, false);
   }

   /**
    * Removes the given pieces from the scene. Every tile id of every variant of those pieces is
    * marked. Each matching cell in the layers whose layerSheets entry is 0 is then set to 0 and
    * repainted.
    */
   private void eraseFoundPieces(byte[] pieces, int from, int to) {
      // Tile ids serve as indexes into this 256-slot table.
      boolean[] matched = new boolean[256];
      int variantCount = this.pieceSet.columns;

      for(; from < to; ++from) {
         byte piece = pieces[from];

         for(int variant = 0; variant < variantCount; ++variant) {
            matched[this.pieceSet.getTile(variant, piece)] = true;
         }
      }

      int sheet = 0;
      // Id 0 is unmarked, so empty cells never count as part of a piece.
      matched[0] = false;
      int[] sizes = super.layerSheets;

      // Only layers whose layerSheets entry is 0 are searched; the hint and hit searches in tick
      // use the same test.
      for(; sheet < sizes.length; ++sheet) {
         if(sizes[sheet] == 0) {
            BitmapFont map = super.layerMaps[sheet];
            int columns = map.columns;
            int rows = map.rows;

            for(int row = 0; row != rows; ++row) {
               for(int column = 0; column != columns; ++column) {
                  if(matched[map.getTile(column, row)]) {
                     if(column >= 0 && row >= 0 && column < map.columns && row < map.rows) {
                        map.data[column + row * map.columns] = 0;
                     }

                     int tileWidth = scene.tileWidth;
                     int tileHeight = scene.tileHeight;
                     // The repaint rectangle is the cell in scene pixels: column 3 with 16-pixel
                     // tiles spans x 48 to 64.
                     this.invalidateMapRect(column * tileWidth, row * tileHeight, (column + 1) * tileWidth, (row + 1) * tileHeight);
                  }
               }
            }
         }
      }

   }

   /**
    * Draws a target level in two passes. The first pass marks in targetRedraw which targets touch
    * a dirty area. The scene is then painted, and finally those targets' tiles, check marks and
    * the cursor are repainted, clipped to the view.
    */
   public final void paintTargetLevel(Graphics graphics) {
      int count = this.targetFound.length;

      // Each target's cell is converted to screen pixels by subtracting the scroll.
      for(int index = 0; index < count; ++index) {
         byte tileX = this.cellCols[index];
         byte tileY = this.cellRows[index];
         int tileWidth = scene.tileWidth;
         int tileHeight = scene.tileHeight;
         boolean[] visible = this.targetRedraw;
         BitmapFont layer = scene;
         int left = tileX * tileWidth;
         int screenLeft = left - super.scrollX;
         int right = left + tileWidth;
         int top = tileY * tileHeight;
         int screenTop = top - super.scrollY;
         int bottom = top + tileHeight;
         int screenRight = right - super.scrollX;
         int screenBottom = bottom - super.scrollY;
         boolean needsRedraw;
         // an overlay tile is redrawn only when it is on screen and touches a dirty rectangle
         if(screenRight >= 0 && screenLeft < layer.viewWidth) {
            if(screenBottom >= 0 && screenTop < layer.viewHeight) {
               int rect = 0;

               while(true) {
                  if(rect >= layer.dirtyCount) {
                     needsRedraw = false;
                     break;
                  }

                  if(layer.dirtyLeft[rect] < screenRight && layer.dirtyRight[rect] > screenLeft && layer.dirtyTop[rect] < screenBottom && layer.dirtyBottom[rect] > screenTop) {
                     needsRedraw = true;
                     break;
                  }

                  ++rect;
               }
            } else {
               needsRedraw = false;
            }
         } else {
            needsRedraw = false;
         }

         visible[index] = needsRedraw;
      }

      // The caller's clip is saved here and restored at the end.
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      this.clipToScene(graphics);
      // A held direction sets textDirty, as in the piece level.
      if(this.isRightHeld() || this.isLeftHeld() || this.isDownHeld() || this.isUpHeld()) {
         super.textDirty = true;
      }

      this.drawScene(graphics);
      this.drawCells(graphics, 0, super.viewY);
      this.drawCursor(graphics, false, 0);
      this.drawSceneLetterbox(graphics);
      GameCanvasBase.clipToView(graphics, 0);
      BitmapFont[] sheets = super.tileSheets;
      int[] sizes = super.layerSheets;
      // The scene layer is drawn again at the scroll position, before the target overlays.
      scene.draw(graphics, 0, 0, super.scrollX, super.scrollY);
      int overlayCount = this.targetTiles.length;

      for(int index = 0; index < overlayCount; ++index) {
         if(this.targetRedraw[index]) {
            byte tileX = this.cellCols[index];
            byte tileY = this.cellRows[index];
            byte[] tiles = this.targetTiles[index];
            int x = tileX * scene.tileWidth - super.scrollX;
            int y = tileY * scene.tileHeight - super.scrollY;

            for(int layer = 0; layer < tiles.length; ++layer) {
               if(tiles[layer] != 0) {
                  // Tile bytes are one more than the frame, and & 255 reads them unsigned, so a
                  // stored -1 gives frame 254.
                  sheets[sizes[layer]].drawFrame(graphics, x, y, (tiles[layer] & 255) - 1, 0);
               }
            }
         }
      }

      this.drawCells(graphics, 0, 0);
      this.drawCursorAt(graphics, this.cursorPixelX - super.scrollX, this.cursorPixelY - super.scrollY, false, 0);
      this.drawLetterbox(graphics, 0, 0);
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      // This frame uses up the dirty rectangles.
      scene.dirtyCount = 0;
      this.drawLevelBars(graphics);
   }

   /**
    * Draws the piece level: the bar with wanted names and count at the top, the scene, the hint
    * marker, the cursor or the miss flash, and the found popup.
    */
   protected final void paintPieceLevel(Graphics graphics) {
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      // Clipped to the top bar, whose height is comboCount2.
      graphics.setClip(0, 0, super.screenWidth, this.comboCount2);

      // Each colour fills one pixel further in; with a single border colour the frame covers the
      // whole bar.
      for(int index = 0; index < borderColors.length; ++index) {
         graphics.setColor(borderColors[index]);
         graphics.fillRect(index, index, super.screenWidth - (index << 1), this.comboCount2 - (index << 1));
      }

      for(int index = 0; index < counterBoxColors.length; ++index) {
         graphics.setColor(counterBoxColors[index]);
         // Each further count box colour is inset by one more pixel on each side.
         graphics.fillRect(super.screenWidth - 14 + borderColors.length + index, borderColors.length + index, this.counterWidth + (counterBoxColors.length - 1 << 1) - (index << 1), this.comboCount2 - (borderColors.length << 1) - (index << 1));
      }

      // Anchor 17 is TOP | HCENTER: the count is centred in the box and starts half a font height
      // above the bar's middle.
      this.pieceCountFont.drawChars(graphics, this.piecesLeftText, 0, this.piecesLeftText.length, super.screenWidth - 14 + (borderColors.length + (counterBoxColors.length - 1) + (this.counterWidth >> 1)), (this.comboCount2 >> 1) - (this.pieceCountFont.height >> 1), 17);
      this.drawLines(graphics, this.pieceListFont, this.pieceNameLines, 0, 2, borderColors.length + this.counterWidth + (counterBoxColors.length - 1 << 1) + accentColors.length + 2, borderColors.length + (accentColors.length - 1) + 1, 20);
      this.clipToScene(graphics);
      this.drawScene(graphics);
      if(this.hintImage != null) {
         Image image = this.hintImage;
         // The hint image is a strip of equal frames. The clip shows one frame, and shifting the
         // strip left by frameIndex × width selects it: frame 2 of 16-pixel frames shifts the
         // strip by 32 pixels.
         int frameOffset = this.frameIndex * this.hintFrameWidth;
         int x = this.hintSpriteX - super.scrollX;
         int y = this.launchY - super.scrollY + super.viewY;
         int width = this.hintFrameWidth;
         int height = this.hintImage.getHeight();
         int savedClipX = graphics.getClipX();
         int savedClipY = graphics.getClipY();
         int savedClipWidth = graphics.getClipWidth();
         int savedClipHeight = graphics.getClipHeight();
         graphics.clipRect(x, y, width, height);
         graphics.drawImage(image, x - frameOffset, y, 20);
         graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
      }

      if(this.isMissFlashing()) {
         // The second check repeats the first. Markers blink using the low bit of missBlinkStep.
         if(this.isMissFlashing()) {
            repaintCursor(this, this.cursorPixelX, this.cursorPixelY);
            this.drawCursor(graphics, true, this.missBlinkStep & 1);
         }
      } else {
         this.drawCursor(graphics, false, 0);
      }

      this.drawSceneLetterbox(graphics);
      // The popup box is the name width plus an eighth of the screen, and drawBox widens it to at
      // least minWidth.
      if(this.isFoundPopupShown()) {
         int textWidth = 0;
         int popupX = this.getHalfWidth();
         int popupY = this.getPopupY();
         if(this.popupLines != null) {
            textWidth = super.plainFont.charsWidth(this.popupLines[0], 0, this.popupLines[0].length);
         }

         this.drawBox(graphics, popupX, popupY, textWidth + (super.screenWidth >> 3));
         if(this.popupSheet != null) {
            BitmapFont sprite = this.popupSheet;
            // The sprite sits half a text height above the box centre, centred on its frame size.
            int spriteY = popupY - (this.getPopupTextHeight() >> 1);
            int frame = this.popupFrame;
            int savedClipX = graphics.getClipX();
            int savedClipY = graphics.getClipY();
            int savedClipWidth = graphics.getClipWidth();
            int savedClipHeight = graphics.getClipHeight();
            int left = popupX - (sprite.frameWidths[frame] >> 1);
            int top = spriteY - (sprite.frameHeights[frame] >> 1);
            short width = sprite.frameWidths[frame];
            short height = sprite.frameHeights[frame];
            // Frames with no width or height are skipped.
            if(width >= 1 && height >= 1) {
               graphics.clipRect(left, top, width, height);
               // The frame offsets shift the sheet image so that the frame's pixels land inside
               // the clipped box.
               int drawX = left - sprite.frameOffsetX[frame];
               int drawY = top - sprite.frameOffsetY[frame];

               try {
                  byte imageIndex = sprite.frameImage[frame];
                  graphics.drawImage(sprite.images[imageIndex], drawX, drawY, 20);
               } catch (RuntimeException ignored) {
                  // a frame without a loaded image is simply not drawn
               }

               graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
            }
         }

         if(this.popupLines != null) {
            BitmapFont font = super.plainFont;
            char[][] lines = this.popupLines;
            int lineCount = this.popupLines.length;
            int lineOffset = this.getPopupTextHeight();
            // Names start half a box height below the centre minus one text height, centred by
            // align 1.
            this.drawLines(graphics, font, lines, 0, lineCount, popupX, popupY + ((this.getBoxHeight() >> 1) - lineOffset), 1);
         }
      }

      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      scene.dirtyCount = 0;
      this.drawLevelBars(graphics);
   }

   public final void paintContent(Graphics graphics) {
      // After an error, only the error text is drawn.
      if(this.errorLines != null) {
         try {
            graphics.setColor(16777188);
            graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
            this.drawLines(graphics, super.plainFont, this.errorLines, 0, this.errorLines.length, 0, 0, 20);
            return;
         } catch (Exception error) {
            error.printStackTrace();
            this.shutdown();
            return;
         }
      } else {
         try {
            // While loading, the progress bar is drawn instead of content.
            if(this.isLoadingDone()) {
               paintedState = currentMode;
               switch(currentMode) {
               // paintPage draws every menu state.
               case 2:
               case 3:
               case 4:
               case 5:
               case 6:
               case 7:
               case 8:
               case 9:
               case 17:
               case 18:
               case 23:
               case 24:
               case 26:
               case 52:
               case 53:
               case 57:
               case 68:
               case 70:
               case 71:
               case 72:
               case 73:
               case 74:
               case 75:
               case 76:
               case 77:
               case 91:
               case 92:
               case 94:
               case 95:
               case 96:
               case 97:
               case 100:
               case 109:
               case 113:
                  this.paintPage(graphics);
                  return;
               case 12:
               case 69:
                  // Pages 12 and 69 may first draw the level they pause, chosen by advanceStep.
                  if(this.sceneBehindMenu) {
                     this.invalidateScene();
                     super.textDirty = true;
                     // While the hero is in town, the step result chooses which scene draws
                     // underneath the paintPage overlay.
                     switch(this.advanceStep()) {
                     case 13:
                        this.paintPieceLevel(graphics);
                        break;
                     case 14:
                        this.paintTargetLevel(graphics);
                        break;
                     case 15:
                        this.paintMemoryLevel(graphics);
                     }
                  }

                  this.paintPage(graphics);
                  return;
               // Level states draw the tip dialog on top while it is open.
               case 13:
                  this.paintPieceLevel(graphics);
                  if(this.dialogShown) {
                     this.paintDialog(graphics);
                     return;
                  }
                  break;
               case 14:
                  this.paintTargetLevel(graphics);
                  if(this.dialogShown) {
                     this.paintDialog(graphics);
                     return;
                  }
                  break;
               case 15:
                  this.paintMemoryLevel(graphics);
                  if(this.dialogShown) {
                     this.paintDialog(graphics);
                     return;
                  }
                  break;
               default:
                  break;
               // Splash states fill the screen with splashColor and centre the splash image.
               case 55:
               case 56:
               case 65:
                  graphics.setColor(super.splashColor);
                  graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
                  Image banner = super.splashImage;
                  if(banner != null) {
                     graphics.drawImage(banner, super.screenWidth - banner.getWidth() >> 1, super.screenHeight - banner.getHeight() >> 1, 20);
                  }

                  // State 55 shows only the image. States 56 and 65 add sharedTexts[24] at the
                  // bottom, on a black band sized to the widest line.
                  if(currentMode != 55) {
                     int maxWidth = 0;
                     String[] lines = this.wrapStrings(super.boldFont, super.sharedTexts[24], (String[])null, super.screenWidth);
                     int y = super.screenHeight - super.boldFont.height * lines.length - 2;

                     for(int index = 0; index < lines.length; ++index) {
                        int lineWidth = super.boldFont.stringWidth(lines[index], lines[index].length());
                        if(lineWidth > maxWidth) {
                           maxWidth = lineWidth;
                        }
                     }

                     graphics.setColor(0);
                     graphics.fillRect((super.screenWidth - maxWidth >> 1) - 1, y, maxWidth + 2, super.boldFont.height * lines.length);

                     for(int index = 0; index < lines.length; ++index) {
                        super.boldFont.drawString(graphics, lines[index], super.screenWidth >> 1, y, 17);
                        y += super.boldFont.height;
                     }
                  }
               }
            } else {
               // The bar lies 15 pixels above the bottom edge.
               int barY = super.screenHeight - 5 - 10;
               if(this.loadingBackdrop) {
                  graphics.setColor(4161173);
                  graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
               }

               graphics.fillRect(0, barY - 2, super.screenWidth - 1, 8);
               graphics.setColor(8354165);
               graphics.drawRect(0, barY - 2, super.screenWidth - 1, 8);
               graphics.setColor(13434880);
               // The fill grows with progress: a 240-pixel screen at 3 of 6 steps gives 234 × 3 /
               // 6 + 2 = 119 pixels.
               graphics.fillRect(2, barY, (super.screenWidth - 6) * this.loadProgress / this.loadTotal + 2, 5);
               // The loading text appears only with a backdrop, a loaded bold font, and either a
               // single language or a language already chosen.
               if((!this.hasMultipleLanguages() || super.languageIndex != 255) && super.boldFont != null && this.loadingBackdrop) {
                  super.boldFont.drawString(graphics, super.sharedTexts[0], super.screenWidth / 2, barY - 4, 33);
                  return;
               }
            }

            return;
         } catch (Exception error) {
            error.printStackTrace();
            // Any exception while painting becomes the error text, shown from the next frame on.
            this.errorLines = GameCanvasBase.wrapText(super.boldFont, error.toString().toCharArray(), super.screenWidth, (char[][])null);
            return;
         }
      }
   }

   // draws the current state's screen: the menus, the three kinds of level, the splash and the
   // loading bar
   public final void render(Graphics graphics) {
      this.paintContent(graphics);
   }

   // draws the memory game: 25 cards in a 5 x 5 grid, face down, turning, face up or cleared,
   // and the cursor frame sliding to its card
   private void paintMemoryLevel(Graphics graphics) {
      // The board area leaves a band as tall as the top bar at both top and bottom.
      int top = this.getTopBarHeight();
      int height = super.screenHeight - (top << 1);
      // Cells are square: a 240 × 280 area gives 48-pixel cells and a 240-pixel board.
      int cell = Math.min(super.screenWidth, height) / 5;
      // The board is centred in both directions.
      int left = super.screenWidth - cell * 5 >> 1;
      int upper = top + (height - cell * 5 >> 1);
      graphics.setColor(counterBoxColors[0]);
      graphics.fillRect(0, top, super.screenWidth, height);

      for(int index = 0; index < 25; ++index) {
         // Each card is inset by 2 pixels inside its cell.
         int x = left + index % 5 * cell + 2;
         int y = upper + index / 5 * cell + 2;
         int size = cell - 4;
         int state = this.cardBoard[1][index];
         int frame = this.cardBoard[2][index];
         // a turning card narrows to its middle and opens again, four frames each way
         int width = size;
         if(state == 4 || state == 7) {
            // Frames 0, 1, 2, 3 of a turn give widths size, size/3, size/3 and size. Turning back
            // uses frames 0 to -3, made positive by the inner abs.
            width = size * Math.abs(Math.abs(frame) * 2 - 3) / 3;
         }

         // A card turning up shows its face from frame 2, and a card turning back keeps its face
         // until frame -1.
         boolean faceUp = state == 2 || state == 4 && frame >= 2 || state == 7 && frame > -2;
         if(state == 3) {
            continue;
         }

         int value = this.cardBoard[0][index];
         // Face-down cards take borderColors[0]; face-up cards take one colour for the joker and
         // another for all other values.
         graphics.setColor(!faceUp ? borderColors[0] : value == 12 ? 13434880 : 12136711);
         graphics.fillRect(x + (size - width >> 1), y, width, size);
         if(faceUp) {
            // Values show as 1 to 12, and the joker as *.
            super.boldFont.drawString(graphics, value == 12 ? "*" : Integer.toString(value + 1), x + (size >> 1), y + (size - super.boldFont.height >> 1), 17);
         }
      }

      // the cursor frame; while it slides, the offsets lead it to its card
      int x = left + this.cursorCell % 5 * cell + this.slideOffsetX;
      int y = upper + this.cursorCell / 5 * cell + this.slideOffsetY;
      graphics.setColor(16776960);
      // The frame is two rectangles, one inside the other.
      graphics.drawRect(x, y, cell - 1, cell - 1);
      graphics.drawRect(x + 1, y + 1, cell - 3, cell - 3);
      // textDirty is set on every memory frame.
      super.textDirty = true;
      this.drawLevelBars(graphics);
   }

    // Redraws the current page once its layout has been marked as changed.
    public final void paintPage(Graphics graphics) {
        // Nothing is drawn unless refreshLayout or another caller has set menuDirty.
        if (menuDirty) {
            menuDirty = false;
            switch (pageStyle) {
                case 1:
                    drawBackdrop(graphics, true);
                    drawTextLines(graphics);
                    break;
                case 3:
                    clearScreen(graphics);
                    drawBounds(graphics, 15461343);
                    break;
                case 4:
                    clearScreen(graphics);
                    drawTextLines(graphics);
                    break;
                case 5:
                    int y = 0;
                    graphics.setColor(0);
                    // Black lines on every second row and column leave the pixels in between as
                    // they were.
                    while (y < super.screenHeight) {
                        graphics.fillRect(0, y, super.screenWidth, 1);
                        y += 2;
                    }
                    for (int x = 0; x < super.screenWidth; x += 2) {
                        graphics.fillRect(x, 0, 1, super.screenHeight);
                    }
                    drawBounds(graphics, 1653320);
                    break;
                case 6:
                    clearScreen(graphics);
                    break;
                case 7:
                    drawBackdrop(graphics, false);
                    drawTextLines(graphics);
                    int headerHeight = 0;
                    boolean hasIcon = false;
                    int blockHeight = 0;
                    // The block height adds the icon (or the check mark height), the caption (two
                    // rows on page 95) and the description rows.
                    if (entryIcons[focusedEntry] != null) {
                        hasIcon = true;
                        blockHeight += entryIcons[focusedEntry].getHeight();
                    } else {
                        blockHeight += getCheckIconHeight();
                    }
                    if (captions[focusedEntry] != null) {
                        blockHeight += activeTypeface.height;
                        if (paintedState == 95) {
                            blockHeight += activeTypeface.height;
                        }
                    }
                    if (descriptions[focusedEntry] != null) {
                        blockHeight += descriptions[focusedEntry].length * activeTypeface.height;
                    }
                    headerHeight += super.plainFont.height;
                    // Centre the icon, caption and description block vertically.
                    int blockTop = headerHeight + ((super.screenHeight - getTextRowHeight() - headerHeight) - blockHeight >> 1);
                    int centerX = super.screenWidth >> 1;
                    int drawY = blockTop;
                    // The icon is centred at the top of the block; without an icon, half a check
                    // height is left above and half below.
                    if (hasIcon) {
                        entryIcons[focusedEntry].getWidth();
                        graphics.drawImage(entryIcons[focusedEntry], centerX, blockTop, 17);
                        drawY += entryIcons[focusedEntry].getHeight();
                    } else {
                        drawY += getCheckIconHeight() >> 1;
                    }
                    if (badges[focusedEntry] != null) {
                        // With an icon, the badge is centred on the icon's top-right corner;
                        // without one, on the middle of the check space.
                        int badgeX = !hasIcon ? centerX : centerX + (entryIcons[focusedEntry].getWidth() >> 1);
                        int badgeY = !hasIcon ? drawY : drawY - entryIcons[focusedEntry].getHeight();
                        graphics.drawImage(badges[focusedEntry], badgeX, badgeY, 3);
                    }
                    if (!hasIcon) {
                        drawY += getCheckIconHeight() >> 1;
                    }
                    if (captions[focusedEntry] != null) {
                        activeTypeface.drawChars(graphics, captions[focusedEntry].toCharArray(), 0, captions[focusedEntry].length(), centerX, drawY, 17);
                        drawY += activeTypeface.height;
                    }
                    if (descriptions[focusedEntry] != null) {
                        for (int row = 0; row < descriptions[focusedEntry].length; row++) {
                            if (row == 1) {
                                // Underline separating the first description line from the rest.
                                drawY++;
                                char[] rowChars = descriptions[focusedEntry][row].toCharArray();
                                int underlineWidth = activeTypeface.charsWidth(rowChars, 0, rowChars.length);
                                graphics.setColor(4867642);
                                graphics.drawLine(centerX - (underlineWidth >> 1), drawY, centerX + (underlineWidth >> 1), drawY);
                                drawY += 2;
                            }
                            if (descriptions[focusedEntry][row] != null) {
                                activeTypeface.drawChars(graphics, descriptions[focusedEntry][row].toCharArray(), 0, descriptions[focusedEntry][row].length(), centerX, drawY, 17);
                                drawY += activeTypeface.height;
                            }
                        }
                    }
                    // hasFlag pages draw the right arrow at the right edge and the left arrow one
                    // image width in from the left, both at mid-height.
                    if (hasFlag) {
                        Image image = super.arrowRightImage;
                        if (image != null) {
                            graphics.drawImage(image, super.screenWidth - image.getWidth() - 2, super.screenHeight >> 1, 10);
                        }
                        Image leftImage = super.arrowLeftImage;
                        if (leftImage != null) {
                            graphics.drawImage(leftImage, leftImage.getWidth() + 2, super.screenHeight >> 1, 6);
                        }
                    }
                    // A confirm label that is already set is kept. Only a missing one is filled
                    // with the select action and selectLabel.
                    if (entryEnabled[focusedEntry]) {
                        if (super.leftLabel == null) {
                            super.leftIcon = super.positiveKeyIcon;
                            super.leftLabel = selectLabel;
                        }
                        break;
                    } else {
                        // A disabled entry removes the confirm softkey.
                        super.leftIcon = null;
                        super.leftLabel = null;
                        break;
                    }
                case 8:
                case 9:
                case 10:
                    drawBackdrop(graphics, false);
                    drawTextLines(graphics);
                    break;
            }
            // Flag 1 pages draw a box behind the focused entry's visible rows.
            if ((menuFlags & 1) != 0) {
                // Highlight behind the selected entry's rows.
                int centeredLeft = (super.screenWidth >> 1) - (highlightWidth >> 1);
                // An odd highlight width starts one pixel further left: width 51 on a 240-pixel
                // screen gives 120 - 25 - 1 = 94.
                int boxLeft = centeredLeft - (((highlightWidth & 1) == 0) ? 0 : 1);
                int boxTop = highlightTop - 1;
                int boxWidth = highlightWidth;
                // The box runs from one pixel above highlightTop down to highlightBottom.
                int boxHeight = highlightBottom - highlightTop + 1 + 1;
                fillColorRect(graphics, boxLeft, boxTop, boxWidth, boxHeight, 12136711);
            }
            // Flag 16 pages show one entry in the detail layout and draw no list.
            if ((menuFlags & 16) == 0) {
                int rowY = rowTop;
                for (int line = 0; line < elapsedTicks; line++) {
                    // Each row finds its entry through findSegment to pick the icon.
                    Image image = entryIcons[findSegment(line + firstVisibleRow)];
                    int iconWidth = 0;
                    if (image != null) {
                        iconWidth = image.getWidth();
                    }
                    int rowWidth = activeTypeface.stringWidth(lines[line + firstVisibleRow], lines[line + firstVisibleRow].length()) + iconWidth;
                    // Rows are centred with the icon width included.
                    int imageX = super.screenWidth - rowWidth >> 1;
                    // The icon is drawn only on the first row of its entry.
                    if (image != null && (line + firstVisibleRow == 0 || findSegment(line + firstVisibleRow) != findSegment(line + firstVisibleRow - 1))) {
                        graphics.drawImage(image, imageX, rowY, 20);
                        imageX += image.getWidth();
                    }
                    activeTypeface.drawString(graphics, lines[line + firstVisibleRow], imageX, rowY, 20);
                    rowY += rowHeight;
                    // The cursor is shown only for entry 1, in input mode, when cyclingKey is -1.
                    if (findSegment(line + firstVisibleRow) == 1 && (menuFlags & 12) != 0 && cyclingKey == -1) {
                        // Text cursor after the input line.
                        int caretWidth = activeTypeface.stringWidth("W", 1);
                        graphics.setColor(0);
                        graphics.fillRect(imageX + rowWidth, rowY, caretWidth, 3);
                        graphics.setColor(16777215);
                        graphics.fillRect(imageX + rowWidth + 1, rowY + 1, caretWidth - 2, 1);
                    }
                }
                graphics.setColor(0);
                // The arrows show that more rows lie above or below the window.
                if (firstVisibleRow > 0) {
                    graphics.drawImage(super.arrowUpImage, boundsX + boundsRight >> 1, boundsY, 17);
                }
                if (firstVisibleRow + elapsedTicks < totalLines) {
                    graphics.drawImage(super.arrowDownImage, boundsX + boundsRight >> 1, boundsBottom - super.arrowUpImage.getHeight(), 17);
                }
            }
            // Softkeys are drawn last, over the bottom text row.
            drawSoftKeys(graphics, getTextRowHeight());
        }
    }

    /**
     * Advances the found popup or the miss flash by one tick and marks their screen areas for
     * repaint; deltaMs is not read.
     */
    public final void animate(int deltaMs) {
        if (isFoundPopupShown()) {
            // The first clip is applied only between 1500 and 2000 ms of the intro. Each call
            // advances popupTime by a fixed 100, whatever deltaMs is.
            if (1500 <= popupTime && popupTime < 2000) {
                // This rectangle covers the whole popup box, widened by an eighth of the screen.
                int halfWidth = (minWidth >> 1) + 1 + (super.screenWidth >> 3);
                int halfHeight = (getBoxHeight() >> 1) + 1;
                int centerX = getHalfWidth();
                int centerY = getPopupY();
                invalidateScreenRect(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            }
            // The content width is the width of the first name line, at least minWidth.
            int contentWidth = 0;
            if (popupLines != null) {
                contentWidth = super.plainFont.charsWidth(popupLines[0], 0, popupLines[0].length);
            }
            if (minWidth > contentWidth) {
                contentWidth = minWidth;
            }
            int margin = super.screenWidth >> 3;
            int height = getPopupTextHeight();
            int halfHeight = (getBoxHeight() >> 1) + 1;
            int halfWidth = (contentWidth >> 1) + margin;
            int popupX = getHalfWidth();
            int popupY = getPopupY();
            // Two strips at the sides of the box's bottom text area are repainted on every tick.
            invalidateScreenRect(popupX - halfWidth, popupY + halfHeight - height, popupX - halfWidth + margin, popupY + halfHeight);
            invalidateScreenRect(popupX + (contentWidth >> 1), popupY + halfHeight - height, popupX + halfWidth, popupY + halfHeight);
            popupTime += 100;
        } else if (isMissFlashing()) {
            // The layer is refreshed and missBlinkStep advanced on every second tick only. When
            // missBlinkStep reaches 2 it is reset to -1, which ends the transition.
            if ((missBlinkTicks & 1) == 0) {
                invalidateScene();
                missBlinkStep++;
            }
            missBlinkTicks++;
            if (missBlinkStep == 2) {
                missBlinkStep = -1;
            }
        }
    }

    /**
     * Lays out the list area for the page style, rebuilds the row list and moves the focus to the
     * entry whose value is index.
     */
    public final void focusItem(int index) {
        // The list leaves a margin of 1/25 of the screen width on both sides and stops above the
        // bottom text row.
        int l = super.screenWidth / 25;
        int r = super.screenWidth - l;
        int b = super.screenHeight - getTextRowHeight();
        setBoundsRect(l, 0, r, b);
        int t = 0;
        switch (pageStyle) {
            case 1:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                // Pages with a title start the list below the wrapped title.
                if (titleLines != null) {
                    t += titleLines.length * titleFont.height;
                    break;
                }
                break;
            case 5:
                // Style 5 centres the box on its content. Six rows of 16 plus two 8-pixel arrows
                // give 112, so with b at 290 the box runs from 81 to 209.
                int lineCount = 0;
                for (int item = 0; item < menuEntryCount; item++) {
                    lineCount += wrapLabel(item).length;
                }
                int contentHeight = (lineCount * rowHeight) + (super.arrowUpImage.getHeight() << 1);
                int top = (b - contentHeight) >> 1;
                t = top - (rowHeight >> 1);
                int bottom = top + contentHeight + (rowHeight >> 1);
                if (bottom > b) {
                    bottom = b;
                    t = b - contentHeight;
                }
                b = bottom;
                // The top is never placed above 8.
                if (t < 8) {
                    t = 8;
                    break;
                }
                break;
        }
        setBoundsRect(l, t, r, b);
        // flattenItems must run before the index lookup, since that lookup reads lines, totalLines
        // and findSegment.
        choiceMade = false;
        flattenItems();
        // Flag 16 pages search entries; other pages search rows.
        if ((menuFlags & 16) != 0) {
            for (int i = 0; i < menuEntryCount; i++) {
                if (index == entryValues[i]) {
                    focusedEntry = i;
                    upperCase = true;
                    refreshLayout();
                    return;
                }
            }
        }
        // The break keeps the first matching row, so focusedEntry lands on the top line of a
        // multi-line entry. If nothing matches, focusedEntry keeps its old value.
        for (int i = 0; i < totalLines; i++) {
            if (index == entryValues[findSegment(i)]) {
                focusedEntry = i;
                break;
            }
        }
        upperCase = true;
        refreshLayout();
    }

    // Works out the visible rows, scroll position and highlight of the list.
    final void refreshLayout() {
        // Flag 16 pages skip the row layout and only mark the page for redraw.
        if ((menuFlags & 16) == 0) {
            int boxHeight = boundsBottom - boundsY;
            // The usable height is the box minus three arrow heights: a 200-pixel box with 8-pixel
            // arrows leaves 176, which fits 11 rows of 16.
            int arrowsHeight = super.arrowUpImage.getHeight() << 2;
            int usable_height = boxHeight - (arrowsHeight - super.arrowUpImage.getHeight());
            elapsedTicks = usable_height / rowHeight;
            if (elapsedTicks > totalLines) {
                elapsedTicks = totalLines;
            }
            // This restores boxHeight to the full bounds height, so the rows are centred in
            // the whole box and not in the reduced area.
            boxHeight = usable_height + (arrowsHeight - super.arrowUpImage.getHeight());
            if ((menuFlags & 2) != 0) {
                firstVisibleRow = focusedEntry;
            } else {
                // This centres the selected row in the window. Flag 2 instead pins the selected
                // row to the top. The clamps below keep the window inside 0..totalLines-elapsedTicks.
                firstVisibleRow = focusedEntry - (elapsedTicks >> 1);
            }
            if (firstVisibleRow < 0) {
                firstVisibleRow = 0;
            }
            // When elapsedTicks equals totalLines this clamps firstVisibleRow to 0. The order of the two
            // clamps matters only when that bound would be negative, and it cannot be, because
            // elapsedTicks was already capped at totalLines.
            if (firstVisibleRow > totalLines - elapsedTicks) {
                firstVisibleRow = totalLines - elapsedTicks;
            }
            // Rows are centred in the box: 11 rows of 16 in 200 pixels start 12 pixels below
            // boundsY.
            rowTop = boundsY + ((boxHeight - (elapsedTicks * rowHeight)) >> 1);
            int selectedEntry = findSegment(focusedEntry);
            // If no row of the selected entry is in the window, highlightTop stays -1. highlightBottom then
            // keeps its previous value, and the highlight in paintPage uses both.
            highlightTop = -1;
            int rowY = rowTop;
            for (int i = firstVisibleRow; i < firstVisibleRow + elapsedTicks; i++) {
                if (selectedEntry == findSegment(i) && highlightTop == -1) {
                    highlightTop = rowY;
                }
                rowY += rowHeight;
                if (selectedEntry == findSegment(i)) {
                    // highlightBottom ends as the bottom edge of the last visible row of the selected
                    // entry, because rowY has already been advanced past it.
                    highlightBottom = rowY;
                }
            }
            // Here menuFlags is compared with == rather than masked, so input mode applies only when
            // 4 or 8 is the only flag set. captions[1] must be non-null in that mode.
            if (menuFlags == 4 || menuFlags == 8) {
                // The confirm softkey appears once the text reaches minInputLength; the right
                // softkey is back while the text is empty and delete otherwise.
                if (captions[1].length() >= minInputLength) {
                    super.leftLabel = super.sharedTexts[14];
                    super.leftIcon = super.positiveKeyIcon;
                } else {
                    super.leftLabel = null;
                    super.leftIcon = null;
                }
                if (captions[1].length() <= 0) {
                    super.rightLabel = super.sharedTexts[11];
                    super.rightIcon = super.backIcon;
                } else {
                    super.rightLabel = super.sharedTexts[13];
                    super.rightIcon = super.deleteIcon;
                }
            }
            // The highlight width is the widest visible row of the focused entry.
            highlightWidth = 0;
            for (int i = firstVisibleRow; i < firstVisibleRow + elapsedTicks; i++) {
                if (selectedEntry == findSegment(i)) {
                    highlightWidth = Math.max(activeTypeface.charsWidth(lines[i].toCharArray(), 0, lines[i].length()), highlightWidth);
                }
            }
            // The icon width is added once per entry, on its first visible row, as the icon is drawn.
            for (int i = firstVisibleRow; i < firstVisibleRow + elapsedTicks; i++) {
                if (selectedEntry == findSegment(i) && entryIcons[selectedEntry] != null) {
                    highlightWidth += entryIcons[selectedEntry].getWidth();
                    break;
                }
            }
        }
        // This marks the layout as changed so that paintPage redraws on its next call. Nothing is
        // painted until then.
        menuDirty = true;
    }

    /**
     * Runs once the target state's resources are loaded. It builds the page and sets softkeys or
     * splash timing, then starts or stops music when the state actually changed.
     */
    private void enterMode(int fromMode, int toMode) {
        // Entering state 3 makes it the help return target and starts menu music once after a
        // resource group change.
        if (toMode == 3) {
            super.helpReturnState = 3;
            if ((menuMusicPending) != false) {
                startMusic(0, false);
                menuMusicPending = false;
            }
        }
        switch (toMode) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 17:
            case 18:
            case 23:
            case 26:
            case 53:
            case 57:
            case 68:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 77:
            case 91:
            case 92:
            case 94:
            case 95:
            case 96:
            case 97:
            case 100:
            case 109:
            case 111:
            case 112:
            case 113:
                // Menu states build their page and turn on the loading backdrop for later loads.
                loadingBackdrop = true;
                buildMenu(toMode);
                break;
            case 12:
            case 69:
                // Pause pages make help return to state 12.
                super.helpReturnState = 12;
                buildMenu(toMode);
                break;
            case 13:
            case 14:
            case 15:
                // Key 13 shows a yes option only while nameListOverflow is set and dialogShown is
                // clear. Keys 14 and 15 always show just no.
                if (toMode == 13 && (!nameListOverflow || dialogShown) || toMode == 14 || toMode == 15) {
                    super.leftLabel = null;
                    super.leftIcon = null;
                } else {
                    super.leftLabel = super.sharedTexts[21];
                    super.leftIcon = super.moreIcon;
                }
                // Levels always show the right softkey with the negative key icon; the left one
                // follows the rule above.
                super.rightLabel = super.sharedTexts[15];
                super.rightIcon = super.negativeKeyIcon;
                super.textDirty = true;
                invalidateScene();
                break;
            case 55:
                loadingBackdrop = false;
                // State 55 lasts 1 second and state 65 lasts 10 seconds; tick checks both against
                // splashEndTime.
                super.splashEndTime = System.currentTimeMillis() + 1000;
                break;
            case 65:
                loadingBackdrop = true;
                super.splashEndTime = System.currentTimeMillis() + 10000;
                break;
            default:
                break;
        }
        // Music changes only on a real state change while the game is running.
        if (toMode != fromMode && (super.running)) {
            switch (toMode) {
                default:
                    break;
                case 12:
                case 69:
                    // Pause pages stop music.
                    stopMusic();
                    break;
                case 92:
                    boolean startOk;
                    // Key 92 acts only when the current storySteps entry is exactly {92, -1, ...}.
                    // animationIndex must be a valid index here.
                    if (storySteps[animationIndex][0] == 92 && storySteps[animationIndex][1] == -1) {
                        startOk = true;
                    } else {
                        startOk = false;
                    }
                    if (startOk != false) {
                        startMusic(0, true);
                        break;
                    }
                    break;
                case 13:
                case 14:
                case 15:
                    // Levels start track 1 with restart set.
                    startMusic(1, true);
                    break;
            }
        }
    }

    /**
     * Queues the load steps of a resource group; tick runs them before the new state is entered.
     */
    public final void loadResourceGroup(int newGroup) {
        int oldGroup = loadedState;
        if (newGroup == loadedState) {
            return;
        }
        // releaseResources also drops the load queue. After any group other than 1, the new steps
        // therefore replace the old ones; after group 1 they are appended.
        if (loadedState != 1) {
            releaseResources();
        }
        menuMusicPending = true;
        // Music stops on every group change.
        stopMusic();
        // Each group lists load step numbers run by tick's loading branch. Group 6 shows why the
        // order counts: step 18 sets comboCount2 and pieceListWidth before step 16 builds the
        // scene and step 15 wraps the names.
        switch (newGroup) {
            case 1:
                appendShorts(new short[]{1, 27, 31, 7});
                break;
            case 2:
                appendShorts(new short[]{2, 4, 5, 6, 8, 9});
                break;
            case 3:
                appendShorts(new short[]{2});
                break;
            case 4:
                appendShorts(new short[]{2});
                break;
            case 5:
                appendShorts(new short[]{2, 8, 9, 5});
                break;
            case 6:
                appendShorts(new short[]{10, 13, 35, 18, 16, 17, 15});
                break;
            case 7:
                appendShorts(new short[]{12, 13, 35, 20, 21, 22});
                break;
            case 8:
                appendShorts(new short[]{11, 13, 35, 23, 24, 25, 26});
                break;
            case 9:
                appendShorts(new short[]{28, 33});
                break;
            case 11:
                appendShorts(new short[]{30, 2});
                break;
            case 12:
                appendShorts(new short[]{2, 3, 33});
                break;
            case 13:
                appendShorts(new short[]{2, 4, 5, 8, 9, 34});
                break;
            case 14:
                appendShorts(new short[]{2, 4, 5, 8, 9, 32, 34});
                break;
            case 15:
            case 16:
                appendShorts(new short[]{2, 4, 5, 8, 9, 14});
                break;
            case 17:
                appendShorts(new short[]{2, 4, 5, 8, 9, 36});
                break;
        }
        // Leaving a level group queues step 14, which stores settings and progress. Leaving group
        // 15 does so only when no story has started.
        switch (oldGroup) {
            case 6:
            case 7:
            case 8:
                appendShorts(new short[]{14});
                break;
            case 15:
                if (!((isStoryStarted()))) {
                    appendShorts(new short[]{14});
                }
                break;
        }
        // loadedState is updated only at the end, so the switch above still sees the old state.
        loadedState = newGroup;
    }

    // Builds the comma-separated name list and keeps the longest prefix that
    // fits in two wrapped lines; returns true when some names did not fit.
    public final boolean wrapNameList() {
        // Example: with wanted names A, B and C, suppose "A, B" plus the more text fits in two
        // lines but "A, B, C" needs three. Then pieceNameLines keeps the two-name version,
        // lastShownPiece is 1 and the method returns true.
        boolean overflowed = false;
        String moreText = super.sharedTexts[26];
        int i = 0;
        StringBuffer nameList = new StringBuffer();
        lastShownPiece = 0;
        // Names are added one at a time. lastShownPiece and pieceNameLines keep the last prefix that wrapped to
        // two lines or fewer. The trailing text is measured only when more names follow.
        while (i < piecesLeft) {
            if (i != 0) {
                nameList.append(", ");
            }
            nameList.append(pieceNames[pieceQueue[i]]);
            char[][] wrapped = GameCanvasBase.wrapText(pieceListFont, (nameList.toString() + (i == piecesLeft - 1 ? "" : moreText)).toCharArray(), pieceListWidth, null);
            if (wrapped.length <= 2) {
                pieceNameLines = wrapped;
                lastShownPiece = i;
            } else {
                overflowed = true;
            }
            ++i;
            // The count text shows piecesLeft.
            piecesLeftText = Integer.toString(piecesLeft).toCharArray();
        }
        // With nothing left, an empty line list replaces the names.
        if (piecesLeft == 0) {
            pieceNameLines = GameCanvasBase.wrapText(pieceListFont, "".toCharArray(), pieceListWidth, null);
            piecesLeftText = Integer.toString(piecesLeft).toCharArray();
        }
        return overflowed;
    }

    /**
     * True from a miss until animate resets missBlinkStep to -1.
     */
    public final boolean isMissFlashing() {
        if (missBlinkStep != -1) {
            return true;
        }
        return false;
    }

    /**
     * True once updateState has set animationIndex; resetProgress sets it back to -1.
     */
    public final boolean isStoryStarted() {
        if (animationIndex != -1) {
            return true;
        }
        return false;
    }

    public final boolean isOnLastEntry() {
        if (animationIndex != -1 && storySteps[animationIndex][0] == 92) {
            if ((animationIndex == storySteps.length - 1)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isFooterHidden() {
        if (super.chapterIndex == stageTable.length - 1) {
            return true;
        }
        return false;
    }

    private boolean canScrollUp() {
        if ((tipScroll > 0)) {
            return true;
        }
        return false;
    }

    public final boolean isLoadingDone() {
        if ((opcodes != null)) {
            return false;
        }
        return true;
    }

    public final boolean hasTargetProgress() {
        if ((targetFound == null)) {
            return false;
        }
        return true;
    }

    public final boolean isFoundPopupShown() {
        if ((popupTime >= 2000)) {
            return false;
        }
        return true;
    }

    private boolean canScrollDown() {
        // This is false once the window end tipScroll+tipRows reaches tipLineCount.
        if ((tipScroll + tipRows >= tipLineCount)) {
            return false;
        }
        return true;
    }

    public final boolean isUpHeld() {
        // Each direction is true if any one of four flags is set. These include shared flags: 1 is
        // up and left, 3 is up and right, 7 is down and left, 9 is down and right.
        if (!((isKeyHeld(15))) && !((isKeyHeld(1)))) {
            if (!(isKeyHeld(2))) {
                if (!(isKeyHeld(3))) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isDownHeld() {
        if (!((isKeyHeld(16))) && !((isKeyHeld(7)))) {
            if (!(isKeyHeld(8))) {
                if (!(isKeyHeld(9))) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isRightHeld() {
        if (!((isKeyHeld(18))) && !((isKeyHeld(3)))) {
            if (!(isKeyHeld(6))) {
                if (!(isKeyHeld(9))) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isLeftHeld() {
        if (!((isKeyHeld(17))) && !((isKeyHeld(1)))) {
            if (!(isKeyHeld(4))) {
                if (!(isKeyHeld(7))) {
                    return false;
                }
            }
        }
        return true;
    }

    // Collects the wrapped lines of every entry into one list, growing it by five as needed.
    final void flattenItems() {
        // The list is rebuilt from scratch with capacity 5. lineCounts must hold at least menuEntryCount
        // slots. When the list is full, it is copied into an array 5 slots longer.
        totalLines = 0;
        lines = new String[5];
        for (int i = 0; i < menuEntryCount; i++) {
            String[] entryLines = wrapLabel(i);
            lineCounts[i] = entryLines.length;
            int j = 0;
            while (j < lineCounts[i]) {
                if ((totalLines >= lines.length)) {
                    String[] temp = new String[lines.length + 5];
                    for (int k = 0; k < totalLines; k++) {
                        temp[k] = lines[k];
                    }
                    lines = temp;
                }
                lines[totalLines] = entryLines[j];
                totalLines++;
                j++;
            }
        }
    }

    public final void drawCursorAt(Graphics graphics, int x, int y, boolean selected, int style) {
        if (style == 0) {
            int quarter = GameCanvasBase.scene.tileWidth >> 2;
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
            String label = new StringBuffer().append("").append(cursorPixelX).append(",").append(cursorPixelY).toString();
            graphics.setColor(16711935);
            graphics.fillRect(0, super.viewY, super.plainFont.stringWidth(label, label.length()) + 10, super.plainFont.height);
            super.plainFont.drawString(graphics, label, 0, super.viewY, 20);
        }
    }

    private void drawTextLines(Graphics g) {
        g.setColor(1516846);
        g.fillRect(0, 0, screenWidth, titleLines == null ? 0 : titleLines.length * titleFont.height);
        int y = 0;
        if (titleLines != null) {
            for (int i = 0; i < titleLines.length; i++) {
                int x = (screenWidth - titleFont.stringWidth(titleLines[i], titleLines[i].length())) >> 1;
                titleFont.drawString(g, titleLines[i], x, y, 20);
                y += titleFont.height;
            }
        }
    }

    private static void updateTimeText() {
        timeText = formatTime(clockTime);
    }

    public static void setTimeMillis(int timeMs) {
        clockTime = timeMs;
        updateTimeText();
        clockRunning = true;
    }

    public final boolean isTipUnseen(int index) {
        // The index is absolute and is shifted by firstTipIndex. An index below firstTipIndex or past the
        // array bounds throws.
        return tipsPending[index - firstTipIndex];
    }

    private void drawBounds(Graphics g, int color) {
        fillColorRect(g, boundsX, boundsY, boundsRight - boundsX, boundsBottom - boundsY, color);
    }

    public final void setMargins(int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this.marginLeft = leftMargin;
        this.marginTop = topMargin;
        this.marginRight = rightMargin;
        this.marginBottom = bottomMargin;
    }

    private void setBoundsRect(int boundsX, int boundsY, int boundsRight, int boundsBottom) {
        this.boundsX = boundsX;
        this.boundsY = boundsY;
        this.boundsRight = boundsRight;
        this.boundsBottom = boundsBottom;
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12, boolean flag13, boolean flag14, boolean flag15) {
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
        cursorCell = cursorCell / 5 * 5 + (cursorCell + delta + 5) % 5;
    }

    public static void setTargetTime(int timeMs) {
        clockTarget = timeMs;
        clockRunning = true;
        clockAnimating = true;
        updateTimeText();
    }

    public final void selectTip(int index) {
        // Stores the slot relative to firstTipIndex, matching isTipUnseen.
        shownTip = index - firstTipIndex;
        softkeysDirty = true;
    }

    public final void setFonts(BitmapFont titleFont, BitmapFont activeTypeface) {
        this.titleFont = titleFont;
        this.activeTypeface = activeTypeface;
    }

    protected final void setLoadProgress(int loaded, int total) {
        this.loadProgress = loaded;
        this.loadTotal = total;
    }

    public static int[] getAwardTitleIndexes() {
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
        return GameMidlet.instance.getAppProperty("UNITYGAMECATALOGURL");
    }

    // asks the handset to open the game catalog; a handset that must close the game first is
    // let go
    public final void openStore() {
        String url = getCatalogUrl();
        if (url == null) {
            return;
        }
        try {
            if (GameMidlet.instance.platformRequest(url)) {
                shutdown();
            }
        } catch (Exception e) {
            // no handler for the URL: the game goes on
        }
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8) {
        this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false);
        softkeysDirty = false;
    }

    public static void saveTime(DataOutputStream stream) {
        try {
            if (!clockAnimating) {
                stream.writeInt(clockTime);
                return;
            }
            int value;
            if (clockTarget <= 0) {
                value = 0;
            } else {
                value = clockTarget;
            }
            stream.writeInt(value);
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public static void commitTarget() {
        if (clockAnimating) {
            int target;
            if (clockTarget > 0) {
                target = clockTarget;
            } else {
                target = 0;
            }
            clockTime = target;
            clockAnimating = false;
        }
    }

    public static void tickTimer(int delta) {
        if (clockRunning) {
            if (clockAnimating) {
                // Steps towards the target time in 1.5 second increments.
                if (clockTime <= clockTarget) {
                    if (clockTime < clockTarget && (clockTime += 1500) < clockTarget) {
                        updateTimeText();
                        return;
                    }
                } else if ((clockTime -= 1500) > clockTarget) {
                    updateTimeText();
                    return;
                }
                // This is reached when the target is hit, passed, or already equal. Targeting ends
                // here, and clockTime is not snapped to clockTarget.
                updateTimeText();
                clockAnimating = false;
                return;
            }
            int seconds = clockTime / 1000;
            clockTime -= 100;
            if (seconds != clockTime / 1000) {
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
            while (read != count) {
                read++;
                hashtable.put(stream.readUTF(), GameCanvasBase.readBytes(stream));
            }
            return hashtable;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12, boolean flag13, boolean flag14, boolean flag15, boolean flag16) {
        this(false, false, false, false, false, false, false, false, false, false, false, false);
        musicTrack = -1;
        musicResumeDelay = -1;
    }

    public BallGameCanvas(boolean flag0, boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, boolean flag8,
            boolean flag9, boolean flag10, boolean flag11, boolean flag12) {
        this(false, false, false, false, false, false, false, false, false, false, false, false, false, false, false,
                false, false);
        loadProgress = 1;
        loadTotal = 2;
        loadingBackdrop = true;
    }

    private void drawBackdrop(Graphics g, boolean unused) {
        g.setColor(4161173);
        g.fillRect(0, 0, getWidth(), getHeight());
        clearScreen(g);
        g.setColor(4161173);
        int width = getWidth();
        int margin = width / 25;
        g.fillRect(margin, margin >> 1, width - (margin << 1), getHeight() - (margin << 1));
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
        drawCursorAt(g, cursorPixelX - super.scrollX, cursorPixelY + super.viewY - super.scrollY, selected, style);
    }

    public static void repaintCursor(GameCanvasBase canvas, int x, int y) {
        int cellWidth = GameCanvasBase.scene.tileWidth;
        int halfWidth = cellWidth / cellDivW;
        int halfHeight = cellWidth / cellDivH;
        canvas.invalidateMapRect(x - halfWidth - 1, y - halfHeight - 1, x + halfWidth + 2, y + halfHeight + 2);
    }

    public final int[] getBounds() {
        int x = this.cursorPixelX;
        int y = this.cursorPixelY;
        int cellWidth = GameCanvasBase.scene.tileWidth;
        int w = cellWidth / cellDivW;
        int h = cellWidth / cellDivH;
        return BitmapFont.rect(x - (w >> 1), y - (h >> 1), x + (w >> 1), y + (h >> 1));
    }

    public static int getDisplayTime() {
        if (clockAnimating && clockTarget != clockTime) {
            if (clockTarget > 0) {
                return clockTarget;
            }
            return 0;
        }
        return clockTime;
    }

    // Vertical position that accelerates quadratically once the fall time passes 1500.
    final int getPopupY() {
        int excess;
        if (1500 < popupTime) {
            excess = popupTime - 1500;
        } else {
            excess = 0;
        }
        return (getViewHeight() + getBoxHeight() / 2) * excess * excess / 250000 + (super.viewY + (getViewHeight() >> 1));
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
        shortPause();
        musicResumeDelay = -1;
        closePlayer();
        this.musicTrack = musicTrack;
        if (restart) {
            try {
                if (super.isValidMusic(musicTrack)) {
                    super.loopCount = -1;
                }
            } catch (Exception e) {}
        }
        playMusic(musicTrack, 0);
        shortPause();
    }

    public final void playTimedTrack() {
        shortPause();
        musicResumeDelay = 2500;
        closePlayer();
        playMusic(2, 0);
        shortPause();
    }

    public final void stopMusic() {
        shortPause();
        musicResumeDelay = -1;
        musicTrack = -1;
        closePlayer();
        shortPause();
    }

    public BallGameCanvas() {
        this(false);
        previousMode = 1;
        pathLooped = true;
        wasSuspended = false;
    }

    public final void resetRound() {
        piecesLeft = 0;
        hintShown = false;
        starsShown = false;
        hintImage = null;
        super.hintRequested = false;
        recenterPending = true;
        lastMissTime = 0;
        elapsedTicks = 0;
        quickMissCount = 0;
        hitStreak = 0;
        lastShownPiece = 0;
        lastMissX = -1;
        lastMissY = -1;
    }

    // Keeps the unread tail of the current opcodes and appends the new ones.
    private void appendShorts(short[] extra) {
        if (this.opcodes != null) {
            // Only the entries from loadStepIndex onward survive. The array is rebuilt so the pending
            // data starts at 0, which is why the offsets and loadStepIndex are reset below.
            int used = this.opcodes.length - loadStepIndex;
            short[] old = this.opcodes;
            this.opcodes = new short[extra.length + used];
            System.arraycopy(old, loadStepIndex, this.opcodes, 0, used);
            System.arraycopy(extra, 0, this.opcodes, used, extra.length);
        } else {
            this.opcodes = extra;
        }
        setLoadProgress(0, this.opcodes.length);
        loadStepIndex = 0;
    }

    public final void paintDialog(Graphics g) {
        int centerX = screenWidth >> 1;
        int centerY = screenHeight >> 1;
        drawBox(g, centerX, centerY, 0);
        drawLines(g, dialogFont, tipLines, tipScroll, tipScroll + tipRows, centerX, tipTop, 1);
        if (canScrollUp() && super.arrowLeftImage != null) {
            g.drawImage(super.arrowLeftImage, centerX - (dialogWidth >> 1) + dialogSideMargin, centerY + (dialogHeight >> 1) - (dialogMarginY << 1) - 1, 33);
        }
        if (canScrollDown() && super.arrowRightImage != null) {
            g.drawImage(super.arrowRightImage, centerX + (dialogWidth >> 1) - dialogSideMargin, centerY + (dialogHeight >> 1) - (dialogMarginY << 1) - 1, 33);
        }
        if (super.actionButtonImage != null) {
            g.drawImage(super.actionButtonImage, centerX, centerY + (dialogHeight >> 1), 3);
        }
    }

    public final void drawBox(Graphics g, int centerX, int centerY, int width) {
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

    private final void drawCells(Graphics g, int x, int y) {
        int length = targetFound.length;
        for (int i = 0; i < length; i++) {
            if (targetFound[i] != 0 && targetRedraw[i]) {
                byte col = cellCols[i];
                byte row = cellRows[i];
                int px = col * GameCanvasBase.scene.tileWidth - super.scrollX;
                int py = row * GameCanvasBase.scene.tileHeight + y - super.scrollY;
                checkImage.drawFrame(g, px, py, targetFound[i] - 1, 0);
            }
        }
    }

    public static void drawLines(Graphics g, BitmapFont font, char[][] lines, int from, int to, int x, int y, int align) {
        int anchor = 0;
        if (align != 0) {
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
        if (to >= lines.length) {
            to = lines.length;
        }
        for (; from < to; from++) {
            char[] line = lines[from];
            font.drawChars(g, line, 0, line.length, x, y, anchor);
            y += font.height;
        }
    }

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
            stream.writeInt(table.size());
            Enumeration enumeration = table.keys();
            while (enumeration.hasMoreElements()) {
                Object key = enumeration.nextElement();
                stream.writeUTF((String) key);
                GameCanvasBase.writeBytes(stream, (byte[]) table.get(key));
            }
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static byte[] getOrCreate(Hashtable table, Object key, int size) {
        if (table.containsKey(key)) {
            return (byte[]) table.get(key);
        }
        byte[] bytes = new byte[size];
        table.put(key, bytes);
        return bytes;
    }

    final void appendChar(char c) {
        if (!upperCase && c >= 'A' && c <= 'Z') {
            c += 32;
        }
        StringBuffer buffer = new StringBuffer();
        String[] captions = this.captions;
        captions[1] = buffer.append(captions[1]).append(c).toString();
    }

    // Formats milliseconds as [m]m:ss.
    public static String formatTime(int ms) {
        StringBuffer buffer = new StringBuffer();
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
        buttonLabels = new String[]{"1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9", "0", "_"};
        keyDigits = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0+", ""};
        inputLocked = false;
    }

    final void chooseEntry(int choice) {
        if (!choiceMade) {
            this.menuChoice = choice;
            choiceMade = true;
        }
    }

    public final boolean isKeyPressed(int key) {
        if (super.isKeyPressed(key) && isLoadingDone()) {
            return true;
        }
        return false;
    }

    public static boolean isDemoMode() {
        String appProperty = ((MIDlet) GameMidlet.instance).getAppProperty("UNITYDEMOMODE");
        if (appProperty != null && appProperty.equals("Y")) {
            return true;
        }
        return false;
    }

    public final void addEntryWithIcon(String caption, String[] description, int value, Image icon) {
        if (menuEntryCount < entryValues.length) {
            captions[menuEntryCount] = caption;
            descriptions[menuEntryCount] = description;
            entryValues[menuEntryCount] = value;
            entryIcons[menuEntryCount] = icon;
            entryEnabled[menuEntryCount] = true;
            menuEntryCount++;
        }
    }

    // Bit 0x10 makes the selection wrap; otherwise it is clamped to the list.
    private void selectEntry(int index) {
        this.focusedEntry = index;
        if ((menuFlags & 0x10) == 0) {
            int max;
            // Bit 2 limits the selection so that a full page of pageItemCount items still fits. If
            // totalLines is less than pageItemCount, max goes negative and the later clamp wins over
            // the zero clamp.
            if ((menuFlags & 2) == 0) {
                max = totalLines - 1;
            } else {
                max = totalLines - pageItemCount;
            }
            if (this.focusedEntry < 0) {
                this.focusedEntry = 0;
            }
            if (this.focusedEntry > max) {
                this.focusedEntry = max;
            }
            refreshLayout();
            return;
        }
        // In wrap mode the index is taken mod menuEntryCount and is not clamped, so a negative input
        // stays negative, for example -1 stays -1. A menuEntryCount of 0 throws ArithmeticException.
        this.focusedEntry %= menuEntryCount;
        refreshLayout();
    }

	public final void resetAwards() {
		storyFinished = false;
		threeInARow = false;
		allPiecesFound = false;
		finishedWithoutHints = false;
		finishedWithoutMisses = false;
		foundPiecesByMap = new Hashtable();
		foundTargetsByFile = new Hashtable();
		cacheTable = new Hashtable();
		cacheDirty = false;
		bookmarks = new Hashtable();
		mapData = null;
		fastFinish = false;
		lastSecondFinish = false;
	}

	private String[] wrapLabel(int entryIndex) {
		int maxWidth = boundsRight - boundsX;
		if (boundsY == 3) {
			maxWidth -= 4;
		}
		if (entryIcons[entryIndex] != null) {
			maxWidth -= entryIcons[entryIndex].getWidth();
		}
		return ((GameCanvasBase) this).wrapStrings(activeTypeface, captions[entryIndex], descriptions
				[entryIndex], maxWidth);
	}

	final void advanceSelection(int increment) {
		if ((menuFlags & 0x1) != 0) {
			// skip forward until the selection lands in another segment, or comes back round
			int target = this.focusedEntry;
			int start = this.focusedEntry;
			while (true) {
				// Adding totalLines before the modulo keeps the sum non-negative when increment is
				// negative; for example, with totalLines 10, entry 0 and step -1, the result is (0 -
				// 1 + 10) % 10 = 9. This only holds while increment is at least -totalLines.
				target = (target + increment + totalLines) % totalLines;
				if (findSegment(target) != findSegment(start)) {
					break;
				}
				if (start == target) {
					return;
				}
			}
			selectEntry(target);
		} else if ((menuFlags & 0x10) != 0) {
			// Same wrap rule as above, but over menuEntryCount entries and without skipping: with menuEntryCount 4,
			// entry 3 and step +1, the result is 0.
			selectEntry((this.focusedEntry + increment + menuEntryCount) % menuEntryCount);
		} else {
			// No wrap here, so selectEntry receives the raw sum and may get -1 or a value one past
			// the end.
			selectEntry(this.focusedEntry + increment);
		}
	}

	public final int getSelectedOption() {
		return getSelectionResult() >> 16 & 0xff;
	}

	public final int getPopupTextHeight() {
		int pad = super.plainFont.height >> 1;
		return pad + super.plainFont.height;
	}

	final int getHalfWidth() {
		int halfViewWidth = ((GameCanvasBase) this).getViewWidth() >> 1;
		int padBy = 0;
		return padBy + halfViewWidth;
	}

	public final int getBoxHeight() {
		return (super.screenHeight >> 1) - (super.screenHeight >> 1 >> 1 >> 1);
	}

	public final void writePosition(DataOutputStream stream) {
		try {
			stream.writeInt(cursorPixelX);
			stream.writeInt(cursorPixelY);
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public BallGameCanvas(boolean tag1, boolean tag2, boolean tag3, boolean tag4, boolean tag5, boolean tag6,
			boolean tag7, boolean tag8, boolean tag9, boolean tag10) {
		this(false, false, false, false, false, false, false, false, false);
		quickMissCount = 0;
		lastMissY = 0;
		starsShown = false;
	}

	public BallGameCanvas(boolean tag1, boolean tag2, boolean tag3, boolean tag4, boolean tag5, boolean tag6,
			boolean tag7, boolean tag8) {
		this(false, false, false, false, false, false);
	}

	public BallGameCanvas(boolean tag1, boolean tag2, boolean tag3) {
		this(false, false, false, false, false);
	}

	public BallGameCanvas(boolean tag1, boolean tag2, boolean tag3, boolean tag4) {
		this(false, false, false);
		highScores = new int[2][10];
		scoreNames = new String[2][10];
		resetHighScores();
	}

	private final void clearSlideOffset() {
		slideOffsetX = 0;
		slideOffsetY = 0;
	}

	public final void onSuspend() {
		menuDirty = true;
		wasSuspended = true;
	}

	public final void recordStartTime() {
		roundStartTime = getDisplayTime();
	}

	public final int getVisibleCount() {
		return Math.min(pieceQueue.length, comboCount2);
	}

	public final int getStageRowCount() {
		return stageTable[super.chapterIndex].length;
	}

	final int getInputLength() {
		return captions[1].length();
	}

	public BallGameCanvas(boolean tag1) {
		this(false, false);
		loadedState = -1;
		loadStepIndex = 0;
	}

	public BallGameCanvas(boolean tag1, boolean tag2) {
		this(false, false, false, false);
		scoreTableNumber = 0;
	}

	public final void centerView() {
		int centerX = GameCanvasBase.scene.mapWidth >> 1;
		int centerY = GameCanvasBase.scene.mapHeight >> 1;
		((GameCanvasBase) this).setScroll(centerX - (((GameCanvasBase) this).getViewWidth() >> 1),
				centerY - (((GameCanvasBase) this).getViewHeight() >> 1));
		cursorFractionY = 0;
		cursorSpeedX = 0;
		placeCursor(centerX, centerY);
	}

	private void startCursorSlide() {
		int savedX = slideOffsetX;
		int savedY = slideOffsetY;
		clearSlideOffset();
		// slideFrames is used as a divisor and must not be zero. clearSlideOffset has just zeroed both
		// fields, so each delta works out to (0 - saved) / slideFrames. The saved values are put
		// back afterwards.
		slideDx = (slideOffsetX - savedX) / slideFrames;
		slideDy = (slideOffsetY - savedY) / slideFrames;
		slideOffsetX = savedX;
		slideOffsetY = savedY;
		slideStep = 0;
		cursorSliding = true;
	}

	public final void resetTargetLevel() {
		targetFound = null;
		foundCount = 0;
		targetHitStreak = 0;
		levelBonus = 0;
		centerViewPending = true;
	}

	final void trimInput() {
		if (captions[1].length() > 0) {
			captions[1] = captions[1].substring(0, captions[1].length() - 1);
		}
	}

	private void clearHighlight() {
		if (cardBoard[1][previousCell] == 1) {
			cardBoard[1][previousCell] = 0;
		}
	}

	private int getMarkerWidth() {
		if (hintImage != null) {
			return hintImage.getWidth();
		}
		return GameCanvasBase.scene.tileWidth;
	}

	public static boolean isTimeUp() {
		if (clockTime >= 0) {
			return false;
		}
		return true;
	}

	public final boolean isTipStep(int tip, int step) {
		// tip is offset by firstTipIndex before indexing, so tip must lie in firstTipIndex up to firstTipIndex +
		// tipSteps.length - 1.
		for (int i = 0; i < tipSteps[tip - firstTipIndex].length; i++) {
			if (step == tipSteps[tip - firstTipIndex][i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Treats lineCounts as consecutive run lengths. With counts {3, 2}, positions 0-2 map to
	 * segment 0 and 3-4 to segment 1. A position at or past the total of the first menuEntryCount counts
	 * gives -1.
	 */
	private int findSegment(int position) {
		int total = 0;
		for (int segment = 0; segment < menuEntryCount; segment++) {
			total += lineCounts[segment];
			if (position < total) {
				return segment;
			}
		}
		return -1;
	}

	public final int countStageHints() {
		int total = 0;
		if (animationIndex < storySteps.length) {
			int rows = getStageRowCount();
			int[][] stageRows = stageTable[super.chapterIndex];
			for (int i = 0; i < rows; i++) {
				total += stageRows[i][6];
			}
			return total;
		}
		return 0;
	}

	public final void releaseResources() {
		super.splashImage = null;
		if (super.levelIcons != null) {
			for (int i = 0; i < super.levelIcons.length; i++) {
				super.levelIcons[i] = null;
			}
		}
		super.checkIcon = null;
		super.arrowRightImage = null;
		super.arrowLeftImage = null;
		super.arrowDownImage = null;
		super.rightBarImage = null;
		super.positiveKeyIcon = null;
		super.listScrollImage = null;
		super.footerText = null;
		super.subtitleText = null;
		super.titleText = null;
		if (super.tileImages != null) {
			for (int i = 0; i < super.tileImages.length; i++) {
				super.tileImages[i] = null;
			}
		}
		popupSheet = null;
		popupLines = null;
		popupTime = 2000;
		dialogFont = null;
		pieceListFont = null;
		pieceSet = null;
		pieceNames = null;
		cursorStyle = 0;
		hintImage = null;
		rightArrowImage = null;
		leftArrowImage = null;
		cellCols = null;
		cellRows = null;
		targetTiles = null;
		checkImage = null;
		cursorStyle = 0;
		iconImage = null;
		cursorStyle = 0;
		super.tileSheets = null;
		super.layerMaps = null;
		// Clears the shared static layer, so any code that reads scene afterwards, such as
		// centerView or getMarkerWidth, needs it set again first.
		GameCanvasBase.scene = null;
		super.layerSheets = null;
		super.menuTexts = null;
		loadedState = -1;
		opcodes = null;
		loadStepIndex = 0;
		System.gc();
	}

	public final void writeEnabledItems(DataOutputStream stream) {
		try {
			for (int i = 0; i < tipsPending.length; i++) {
				stream.writeBoolean(tipsPending[i]);
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public final void resetHighScores() {
		for (int mode = 0; mode < 2; mode++) {
			for (int rank = 0; rank < 10; rank++) {
				highScores[mode][rank] = defaultScoreTimes[mode][rank];
				scoreNames[mode][rank] = defaultScoreNames[rank % defaultScoreNames.length];
			}
		}
	}

	public final void buildPieceList() {
		// The range runs from firstPiece up to the lower of the piece set's rows and pieceEnd. For example,
		// firstPiece 2 with a limit of 6 gives the pieces {2, 3, 4, 5}. If the limit is below firstPiece,
		// the array size is negative and construction throws.
		pieceQueue = new byte[Math.min(pieceSet.rows, pieceEnd) - firstPiece];
		for (int i = 0; i < pieceQueue.length; i++) {
			pieceQueue[i] = (byte) (i + firstPiece);
		}
		piecesLeft = pieceQueue.length;
	}

	final void recordRoundResult() {
		if (Math.max(hitStreak, bestHitStreak) >= 3) {
			threeInARow = true;
		}
		totalHintsUsed += super.hintsUsed;
		totalMisses += ((GameCanvasBase) this).getWrongPicks();
		byte[] foundPieces = getOrCreate(foundPiecesByMap, itemMapFile, pieceSet.rows);
		byte[] pieces = pieceQueue;
		int index = piecesLeft;
		int visibleCount = getVisibleCount();
		// Marks as seen in the found pieces each piece from piecesLeft up to the visible count,
		// which covers the pieces already used in this round.
		while (index < visibleCount) {
			foundPieces[pieces[index]] = (byte) 1;
			index++;
		}
	}

	private void moveDown() {
		if (cursorCell + 5 >= 25) {
			cursorCell %= 5;
			return;
		}
		cursorCell += 5;
	}

	private void moveUp() {
		if (cursorCell - 5 < 0) {
			cursorCell = 25 + (cursorCell - 5);
			return;
		}
		cursorCell -= 5;
	}

	public final void onStopped() {
		((GameCanvasBase) this).storeSettings(-1);
		if (currentMode == 13) {
			commitTarget();
		}
		rollbackStep();
		((GameCanvasBase) this).storeProgress(-1);
	}

	public final String getResultMessage() {
		switch (timeUpResult) {
			case 1:
				return super.menuTexts[43];
			default:
		}
		switch (stepResult) {
			case 1:
				return super.menuTexts[45];
			case 2:
				return super.menuTexts[48];
			case 3:
				return super.menuTexts[49];
			case 4:
				return super.menuTexts[50];
			default:
				return null;
		}
	}

	public final String getResultTitle() {
		switch (timeUpResult) {
			case 1:
				return super.menuTexts[42];
			default:
		}
		switch (stepResult) {
			case 1:
				return super.menuTexts[44];
			case 2:
			case 4:
				return super.menuTexts[46];
			case 3:
				return super.menuTexts[47];
			default:
				return null;
		}
	}

	private String getPlayerName() {
		if (playerName == null) {
			playerName = "";
		}
		return playerName;
	}

	private int getMarkerHeight() {
		if (hintImage == null) {
			return GameCanvasBase.scene.tileHeight >> 2;
		}
		return hintImage.getHeight();
	}

	public final int updateState() {
		switch (stepState) {
			case 13:
				if (piecesLeft == 0 || ((GameCanvasBase) this).getTotalToFind() == 0) {
					System.out.println("Timer: " + getDisplayTime() / 1000);
					recordRoundResult();
					if (roundStartTime - getDisplayTime() < 120000) {
						fastFinish = true;
					}
					if (getDisplayTime() < 10000) {
						lastSecondFinish = true;
					}
					if (piecesLeft == 0 && ((GameCanvasBase) this).getTotalToFind() != 0) {
						// The round ended with its queue found but pieces still left to find, so the step
						// index is moved back before the state goes to 18, which increments
						// currentLevel.
						animationIndex = animationIndex - super.currentLevel - 1;
						stepResult = 1;
						stepState = 18;
						return 18;
					}
					if (((GameCanvasBase) this).getTotalToFind() == 0) {
						((GameCanvasBase) this).clearPickCounts();
						animationIndex++;
						stepResult = 2;
						allPiecesFound = true;
						totalScore
								+= (getDisplayTime() + (super.hintsLeft * 20000) - (super.failCount
										* 60000));
						totalScore = (totalScore < 0) ? 0 : ((totalScore / 1000) * 1000);
						super.finalScore = totalScore;
						super.failCount = 0;
						stepState = 91;
						return 59;
					}
					break;
				}
				recordRoundResult();
				super.failCount++;
				timeUpResult = 1;
				animationIndex = animationIndex - (2 * super.currentLevel) - 1;
				stepState = 18;
				return 18;
			case 14:
				animationIndex++;
				stepResult = 3;
				byte[] cellKinds = this.targetFound;
				if (cellKinds != null) {
					Hashtable tempHashTable = new Hashtable();
					tempHashTable.put(targetDataFile, cellKinds);
					Hashtable achievementTable = foundTargetsByFile;
					Enumeration keys = tempHashTable.keys();
					while (keys.hasMoreElements()) {
						Object key = keys.nextElement();
						byte[] values = (byte[]) tempHashTable.get(key);
						byte[] storedMarks = getOrCreate(achievementTable, key, values.length);
						for (int j = 0; j < values.length; j++) {
							if (values[j] != 0) {
								storedMarks[j] = (byte) 1;
							}
						}
					}
				}
				targetsFound = foundCount;
				// This reads the field, not the local copy checked above, so it throws if
				// targetFound is null.
				totalTargets += this.targetFound.length;
				int bonus = levelBonus * 1000;
				int remaining = (getDisplayTime() >= 0) ? getDisplayTime() : 0;
				super.bonusTime = bonus + remaining;
				resetTargetLevel();
				stepState = 96;
				return 96;
			case 15:
				shakeTime = shakeTime;
				recoilTime = recoilTime;
				animationIndex++;
				stepResult = 4;
				stepState = 97;
				return 97;
			case 17:
				break;
			case 18:
				roundStartTime = getDisplayTime();
				super.currentLevel++;
				stepState = 17;
				return 17;
			default:
				break;
		}
		if (animationIndex == -1 && isDemoMode()) {
			animationIndex = 1;
		} else {
			switch (stepState) {
				case 14:
				case 15:
				case 92:
				case 94:
				case 95:
					animationIndex++;
					break;
				case 17:
					if (animationIndex == -1) {
						animationIndex++;
					} else {
						animationIndex += super.currentLevel + 1;
					}
					break;
			}
		}
		timeUpResult = 0;
		stepResult = 0;
		// Reaching storySteps.length means every step is done. The completion flags are then set and
		// 3 is returned instead of a step state.
		if (animationIndex != storySteps.length) {
			stepState = storySteps[animationIndex][0];
			switch (stepState) {
				case 13:
					int[] stageRow = stageTable[super.chapterIndex][super.currentLevel];
					int shopIndex = stageRow[1];
					levelFile = sceneFiles[shopIndex];
					String mapFile = mapFiles[shopIndex];
					String imagePrefix = pieceNameFilePrefixes[shopIndex];
					int startPiece = stageRow[4];
					int pieceLimit = stageRow[5];
					int queueSize = stageRow[3];
					itemMapFile = mapFile;
					pieceNameFilePrefix = imagePrefix;
					comboCount2 = queueSize;
					firstPiece = startPiece;
					pieceEnd = pieceLimit;
					if (isTipStep(29, animationIndex) && isTipUnseen(29)) {
						selectTip(29);
					}
					if (!((super.currentLevel == -1
								   || super.levelPieces[super.currentLevel] == null))) {
						byte[] savedPieces
								= ((!((super.currentLevel == -1))) ? super.levelPieces[super.currentLevel]
																 : null);
						pieceQueue = savedPieces;
						piecesLeft = ((GameCanvasBase) this).getLevelToFind();
					} else {
						resetRound();
					}
					break;
				case 14:
					int targetShopIndex = stageTable[super.chapterIndex][super.currentLevel][1];
					String sceneFile = sceneFiles[targetShopIndex];
					String targetFile = targetFiles[targetShopIndex];
					targetSceneFile = sceneFile;
					targetDataFile = targetFile;
					if (isTipStep(32, animationIndex) && isTipUnseen(32)) {
						selectTip(32);
					}
					if (!(hasTargetProgress())) {
						commitTarget();
						setTimeMillis(stageTable[super.chapterIndex][super.currentLevel][2]);
						resetTargetLevel();
					}
					break;
				case 15:
					int[] step = storySteps[animationIndex];
					hitBoxWidth = step[1];
					int tipIndex = step[2];
					pieceListWidth = hitBoxWidth;
					memoryEndMessage = tipIndex;
					if (memoryPhase == 3) {
						selectTip(memoryEndMessage);
					}
					if (isTipStep(34, animationIndex) && isTipUnseen(34)) {
						selectTip(34);
					}
					break;
			}
		} else {
			storyFinished = true;
			if (totalHintsUsed == 0) {
				finishedWithoutHints = true;
			}
			if (totalMisses == 0) {
				finishedWithoutMisses = true;
			}
			int markedCount = countNonZero(cacheTable);
			int totalLength = 0;
			Enumeration bookmarkArrays = bookmarks.elements();
			while (bookmarkArrays.hasMoreElements()) {
				totalLength += ((byte[]) bookmarkArrays.nextElement()).length;
			}
			if (markedCount == totalLength) {
				cacheDirty = true;
			}
			resetProgress();
			return 3;
		}
		return stepState;
	}

	final int getSelectionResult() {
		if (menuChoice == -1) {
			return backValue;
		}
		if (menuChoice == -2) {
			return 0;
		}
		if ((menuFlags & 0x10) == 0) {
			return entryValues[findSegment(menuChoice)];
		}
		return entryValues[menuChoice];
	}

	public final int rollbackStep() {
		if (stepState == 13) {
			// Undoes a state-13 step by the same currentLevel + 1 distance that state 17 advanced
			// it by.
			animationIndex -= (super.currentLevel + 1);
			stepState = 17;
		}
		if (stepState == 14 || stepState == 15) {
			animationIndex--;
			stepState = 95;
		}
		return stepState;
	}

	public final int advanceStep() {
		if (stepState == 18) {
			stepState = 17;
		}
		if (stepState == 91) {
			boolean remainsUnvisited;
			if ((animationIndex < (storySteps.length - 1))) {
				remainsUnvisited = true;
			} else {
				remainsUnvisited = false;
			}
			if (!remainsUnvisited) {
				stepState = 92;
			} else {
				stepState = 95;
			}
		}
		if (stepState == 96 || stepState == 97) {
			stepState = 92;
		}
		return stepState;
	}

	// shuffles the three rows in step, seeded by the last frame time
	private void shuffleCells() {
		Random random = new Random(((GameCanvasBase) this).getLastFrameTime());
		for (byte index = 0; index < 24; index++) {
			int otherIndex = Math.abs(random.nextInt()) % (25 - index) + index;
			byte tempValue = cardBoard[0][index];
			cardBoard[0][index] = cardBoard[0][otherIndex];
			cardBoard[0][otherIndex] = tempValue;
			tempValue = cardBoard[1][index];
			cardBoard[1][index] = cardBoard[1][otherIndex];
			cardBoard[1][otherIndex] = tempValue;
			tempValue = cardBoard[2][index];
			cardBoard[2][index] = cardBoard[2][otherIndex];
			cardBoard[2][otherIndex] = tempValue;
		}
	}

	private void fillCells(int cardState) {
		shuffleCells();
		for (int i = 0; i < 25; i++) {
			cardBoard[1][i] = (byte) cardState;
			if (cardBoard[0][i] == 12) {
				cardBoard[1][i] = 3;
				if (i != 12) {
					cardBoard[0][i] = cardBoard[0][12];
					cardBoard[1][i] = (byte) cardState;
					cardBoard[0][12] = 12;
					cardBoard[1][12] = 3;
				}
			}
		}
	}

	private void resetBoard() {
		int pairStart = 0;
		// twelve pairs of values, then the single value 12 in the last cell
		for (byte i = 0; i < 12; i++) {
			cardBoard[0][pairStart] = cardBoard[0][pairStart + 1] = i;
			cardBoard[1][pairStart] = cardBoard[1][pairStart + 1] = 0;
			cardBoard[2][pairStart] = cardBoard[2][pairStart + 1] = 0;
			pairStart += 2;
		}
		cardBoard[0][24] = 12;
		cardBoard[1][24] = 0;
		cardBoard[2][24] = 0;
		shuffleCells();
		memoryScore = memoryMisses = clearedCards = 0;
		autoPlay = false;
		cursorCell = 12;
		clearSlideOffset();
		cursorSliding = false;
		jokerCard = secondCard = firstCard = -1;
		memoryPhase = 0;
		// The centre cell, index 12, starts with state 1. clearHighlight resets state 1 back to 0.
		cardBoard[1][cursorCell] = 1;
	}

public final void configure(String title, String selectLabel, String rightLabel, int backValue, int flags, int pageStyle, boolean fireSelects) {
		if (title != null) {
			titleLines = ((GameCanvasBase) this).wrapStrings(titleFont, title, null, super.screenWidth * 9 / 10);
		}
		this.selectLabel = selectLabel;
		super.leftIcon = super.positiveKeyIcon;
    	super.rightIcon = super.backIcon;
		super.leftLabel = selectLabel;
		super.rightLabel = rightLabel;
		menuEntryCount = 0;
		captions = new String[16];
		descriptions = new String[16][];
		entryValues = new int[16];
		lineCounts = new int[16];
		entryIcons = new Image[16];
		badges = new Image[16];
		entryEnabled = new boolean[16];
		hasFlag = false;
		this.menuFlags = flags;
		focusedEntry = 0;
		menuTimestamp = -1L;
		sceneBehindMenu = false;
		letterCommitTime = 0L;
		cyclingKey = -1;
		cycleIndex = 0;
		if ((this.menuFlags & 4) != 0) {
			activeLabels = buttonLabels ;
		} else {
			activeLabels = keyDigits;
		}
		this.backValue = backValue;
		this.pageStyle = pageStyle;
		// Both branches choose the same fonts, so pageStyle does not affect the typeface here.
		switch (this.pageStyle) {
			case 3:
				setFonts(super.plainFont, super.boldFont);
				break;
			default:
				setFonts(super.plainFont, super.boldFont);
				break;
		}
		// rowHeight depends on the typeface that setFonts has just set, so this line must come
		// after the switch.
		rowHeight = activeTypeface.height;
		this.fireSelects = fireSelects;
	}
// called to process key events
	public final void handlePopupKey(int keyCode) {
		switch (keyCode) {
    		case 2:
    		case 15:
    			// tipScroll only moves when wakeUp reports true, and it never drops below 0.
    			if (canScrollUp() && tipScroll > 0) {
    				tipScroll--;
    				return;
    			}
    			break;
    		case 5:
    		case 14:
    			dialogShown = false;
    			softkeysDirty = true;
    			// shownTip must be a valid index here. It is set to -1 right after, so a second
    			// close key before a slot is chosen again would index -1 and throw.
    			tipsPending[shownTip] = false;
    			shownTip = -1;
    			((GameCanvasBase) this).invalidateScene();
    			super.textDirty=true;
    			break;
    		case 8:
    		case 16:
    			// tipScroll is capped at tipLineCount - tipRows, so it never scrolls past the last full
    			// page.
    			if (canScrollDown() && tipScroll < tipLineCount - tipRows) {
    				tipScroll++;
    				return;
    			}
    			break;
    		default:
    			break;
		}
	}

	public final void resetProgress() {
		animationIndex = -1;
		timeUpResult = 0;
		stepResult = 0;
		stepState = storySteps[0][0];
		timeText = null;
        resetRound();
        ((GameCanvasBase) this).resetChapter();
        super.chapterIndex=0;
        super.bonusTime=0;
        ((GameCanvasBase) this).clearExtra();
        ((GameCanvasBase) this).clearPickCounts();
        ((GameCanvasBase) this).resetPiecesFound();
        resetRound();
        // chosenCards is cleared first, so the null check below always rebuilds it with every
        // entry set to -1.
        chosenCards = null;
        // cardBoard is allocated only once and survives later resets. chosenCardSlot is zeroed only
        // on that first allocation.
        if (cardBoard == null) {
            cardBoard = new byte[3][25];
            chosenCardSlot = 0;
        }
        if (chosenCards == null) {
            chosenCards = new byte[3];
            for (int i = 0; i < 3; i++) {
            	chosenCards[i] = -1;
			}
        }
        resetBoard();
        // tipsPending must already be allocated before resetProgress runs.
        for (int i = 0; i < tipsPending.length; i++) {
        	tipsPending[i] = true;
        }
        shownTip = -1;
        rightOffset = -1;
        totalHintsUsed = 0;
        totalMisses = 0;
        cacheTable = new Hashtable();
        totalScore = 0;
        super.failCount=0;
   }

	public final void writeBoard(DataOutputStream stream) {
		try {
			for (int i = 0; i < 25; i++) {
				int row = 0;
				while (row < 3) {
					byte value = cardBoard[row][i];
					if (row == 1) {
						// kinds 2, 4 and 7 are only kept while memoryPhase is 3
						switch (cardBoard[1][i]) {
							case 2:
							case 4:
							case 7:
								if (memoryPhase != 3) {
									value = 0;
								}
								break;
							default:
								break;
						}
					}
					// the third row is never stored
					if (row == 2) {
						value = 0;
					}
					row++;
					stream.writeByte(value);
				}
			}
			// chosenCards must be non-null with at least 3 entries here; resetProgress always allocates it
			// with length 3, each entry set to -1.
			for (int i = 0; i < 3; i++) {
				stream.writeByte(chosenCards[i]);
			}
			stream.writeInt(clearedCards);
			stream.writeInt(memoryScore);
			stream.writeInt(memoryMisses);
			stream.writeInt(cursorCell);
			if (memoryPhase != 2 && memoryPhase != 1) {
				stream.writeInt(memoryPhase);
				return;
			}
			stream.writeInt(0);
		} catch (Throwable t) {
			throw rethrow$(t);
		}
	}

	public final boolean saveSettings(DataOutputStream stream) {
		try {
			if (pathLooped) {
				stream.writeInt(20);
				stream.writeBoolean(super.soundEnabled);
	        	stream.writeBoolean(super.soundsLoaded);
				stream.writeUTF(getPlayerName());
				// A languageIndex of 255 means no current selection, and an empty string is stored
				// in place of the label.
				if (super.languageIndex != 255) {
					stream.writeUTF(((GameCanvasBase) this).getLanguageCode());
				} else {
					stream.writeUTF("");
				}
				for (int i = 0; i < 2; i++) {
					// The whole row of the mode is written, all ten ranks. Both highScores and
					// scoreNames must therefore be at least
					// that wide in every row used.
					for (int j = 0; j < highScores[i].length; j++) {
						stream.writeInt(highScores[i][j]);
						stream.writeUTF(scoreNames[i][j]);
					}
				}
			}
		} catch (Throwable t) {
			throw rethrow$(t);
		}
		return pathLooped;
	}
	
		public final boolean saveGame(DataOutputStream stream) {
			try {
				if (!isDemoMode() && pathLooped) {

					if (!compactFormat) {
						stream.writeInt(134);
						stream.writeInt(animationIndex);
						stream.writeInt(stepState);
						stream.writeInt(totalScore);
						stream.writeInt(roundStartTime);
						stream.writeInt(super.chapterIndex);
						stream.writeInt(super.currentLevel);
						stream.writeInt(targetsFound);
						stream.writeInt(totalTargets);
						stream.writeInt(animationSpeed);
						((GameCanvasBase) this).writeViewport(stream);
						writePosition(stream);
						writeEnabledItems(stream);
						saveTime(stream);
						
						// the rest of the record is filled with fixed placeholder values
						byte[][] bufLarge = new byte[2][];
						byte[][] bufSmall = new byte[2][];
						for (int i = 0; i < 2; i++) {
							bufLarge[i] = new byte[35];
							bufSmall[i] = new byte[ 5];
						}
						stream.writeBoolean(super.newChapter);
						stream.writeInt(0);
						stream.writeInt(0);
						for (int i = 0; i < 2; i++) {
							GameCanvasBase.writeBytes(stream, bufLarge[i]);
						}
						for (int i = 0; i < 2; i++) {
							GameCanvasBase.writeBytes(stream, bufSmall[i]);
						}
						for (int i = 0; i < 2; i++) {
							stream.writeInt(0);
						}
						for (int i = 0; i < 2; i++) {
							stream.writeInt(1);
						}
						stream.writeInt(1);
						stream.writeInt(1);
						stream.writeInt(1);
						stream.writeInt(1);
						for (int i = 0; i < 2; i++) {
							GameCanvasBase.writeBytes(stream, bufLarge[i]);
						}
						stream.writeInt(1);
						stream.writeInt(1);
						GameCanvasBase.writeBytes(stream, new byte[19]);
						stream.writeInt(1);
						stream.writeInt(1);
						stream.writeInt(1);
						stream.writeBoolean(true);
						stream.writeInt(1);
						GameCanvasBase.writeBytes(stream, new byte[528]);
						stream.writeInt(1);
						writeBoard(stream);
					} else {
						stream.writeInt(134);
						// The compact format writes the animation index of the previous step and
						// the stepState of the following step, then puts both fields back so the
						// live game is unchanged by saving.
						int savedAfter = stepState;
						int savedAnim = animationIndex;
						// rollbackStep and advanceStep change animationIndex and stepState, so
						// both must be saved first and restored after the writes.
						rollbackStep();
						stream.writeInt(animationIndex);
						advanceStep();
						stream.writeInt(stepState);
						animationIndex = savedAnim;
						stepState = savedAfter;
						stream.writeInt(totalScore);
						stream.writeInt(roundStartTime);
						stream.writeInt(super.chapterIndex);
						stream.writeInt(super.currentLevel);
						stream.writeInt(targetsFound);
						stream.writeInt(totalTargets);
						stream.writeInt(animationSpeed);
						((GameCanvasBase) this).writeViewport(stream);
						writePosition(stream);
						writeEnabledItems(stream);
						saveTime(stream);
						((GameCanvasBase) this).writeState(stream);
						GameCanvasBase.writeBytes(stream, targetFound);
						stream.writeInt(this.foundCount);
						stream.writeInt(targetHitStreak);
						stream.writeInt(levelBonus);
						stream.writeBoolean(centerViewPending);
						stream.writeInt(rightOffset);
						stream.writeBoolean(storyFinished);
						stream.writeBoolean(threeInARow);
						stream.writeBoolean(allPiecesFound);
						stream.writeInt(totalHintsUsed);
						stream.writeBoolean(finishedWithoutHints);
						stream.writeInt(totalMisses);
						stream.writeBoolean(finishedWithoutMisses);
						writeTable(stream, foundPiecesByMap);
						writeTable(stream, foundTargetsByFile);
						writeTable(stream, cacheTable);
						stream.writeBoolean(cacheDirty);
						writeTable(stream, bookmarks);
						stream.writeBoolean(fastFinish);
						stream.writeBoolean(lastSecondFinish);
						GameCanvasBase.writeBytes(stream, mapData);
						stream.writeInt(animationSpeed);
						writeBoard(stream);
					}
				}
			} catch (Throwable t) {
				throw rethrow$(t);
			}
			return pathLooped;
		}

	public final void onCheatCode(String code) {
		if (code.equals("#3738") && isLoadingDone()) {
   			switch (currentMode) {
				case 13:
					piecesLeft=0;
					((GameCanvasBase) this).setLevelToFind(piecesLeft);
					break;
				case 14:
					foundCount = targetTiles.length;
					for (int i = 0; i < targetFound.length; i++) {
						targetFound[i] = 1;
					}
					break;
				case 15:
					memoryPhase=4;
					cardTicks=10;
					// chosenCards is null until the first resetProgress, so it is checked before writing
					// to it.
					if (chosenCards != null) {
						chosenCards[chosenCardSlot]=0;
					}
					break;
    		}
    	}
    	if (code.equals("#3739")) {
   			switch (currentMode) {
				case 13:
				case 14:
					commitTarget();
					setTimeMillis(5000);
					break;
    		}
    	}
    	if (code.equals("#7172")) {
   			switch (currentMode) {
				case 13:
				case 14:
					commitTarget();
					setTimeMillis(300000);
					break;
    		}
    	}
    	if (code.equals("#6364")) {
    		clockRunning=clockRunning? false: true;
    	}
    	if (code.equals("#3000")) {
    		((GameCanvasBase) this).storeSettings(-1);
    	}
    	if (code.equals("#4444")) {
    		String[] names = RecordStore.listRecordStores();
    		if (names != null) {
    			for (int i = 0; i < names.length; i++) {
    				try {
    					RecordStore.deleteRecordStore(names[i]);
    				} catch (Exception err) {
    				}
    			}
    		}
    		pathLooped = false;
    		((GameCanvasBase) this).shutdown();
    	}
    	if (code.equals("#7898")) {
   			switch (currentMode) {
				case 13:		
				case 14:
					debugOverlay = debugOverlay ? false: true;
					break;
    		}
    	}
    	if (code.equals("#9719")) {
    		switch (currentMode) {
				case 13:
					pieceTotal = pieceQueue.length;
					buildPieceList();
					nameListOverflow = wrapNameList();
					softkeysDirty = true;
					break;
    		}
    	}
    	if (code.equals("#4687")) {
    		switch (currentMode) {
				case 13:
					super.hintsLeft = countStageHints();
					super.hintsUsed = 0;
					break;
    		}
    	}
    	if (code.equals("#4686")) {
			switch (currentMode) {
				case 13:
					pickQueuedPieces();
					wrapNameList();
					break;
			}
		}
    	if (code.equals("#1111")) {
   			super.soundsLoaded = super.soundsLoaded ? false : true;
    	}
    	if (code.equals("#2222")) {
    		cheatsEnabled= cheatsEnabled ? false : true;
    	}
    	if (code.equals("#7879")) {
    		switch (currentMode) {
				case 15:
					autoPlay = autoPlay ? false : true;
					break;
    		}
    	}
    	if (code.equals("#7778")) {
    		switch (currentMode) {
				case 15:
					clearedCards=23;
					break;
    		}
    	}
	}

    public final void tick(int msDelta) {
        if (errorLines == null) {
            try {
                if (isLoadingDone()) {
                    // a queued sound starts once its delay has run out
                    if (musicResumeDelay > 0) {
                        musicResumeDelay -= 100;
                        if (musicResumeDelay <= 0 && musicTrack != -1) {
                            startMusic(musicTrack, false);
                        }
                    }
                    int nextState;
                    transition: {
                        // wasSuspended is a one-shot flag and is cleared before it is acted on. If
                        // one of the three play states is showing, the game goes to state 12 and
                        // skips the rest of this tick. Any other state replays the pending sound,
                        // but only when that sound is 0 or 1.
                        if (wasSuspended) {
                            wasSuspended = false;
                            switch (currentMode) {
                                case 13:
                                case 14:
                                case 15:
                                    // coming back into a running game opens the pause menu
                                    nextState = 12;
                                    break transition;
                                default:
                                    if (musicTrack != 0 && musicTrack != 1) {
                                        break;
                                    }
                                    startMusic(musicTrack, false);
                                    break;
                            }
                        }
                        stateSwitch: switch (currentMode) {
                            case 1:
                                {
                                    initArrays();
                                    tipsPending = new boolean[15];
                                    firstTipIndex = 28;
                                    resetProgress();
                                    animationSpeed = 0;
                                    resetAwards();
                                    String[] langs = loadStringArray("/langs", "");
                                    if (langs != null) {
                                        int count = langs.length / 2;
                                        super.languageCodes = new String[count];
                                        super.languageNames = new String[count];
                                        for (int index = 0; index < count; index++) {
                                            super.languageCodes[index] = langs[index << 1];
                                            super.languageNames[index] = langs[(index << 1) + 1];
                                        }
                                    } else {
                                        super.languageCodes = super.languageNames = new String[]{""};
                                    }
                                    if (!hasMultipleLanguages()) {
                                        if ((languageProperty = GameMidlet.instance.getAppProperty("UNITYLANGUAGE")) != null) {
                                            languageProperty = languageProperty.trim();
                                        } else {
                                            languageProperty = "";
                                        }
                                    }
                                    setSoundEnabled(false);
                                    byte[] settings = loadRecord("b");
                                    if (settings != null) {
                                        ByteArrayInputStream stream = new ByteArrayInputStream(settings);
                                        DataInputStream input = new DataInputStream(stream);
                                        try {
                                            try {
                                                if (input.readInt() == 20) {
                                                    setSoundEnabled(input.readBoolean());
                                                    super.soundsLoaded = input.readBoolean();
                                                    playerName = input.readUTF();
                                                    String language = input.readUTF();
                                                    // The saved language is matched by its code, as
                                                    // saveSettings writes it. An unknown code keeps the current
                                                    // language.
                                                    for (int index = 0; index < super.languageCodes.length; index++) {
                                                        if (super.languageCodes[index].equals(language)) {
                                                            setLanguageIndex(index);
                                                            break;
                                                        }
                                                    }
                                                    for (int mode = 0; mode < 2; mode++) {
                                                        // The inner loop reads the whole row of the mode, as
                                                        // saveSettings writes it. Any change to either array's
                                                        // shape moves the
                                                        // record layout.
                                                        for (int rank = 0; rank < highScores[mode].length; rank++) {
                                                            highScores[mode][rank] = input.readInt();
                                                            scoreNames[mode][rank] = input.readUTF();
                                                        }
                                                    }
                                                }
                                            } catch (IOException e) {
                                                resetHighScores();
                                                setSoundEnabled(false);
                                                throw e;
                                            } catch (RuntimeException e) {
                                                resetHighScores();
                                                setSoundEnabled(false);
                                                throw e;
                                            }
                                        } catch (Exception e) {
                                            // a damaged record leaves the defaults in place
                                        } finally {
                                            try {
                                                input.close();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    super.settingsSaveEnabled = true;
                                    byte[] progress = loadRecord("a");
                                    if (progress != null) {
                                        ByteArrayInputStream stream = new ByteArrayInputStream(progress);
                                        DataInputStream input = new DataInputStream(stream);
                                        try {
                                            try {
                                                if (!isDemoMode() && input.readInt() == 134) {
                                                    animationIndex = input.readInt();
                                                    stepState = input.readInt();
                                                    totalScore = input.readInt();
                                                    roundStartTime = input.readInt();
                                                    int mode = input.readInt();
                                                    int item = input.readInt();
                                                    super.chapterIndex = mode;
                                                    super.currentLevel = item;
                                                    targetsFound = input.readInt();
                                                    totalTargets = input.readInt();
                                                    animationSpeed = input.readInt();
                                                    // The saved scroll and cursorCell restore the exact view
                                                    // the player left.
                                                    super.scrollX = input.readInt();
                                                    super.scrollY = input.readInt();
                                                    cursorPixelX = input.readInt();
                                                    cursorPixelY = input.readInt();
                                                    this.cursorFractionX = 0;
                                                    cursorFractionY = 0;
                                                    cursorSpeedX = 0;
                                                    cursorSpeedY = 0;
                                                    for (int index = 0; index < tipsPending.length; index++) {
                                                        tipsPending[index] = input.readBoolean();
                                                    }
                                                    clockTime = input.readInt();
                                                    clockRunning = true;
                                                    updateTimeText();
                                                    readState(input);
                                                    targetFound = readBytes(input);
                                                    this.foundCount = input.readInt();
                                                    targetHitStreak = input.readInt();
                                                    levelBonus = input.readInt();
                                                    // Points are shown through the time formatter. With
                                                    // x1000 the value reads as seconds, for example 7
                                                    // levelBonus displays as 7 seconds.
                                                    setFooterText(formatTime(levelBonus * 1000));
                                                    centerViewPending = input.readBoolean();
                                                    rightOffset = input.readInt();
                                                    storyFinished = input.readBoolean();
                                                    threeInARow = input.readBoolean();
                                                    allPiecesFound = input.readBoolean();
                                                    totalHintsUsed = input.readInt();
                                                    finishedWithoutHints = input.readBoolean();
                                                    totalMisses = input.readInt();
                                                    finishedWithoutMisses = input.readBoolean();
                                                    foundPiecesByMap = readTable(input);
                                                    foundTargetsByFile = readTable(input);
                                                    cacheTable = readTable(input);
                                                    cacheDirty = input.readBoolean();
                                                    bookmarks = readTable(input);
                                                    fastFinish = input.readBoolean();
                                                    lastSecondFinish = input.readBoolean();
                                                    mapData = readBytes(input);
                                                    // animationSpeed is read a second time here. The later
                                                    // value overwrites the one read earlier in the same
                                                    // record.
                                                    animationSpeed = input.readInt();
                                                    if (cardBoard == null) {
                                                        cardBoard = new byte[3][25];
                                                    }
                                                    if (chosenCards == null) {
                                                        chosenCards = new byte[3];
                                                    }
                                                    for (int card = 0; card < 25; card++) {
                                                        for (int row = 0; row < 3; row++) {
                                                            cardBoard[row][card] = input.readByte();
                                                        }
                                                    }
                                                    for (int index = 0; index < 3; index++) {
                                                        chosenCards[index] = input.readByte();
                                                    }
                                                    clearedCards = input.readInt();
                                                    memoryScore = input.readInt();
                                                    memoryMisses = input.readInt();
                                                    // This sets previousCell equal to cursorCell, so no
                                                    // cursorCell movement is pending after a load.
                                                    previousCell = cursorCell = input.readInt();
                                                    memoryPhase = input.readInt();
                                                }
                                            } catch (IOException e) {
                                                resetProgress();
                                                animationSpeed = 0;
                                                resetAwards();
                                                throw e;
                                            } catch (RuntimeException e) {
                                                resetProgress();
                                                animationSpeed = 0;
                                                resetAwards();
                                                throw e;
                                            }
                                        } catch (Exception e) {
                                            // a damaged record leaves a fresh game in place
                                        } finally {
                                            try {
                                                input.close();
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                    super.progressSaveEnabled = true;
                                    // Settings are written once with whatever loaded, before they
                                    // are read back. loadOptions runs twice. The first pass has
                                    // compactFormat off, and its result decides whether this
                                    // counts as a first run. The second pass reads everything.
                                    storeSettings(-1);
                                    compactFormat = false;
                                    super.saveFailed = !storeProgress(-1);
                                    compactFormat = true;
                                    storeProgress(-1);
                                    boolean noLanguage = super.languageIndex == 255;
                                    if (hasMultipleLanguages()) {
                                        super.askLanguage = noLanguage;
                                    }
                                    loadSharedTexts();
                                    super.boldFont = BitmapFont.fontById(1);
                                    super.plainFont = BitmapFont.fontById(0);
                                    setFonts(super.plainFont, super.boldFont);
                                    setDebugFont(super.plainFont);
                                    int cacheSize = musicCacheSize;
                                    super.player = null;
                                    super.musicPaths = new String[cacheSize];
                                    super.musicTypes = new String[cacheSize];
                                    super.currentMusic = -1;
                                    super.playingIndex = -1;
                                    addCheatCode("#6364");
                                    addCheatCode("#3738");
                                    addCheatCode("#3739");
                                    addCheatCode("#7172");
                                    addCheatCode("#3000");
                                    addCheatCode("#4444");
                                    addCheatCode("#7898");
                                    addCheatCode("#9719");
                                    addCheatCode("#4686");
                                    addCheatCode("#4687");
                                    addCheatCode("#1111");
                                    addCheatCode("#2222");
                                    addCheatCode("#7879");
                                    addCheatCode("#7778");
                                    loadResourceGroup(1);
                                    nextState = 60;
                                    break;
                                }
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 12:
                            case 17:
                            case 18:
                            case 23:
                            case 26:
                            case 53:
                            case 57:
                            case 68:
                            case 69:
                            case 70:
                            case 71:
                            case 72:
                            case 73:
                            case 74:
                            case 75:
                            case 76:
                            case 77:
                            case 91:
                            case 92:
                            case 94:
                            case 95:
                            case 96:
                            case 97:
                            case 100:
                            case 109:
                            case 113:
                                {
                                    boolean selectPressed = false;
                                    if (fireSelects) {
                                        selectPressed = isKeyPressed(14) || isKeyPressed(5) && (menuFlags & 4) == 0;
                                    }
                                    if ((isKeyPressed(21) || selectPressed)
                                            && ((menuFlags & 7) != 0 || (menuFlags & 0x10) != 0 && entryValues[focusedEntry] != 0)
                                            && super.leftLabel != null) {
                                        chooseEntry(focusedEntry);
                                    }
                                    if ((menuFlags & 0xc) == 0 && isKeyPressed(22) && super.rightLabel != null) {
                                        chooseEntry(-1);
                                    }
                                    if ((isKeyPressed(16) || isKeyPressed(8)) && (menuFlags & 0x10) == 0) {
                                        advanceSelection(1);
                                    }
                                    if ((isKeyPressed(15) || isKeyPressed(2)) && (menuFlags & 0x10) == 0) {
                                        advanceSelection(-1);
                                    }
                                    if ((isKeyPressed(18) || isKeyPressed(6)) && (menuFlags & 0x10) != 0) {
                                        advanceSelection(1);
                                    }
                                    if ((isKeyPressed(17) || isKeyPressed(4)) && (menuFlags & 0x10) != 0) {
                                        advanceSelection(-1);
                                    }
                                    // text entry with multi-tap keys
                                    if ((menuFlags & 0xc) != 0) {
                                        boolean typed = false;
                                        if (isKeyPressed(10)) {
                                            upperCase = !upperCase;
                                        }
                                        if (isKeyPressed(22)) {
                                            if (getInputLength() <= 0) {
                                                chooseEntry(-1);
                                            } else {
                                                inputLocked = false;
                                                trimInput();
                                            }
                                            cyclingKey = -1;
                                            typed = true;
                                        }
                                        for (int key = 0; key < typingKeys.length; key++) {
                                            if (isKeyPressed(typingKeys[key])) {
                                                if (activeLabels[key].length() > 0) {
                                                    if (key == cyclingKey) {
                                                        if (!inputLocked) {
                                                            cycleIndex = (cycleIndex + 1) % activeLabels[key].length();
                                                            trimInput();
                                                            appendChar(activeLabels[key].charAt(cycleIndex));
                                                        }
                                                    } else {
                                                        cycleIndex = 0;
                                                        if (getInputLength() < 8) {
                                                            appendChar(activeLabels[key].charAt(0));
                                                        }
                                                    }
                                                    if (activeLabels[key].length() > 1) {
                                                        cyclingKey = key;
                                                    } else {
                                                        cyclingKey = -1;
                                                    }
                                                }
                                                typed = true;
                                            }
                                        }
                                        if (typed) {
                                            flattenItems();
                                            refreshLayout();
                                            letterCommitTime = getLastFrameTime() + 1000;
                                        }
                                        if (getLastFrameTime() > letterCommitTime) {
                                            cyclingKey = -1;
                                            cycleIndex = 0;
                                            if (getInputLength() >= 8) {
                                                inputLocked = true;
                                            }
                                            menuDirty = true;
                                        }
                                    }
                                    if (hasFlag) {
                                        chooseEntry(-2);
                                        hasFlag = false;
                                    }
                                    if (menuTimestamp > -1 && menuTimestamp < getLastFrameTime()) {
                                        hasFlag = true;
                                        menuTimestamp = -1;
                                    }
                                    if (choiceMade) {
                                        nextState = getSelectionResult() & 0xffff;
                                        break;
                                    }
                                    nextState = 0;
                                    break;
                                }
                            case 13:
                                // The 100 ms step is also added to elapsedTicks, which the quick-miss
                                // check further down compares against.
                                animate(100);
                                elapsedTicks += 100;
                                if (!isKeyPressed(22)) {
                                    if (!dialogShown) {
                                        if (!isFoundPopupShown()) {
                                            if (isRightHeld() || isLeftHeld() || isDownHeld() || isUpHeld()) {
                                                super.textDirty = true;
                                            }
                                            moveCursor(100);
                                            // the hint arrow glides to its target, then the stars play there
                                            if (hintShown) {
                                                // Each tick moves the arrow by the fraction
                                                // remaining/total of its distance to the target.
                                                // hintGlideTime drops by 100 but never below 1. For
                                                // example, from 1500 the first step keeps 1400/1501
                                                // of the gap. Once hintGlideTime hits 1, it keeps about
                                                // half each tick until the arrow lands on the
                                                // target.
                                                int total = hintGlideTime + 1;
                                                hintGlideTime = Math.max(1, hintGlideTime - 100);
                                                int remaining = hintGlideTime;
                                                int oldX = hintSpriteX;
                                                int oldY = arrowY;
                                                if (!starsShown) {
                                                    if (hintSpriteX == hintTargetX && arrowY == hintTargetY) {
                                                        arrowY += getMarkerHeight() >> 1;
                                                        hintImage = null;
                                                        hintFrameWidth = scene.tileWidth;
                                                        starFrameDelay = 3;
                                                        if (starImage != null) {
                                                            hintImage = starImage;
                                                            hintSpriteX += launchOffset - (hintFrameWidth >> 1);
                                                            arrowY -= starImage.getHeight() >> 1;
                                                        }
                                                        invalidateMapRect(hintSpriteX, arrowY, hintSpriteX + getMarkerWidth(), arrowY + getMarkerHeight());
                                                        invalidateMapRect(oldX, oldY, oldX + getMarkerWidth(), oldY + getMarkerHeight());
                                                        starsShown = true;
                                                    } else {
                                                        Math.abs(((int) System.currentTimeMillis() & 0x7ff) - 1024);
                                                        hintSpriteX = hintTargetX + (hintSpriteX - hintTargetX) * remaining / total;
                                                        arrowY = hintTargetY + (arrowY - hintTargetY) * remaining / total;
                                                        if (oldX != hintSpriteX || oldY != arrowY) {
                                                            invalidateMapRect(oldX, oldY, oldX + getMarkerWidth(), oldY + getMarkerHeight());
                                                        }
                                                    }
                                                } else if (starFrameDelay <= 0) {
                                                    starFrameDelay = 3;
                                                    frameIndex++;
                                                    if (frameIndex * scene.tileWidth > starImage.getWidth()) {
                                                        frameIndex = 0;
                                                    }
                                                    invalidateMapRect(oldX, oldY, oldX + getMarkerWidth(), oldY + getMarkerHeight());
                                                } else {
                                                    starFrameDelay--;
                                                }
                                            }
                                            tickTimer(100);
                                            if (piecesLeft == 0 || getTotalToFind() == 0 || isTimeUp()) {
                                                nextState = 85;
                                                break;
                                            }
                                            setTitleText(getTimeText());
                                            if (super.hintRequested) {
                                                super.hintsLeft--;
                                                super.hintsUsed++;
                                                hintsUsedTotal++;
                                                invalidateMapRect(hintSpriteX, arrowY, hintSpriteX + getMarkerWidth(), arrowY + getMarkerHeight());
                                                Random random = new Random(getLastFrameTime());
                                                byte piece = pieceQueue[(random.nextInt() >>> 1) % piecesLeft];
                                                int tile = pieceSet.getTile(0, piece);
                                                int[] hidden = super.layerSheets;
                                                search: for (int layer = 0; layer < hidden.length; layer++) {
                                                    if (hidden[layer] == 0) {
                                                        BitmapFont map = super.layerMaps[layer];
                                                        int columns = map.columns;
                                                        int rows = map.rows;
                                                        for (int row = 0; row != rows; row++) {
                                                            for (int column = 0; column != columns; column++) {
                                                                if (map.getTile(column, row) == tile) {
                                                                    int[] cell = scene.getCellRect(column, row, layer);
                                                                    hintTargetX = cell[0] + cell[2] >> 1;
                                                                    hintTargetY = cell[1] + cell[3] >> 1;
                                                                    break search;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                frameIndex = 0;
                                                if (starImage != null) {
                                                    starImage.getWidth();
                                                }
                                                starsShown = false;
                                                int offsetX;
                                                int offsetY;
                                                // A target on the far half of the scene gets the
                                                // left-pointing arrow, placed to its left and
                                                // started from the left edge. Other targets use the
                                                // right arrow, started 90% of the way across the
                                                // screen.
                                                if (hintTargetX >= scene.mapWidth >> 1) {
                                                    hintImage = leftArrowImage;
                                                    launchX = 4;
                                                    offsetX = getMarkerWidth();
                                                    offsetY = getMarkerHeight() + 10;
                                                    hintTargetX -= getMarkerWidth();
                                                    launchOffset = getMarkerWidth();
                                                } else {
                                                    hintImage = rightArrowImage;
                                                    launchX = super.screenWidth - super.screenWidth / 10;
                                                    offsetX = -getMarkerWidth();
                                                    offsetY = getMarkerHeight() + 10;
                                                    launchOffset = 0;
                                                }
                                                hintFrameWidth = getMarkerWidth();
                                                hintTargetY -= getMarkerHeight() >> 1;
                                                launchY = super.viewY + 5;
                                                hintSpriteX = launchX + super.scrollX + offsetX;
                                                // The start point is in scene coordinates. Scrolling
                                                // is added, and viewY is removed from the vertical
                                                // position.
                                                arrowY = launchY + super.scrollY - super.viewY + offsetY;
                                                hintGlideTime = 1500;
                                                super.hintRequested = false;
                                                hintShown = true;
                                                super.textDirty = true;
                                            }
                                            if (nameListOverflow && isKeyPressed(21)) {
                                                // rotate the piece queue
                                                for (int turn = 0; turn <= lastShownPiece; turn++) {
                                                    int index = 0;
                                                    while (index < piecesLeft - 1) {
                                                        byte held = pieceQueue[index];
                                                        int next = index + 1;
                                                        pieceQueue[index] = pieceQueue[next];
                                                        index = next;
                                                        pieceQueue[next] = held;
                                                    }
                                                }
                                                boolean listOverflows = wrapNameList();
                                                if (nameListOverflow != listOverflows) {
                                                    softkeysDirty = true;
                                                    nameListOverflow = listOverflows;
                                                }
                                            } else if (isKeyPressed(14) || isKeyPressed(5)) {
                                                hintShown = false;
                                                invalidateMapRect(hintSpriteX, arrowY, hintSpriteX + getMarkerWidth(), arrowY + getMarkerHeight());
                                                hintImage = null;
                                                starsShown = false;
                                                BitmapFont grid = scene;
                                                int[] cursorBox = getBounds();
                                                // The cursorCell rectangle is turned into a range of
                                                // grid cells. Columns use cellWidth and rows use
                                                // width as the cell height. The -1 keeps an edge
                                                // that lies exactly on a boundary out of the next
                                                // cell.
                                                int left = cursorBox[0] / grid.tileWidth;
                                                int right = (cursorBox[2] - 1) / grid.tileWidth;
                                                int top = cursorBox[1] / grid.tileHeight;
                                                int bottom = (cursorBox[3] - 1) / grid.tileHeight;
                                                int[] hidden = super.layerSheets;
                                                boolean hit = false;
                                                search: for (int layer = 0; layer < hidden.length; layer++) {
                                                    if (hidden[layer] == 0) {
                                                        BitmapFont map = super.layerMaps[layer];
                                                        for (int row = top; row <= bottom; row++) {
                                                            for (int column = left; column <= right; column++) {
                                                                int tile = map.getTile(column, row);
                                                                byte[] pieceList = pieceQueue;
                                                                int count = piecesLeft;
                                                                int pieceIndex;
                                                                // find a queued piece whose tiles include this one
                                                                match: {
                                                                    if (tile != 0) {
                                                                        pieceIndex = 0;
                                                                        int variants = pieceSet.columns;
                                                                        for (; pieceIndex < count; pieceIndex++) {
                                                                            byte piece = pieceList[pieceIndex];
                                                                            for (int variant = 0; variant < variants; variant++) {
                                                                                if (pieceSet.getTile(variant, piece) == tile) {
                                                                                    break match;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    pieceIndex = -1;
                                                                }
                                                                if (pieceIndex != -1) {
                                                                    int[] cell = scene.getCellRect(column, row, layer);
                                                                    boolean overlaps = cursorBox[0] < cell[2] && cursorBox[2] > cell[0]
                                                                            && cursorBox[1] < cell[3] && cursorBox[3] > cell[1];
                                                                    // This hit test has no exclusive shortcut: any
                                                                    // overlap at all between the cursorCell rectangle and
                                                                    // the cell counts as a hit.
                                                                    if (overlaps) {
                                                                        if (pieceIndex != -1) {
                                                                            piecesLeft--;
                                                                            setLevelToFind(piecesLeft);
                                                                            super.piecesFound++;
                                                                            BitmapFont sprite = super.tileSheets[0];
                                                                            int frame = pieceSet.getTile(0, pieceQueue[pieceIndex]) - 1;
                                                                            String name = pieceNames[pieceQueue[pieceIndex]];
                                                                            popupTime = 0;
                                                                            popupSheet = sprite;
                                                                            popupFrame = frame;
                                                                            popupLines = wrapText(super.plainFont, name.toCharArray(), super.screenWidth,
                                                                                    null);
                                                                            // The found piece is moved just past the live part
                                                                            // of the queue. pieceCount was already decremented,
                                                                            // so the first piecesLeft entries stay the pieceQueue
                                                                            // still wanted.
                                                                            if (pieceIndex != piecesLeft) {
                                                                                byte piece = pieceQueue[pieceIndex];
                                                                                System.arraycopy(pieceQueue, pieceIndex + 1, pieceQueue, pieceIndex,
                                                                                        piecesLeft - pieceIndex);
                                                                                pieceQueue[piecesLeft] = piece;
                                                                            }
                                                                            eraseFoundPieces(pieceQueue, piecesLeft, piecesLeft + 1);
                                                                            setLevelPieces(pieceQueue);
                                                                        }
                                                                        boolean listOverflows = wrapNameList();
                                                                        if (nameListOverflow != listOverflows) {
                                                                            softkeysDirty = true;
                                                                            nameListOverflow = listOverflows;
                                                                        }
                                                                        hit = true;
                                                                        break search;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                if (!hit) {
                                                    int x = cursorPixelX;
                                                    int y = cursorPixelY;
                                                    if (lastMissX != x || lastMissY != y) {
                                                        super.wrongPicks++;
                                                        lastMissX = x;
                                                        lastMissY = y;
                                                        // A miss more than 2.2 s after the last one starts a
                                                        // new run. The third quick miss in a row costs 30000
                                                        // levelBonus, and so does every further one in the same
                                                        // run.
                                                        if (elapsedTicks - lastMissTime > 2200) {
                                                            if (isTipUnseen(30) && super.piecesFound >= 1 && super.wrongPicks >= 1) {
                                                                selectTip(30);
                                                                showTip();
                                                            }
                                                            quickMissCount = 1;
                                                            elapsedTicks = 0;
                                                            lastMissTime = 0;
                                                        } else {
                                                            // repeated quick misses cost levelBonus
                                                            quickMissCount++;
                                                            lastMissTime = elapsedTicks;
                                                            if (quickMissCount >= 3) {
                                                                setTargetTime(getDisplayTime() - 30000);
                                                                if (isTipUnseen(28)) {
                                                                    selectTip(28);
                                                                    showTip();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A miss ends the current hitStreak after recording it
                                                    // as the best if it is longer. Any popup is cleared,
                                                    // and a marker is placed at the cursorCell.
                                                    bestHitStreak = Math.max(hitStreak, bestHitStreak);
                                                    hitStreak = 0;
                                                    missBlinkStep = 0;
                                                    missBlinkTicks = 0;
                                                    popupSheet = null;
                                                    popupFrame = 0;
                                                    popupLines = null;
                                                    repaintCursor(this, cursorPixelX, cursorPixelY);
                                                } else {
                                                    lastMissX = -1;
                                                    lastMissY = -1;
                                                    quickMissCount = 0;
                                                    hitStreak++;
                                                    playTimedTrack();
                                                }
                                            } else if (isKeyPressed(21)) {}
                                        }
                                    } else {
                                        int key = 0;
                                        setTitleText(getTimeText());
                                        // While dialogShown, only keys below 21 reach the pause
                                        // handler.
                                        for (; key < 21; key++) {
                                            if (isKeyPressed(key)) {
                                                handlePopupKey(key);
                                            }
                                        }
                                        if (!isKeyPressed(21)) {}
                                    }
                                    // The select softkey is shown only when rotation is possible
                                    // and no dialog shows.
                                    if (softkeysDirty) {
                                        if (nameListOverflow && !dialogShown) {
                                            super.leftIcon = super.moreIcon;
                                            super.leftLabel = super.sharedTexts[21];
                                        } else {
                                            super.leftIcon = null;
                                            super.leftLabel = null;
                                        }
                                        super.textDirty = true;
                                        softkeysDirty = false;
                                    }
                                    nextState = 0;
                                    break;
                                }
                                nextState = 12;
                                break;
                            case 14:
                                if (!isKeyPressed(22)) {
                                    if (!dialogShown) {
                                        moveCursor(100);
                                        tickTimer(100);
                                        if ((isTimeUp() || this.foundCount == targetTiles.length) && !isMusicStopped()) {
                                            stopMusic();
                                        }
                                        if (isTimeUp() && isMusicStopped()) {
                                            nextState = 86;
                                            break;
                                        }
                                        setTitleText(getTimeText());
                                        if (this.foundCount == targetTiles.length && isMusicStopped()) {
                                            nextState = 86;
                                            break;
                                        }
                                        if (isKeyPressed(14) || isKeyPressed(5)) {
                                            // This finds the first unfound target whose cell
                                            // overlaps the cursorCell. Each press marks at most one
                                            // target.
                                            int index = 0;
                                            int total = targetFound.length;
                                            boolean hit;
                                            while (true) {
                                                if (index >= total) {
                                                    hit = false;
                                                    break;
                                                }
                                                if (targetFound[index] == 0) {
                                                    byte column = cellCols[index];
                                                    byte row = cellRows[index];
                                                    int cellWidth = scene.tileWidth;
                                                    int cellHeight = scene.tileHeight;
                                                    int[] cursorBox = getBounds();
                                                    int top = row * cellHeight;
                                                    int bottom = top + cellHeight;
                                                    int left = column * cellWidth;
                                                    boolean overlaps = cursorBox[0] < left + cellWidth && cursorBox[2] > left
                                                            && cursorBox[1] < bottom && cursorBox[3] > top;
                                                    if (overlaps) {
                                                        targetFound[index] = 1;
                                                        this.foundCount++;
                                                        if (this.foundCount == 1 && isTipUnseen(33)) {
                                                            selectTip(33);
                                                            showTip();
                                                        }
                                                        setSubtitle("" + this.foundCount + "/" + total);
                                                        invalidateMapRect(left, top, left + cellWidth, top + cellHeight);
                                                        hit = true;
                                                        break;
                                                    }
                                                }
                                                index++;
                                            }
                                            if (!hit) {
                                                if (targetHitStreak != 0) {
                                                    targetHitStreak = 0;
                                                }
                                            } else {
                                                // Each hit in a row scores one point more than the
                                                // last: 1, then 2, then 3. A miss resets the streak.
                                                levelBonus += ++targetHitStreak;
                                                setFooterText(formatTime(levelBonus * 1000));
                                                playTimedTrack();
                                            }
                                        } else if (isKeyPressed(21)) {}
                                    } else {
                                        int key = 0;
                                        setTitleText(getTimeText());
                                        for (; key < 21; key++) {
                                            if (isKeyPressed(key)) {
                                                handlePopupKey(key);
                                            }
                                        }
                                        if (!isKeyPressed(21)) {}
                                    }
                                    nextState = 0;
                                    break;
                                }
                                nextState = 12;
                                break;
                            case 15:
                                if (!isKeyPressed(22)) {
                                    // cardTicks wraps at 100. It is only used to clear cards on
                                    // every other tick.
                                    cardTicks = (cardTicks + 1) % 100;
                                    // memoryPhase 4 means a card has been chosen at the end, and 1
                                    // means two cards are being judged. Both skip all input, but
                                    // the animations below still run.
                                    if (memoryPhase != 4) {
                                        if (memoryPhase != 1) {
                                            if (!dialogShown) {
                                                if (isKeyPressed(18) || isKeyPressed(6)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveCursorInRow(1);
                                                    startCursorSlide();
                                                } else if (isKeyPressed(17) || isKeyPressed(4)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveCursorInRow(-1);
                                                    startCursorSlide();
                                                } else if (isKeyPressed(15) || isKeyPressed(2)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveUp();
                                                    startCursorSlide();
                                                } else if (isKeyPressed(16) || isKeyPressed(8)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveDown();
                                                    startCursorSlide();
                                                } else if (isKeyPressed(1)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveCursorInRow(-1);
                                                    moveUp();
                                                    startCursorSlide();
                                                } else if (isKeyPressed(3)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveCursorInRow(1);
                                                    moveUp();
                                                    startCursorSlide();
                                                } else if (isKeyPressed(7)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveCursorInRow(-1);
                                                    moveDown();
                                                    startCursorSlide();
                                                } else if (isKeyPressed(9)) {
                                                    clearHighlight();
                                                    previousCell = cursorCell;
                                                    moveCursorInRow(1);
                                                    moveDown();
                                                    startCursorSlide();
                                                } else if (isKeyPressed(14) || isKeyPressed(5)) {
                                                    switch (memoryPhase) {
                                                        case 0:
                                                            // turn the card under the cursorCell; card 12 is a joker
                                                            if (!cursorSliding && cardBoard[1][cursorCell] == 1 && secondCard == -1) {
                                                                cardBoard[1][cursorCell] = 4;
                                                                cardBoard[2][cursorCell] = 0;
                                                                if (firstCard != -1) {
                                                                    secondCard = cursorCell;
                                                                    if (cardBoard[0][secondCard] != 12 && cardBoard[0][firstCard] != 12) {
                                                                        break;
                                                                    }
                                                                    for (int other = 0; other < 25; other++) {
                                                                        if (other != firstCard && other != secondCard
                                                                                && (cardBoard[0][secondCard] == cardBoard[0][other]
                                                                                || cardBoard[0][firstCard] == cardBoard[0][other])) {
                                                                            if (cardBoard[0][secondCard] != 12) {
                                                                                jokerCard = firstCard;
                                                                                firstCard = other;
                                                                            } else {
                                                                                jokerCard = secondCard;
                                                                                secondCard = other;
                                                                            }
                                                                            cardBoard[1][other] = 4;
                                                                            cardBoard[2][other] = 0;
                                                                            break;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                firstCard = cursorCell;
                                                            }
                                                            break;
                                                        case 3:
                                                            if (cursorCell != 12) {
                                                                chosenCards[chosenCardSlot] = cardBoard[0][cursorCell];
                                                                super.textDirty = true;
                                                                memoryPhase = 4;
                                                                byte card = cardBoard[0][cursorCell];
                                                                // chosenCardSlot picks the text of the chosen card.
                                                                int textIndex = 38 + chosenCardSlot;
                                                                String text = super.sharedTexts[textIndex];
                                                                popupFrame = card;
                                                                nextState = 0;
                                                                break stateSwitch;
                                                            }
                                                            nextState = 0;
                                                            break stateSwitch;
                                                        default:
                                                            break;
                                                    }
                                                } else if (isKeyPressed(21)) {}
                                            } else {
                                                for (int key = 0; key < 21; key++) {
                                                    if (isKeyPressed(key)) {
                                                        handlePopupKey(key);
                                                    }
                                                }
                                                if (!isKeyPressed(21)) {}
                                            }
                                        }
                                        // card states: 4 turning up, 7 turning back, 8 clearing
                                        for (int card = 0; card < 25; card++) {
                                            if (cardBoard[1][card] == 4) {
                                                // Turning up takes 4 ticks. After that the card
                                                // shows face up (state 2). Once the second card is
                                                // up, judging starts, and pairShownMs is stamped.
                                                cardBoard[2][card]++;
                                                if (cardBoard[2][card] >= 4) {
                                                    cardBoard[2][card] = 0;
                                                    cardBoard[1][card] = 2;
                                                    if (secondCard != -1) {
                                                        memoryPhase = 1;
                                                        pairShownMs = System.currentTimeMillis();
                                                    }
                                                }
                                            }
                                            if (cardBoard[1][card] == 7) {
                                                cardBoard[2][card]--;
                                                // Turning back counts down to -4. The card then
                                                // returns to face down, or to highlighted (state 1)
                                                // if the cursorCell is on it.
                                                if (cardBoard[2][card] <= -4) {
                                                    cardBoard[2][card] = 0;
                                                    cardBoard[1][card] = 0;
                                                    if (card == cursorCell) {
                                                        cardBoard[1][card] = 1;
                                                    }
                                                    memoryPhase = 0;
                                                }
                                            }
                                            if (cardBoard[1][card] == 8 && cardTicks % 2 == 0) {
                                                cardBoard[2][card]++;
                                                if (cardBoard[2][card] >= 6) {
                                                    cardBoard[2][card] = 0;
                                                    cardBoard[1][card] = 3;
                                                    clearedCards++;
                                                    memoryPhase = 0;
                                                    if (clearedCards == 25) {
                                                        memoryPhase = 3;
                                                        fillCells(2);
                                                        selectTip(memoryEndMessage);
                                                    }
                                                    showTip();
                                                }
                                            }
                                        }
                                        if (cursorSliding) {
                                            slideStep++;
                                            slideOffsetX += slideDx;
                                            slideOffsetY += slideDy;
                                            if (slideStep == slideFrames >> 1 || slideFrames == 1) {
                                                clearHighlight();
                                                if (cardBoard[1][cursorCell] == 0) {
                                                    cardBoard[1][cursorCell] = 1;
                                                }
                                            }
                                            if (slideStep >= slideFrames) {
                                                cursorSliding = false;
                                                clearSlideOffset();
                                            }
                                        }
                                        switch (memoryPhase) {
                                            case 0:
                                                // With 24 cleared, only the joker is left, so the
                                                // scene also counts as solved.
                                                if (clearedCards == 24) {
                                                    memoryPhase = 3;
                                                    fillCells(2);
                                                    selectTip(memoryEndMessage);
                                                    showTip();
                                                }
                                                break;
                                            case 1:
                                                // both cards stay visible for a second before they are judged
                                                if (System.currentTimeMillis() - pairShownMs > 1000) {
                                                    if (cardBoard[0][firstCard] == cardBoard[0][secondCard]) {
                                                        cardBoard[1][secondCard] = 8;
                                                        cardBoard[1][firstCard] = 8;
                                                        memoryScore += 10;
                                                        if (jokerCard != -1) {
                                                            cardBoard[1][jokerCard] = 8;
                                                            cardBoard[2][jokerCard] = 0;
                                                            jokerCard = -1;
                                                        }
                                                        if (isTipUnseen(35)) {
                                                            selectTip(35);
                                                        }
                                                        memoryPhase = 2;
                                                    } else {
                                                        memoryMisses++;
                                                        memoryPhase = 2;
                                                        cardBoard[1][secondCard] = 7;
                                                        cardBoard[1][firstCard] = 7;
                                                        memoryScore--;
                                                        if (memoryScore < 0) {
                                                            memoryScore = 0;
                                                        }
                                                    }
                                                    setFooterText(formatTime(memoryScore * 1000));
                                                    cardBoard[2][secondCard] = 0;
                                                    cardBoard[2][firstCard] = 0;
                                                    secondCard = -1;
                                                    firstCard = -1;
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        nextState = 0;
                                        break;
                                    }
                                    // This is reached when memoryPhase is 4. The game waits for the
                                    // popup to close before scoring and moving on to state 87.
                                    animate(100);
                                    super.textDirty = true;
                                    if (!isFoundPopupShown()) {
                                        super.bonusTime = memoryScore * 1000;
                                        super.failCount = memoryMisses;
                                        resetBoard();
                                        nextState = 87;
                                        break;
                                    }
                                    nextState = 0;
                                    break;
                                }
                                nextState = 12;
                                break;
                            case 20:
                                nextState = 0;
                                stopMusic();
                                shutdown();
                                break;
                            case 24:
                                {
                                    openStore();
                                    nextState = 3;
                                    break;
                                }
                            case 47:
                                nextState = 27;
                                break;
                            case 55:
                                if (System.currentTimeMillis() >= super.splashEndTime) {
                                    nextState = 108;
                                    break;
                                }
                                nextState = 0;
                                break;
                            case 56:
                                nextState = 64;
                                break;
                            case 59:
                                {
                                    int mode = super.chapterIndex;
                                    String name = getPlayerName();
                                    int score = super.finalScore;
                                    if (score > highScores[mode][9]) {
                                        scoreNames[mode][9] = name;
                                        highScores[mode][9] = score;
                                        boolean sorted;
                                        do {
                                            sorted = true;
                                            for (int rank = 0; rank < 9; rank++) {
                                                int below = rank + 1;
                                                if (highScores[mode][rank] < highScores[mode][below]) {
                                                    int value = highScores[mode][rank];
                                                    highScores[mode][rank] = highScores[mode][below];
                                                    highScores[mode][below] = value;
                                                    String holder = scoreNames[mode][rank];
                                                    scoreNames[mode][rank] = scoreNames[mode][below];
                                                    scoreNames[mode][below] = holder;
                                                    sorted = false;
                                                }
                                            }
                                        } while (!sorted);
                                    }
                                    nextState = 91;
                                    break;
                                }
                            case 65:
                                if (System.currentTimeMillis() < super.splashEndTime && !isKeyPressed(5) && !isKeyPressed(14)) {
                                    nextState = 0;
                                    isKeyPressed(21);
                                    break;
                                }
                                if (isDemoMode()) {
                                    nextState = 78;
                                    break;
                                }
                                nextState = 3;
                                break;
                            case 111:
                            case 112:
                                {
                                    nextState = 28;
                                    setSoundEnabled(currentMode == 112);
                                    break;
                                }
                            default:
                                nextState = 20;
                                break;
                        }
                    }
                    if (nextState != 0) {
                        // follow the chain of pass-through states to the one that is shown
                        int resolved;
                        while (true) {
                            switch (nextState) {
                                case 28:
                                    resolved = 61;
                                    break;
                                case 60:
                                    resolved = 55;
                                    break;
                                case 61:
                                    resolved = 64;
                                    break;
                                case 62:
                                    if (hasMultipleLanguages()) {
                                        boolean ask = hasMultipleLanguages() && super.askLanguage;
                                        if (ask) {
                                            resolved = 57;
                                            break;
                                        }
                                    }
                                    resolved = 63;
                                    break;
                                case 63:
                                    resolved = 2;
                                    break;
                                case 64:
                                    resolved = 65;
                                    break;
                                case 78:
                                    animationSpeed = 0;
                                    if (animationIndex != -1) {
                                        resolved = stepState;
                                        break;
                                    }
                                    resolved = updateState();
                                    break;
                                case 79:
                                    resetProgress();
                                    resolved = 78;
                                    break;
                                case 80:
                                case 81:
                                case 82:
                                case 83:
                                case 85:
                                case 86:
                                case 87:
                                case 89:
                                case 90:
                                case 91:
                                case 93:
                                case 98:
                                case 99:
                                    // 91 is also the level page's entry for its third part. At a
                                    // level's end it is the level-complete page itself.
                                    if (nextState == 91 && stepState == 91) {
                                        resolved = 91;
                                        break;
                                    }
                                    resolved = updateState();
                                    break;
                                case 84:
                                    requestHint();
                                    resolved = advanceStep();
                                    break;
                                case 88:
                                    resolved = 4;
                                    break;
                                case 101:
                                case 102:
                                case 103:
                                case 104:
                                case 105:
                                case 106:
                                case 107:
                                    resolved = 9;
                                    scoreTableNumber = nextState - 101 + 1;
                                    break;
                                case 108:
                                    if (super.saveFailed) {
                                        resolved = 109;
                                        break;
                                    }
                                    resolved = 62;
                                    break;
                                case 114:
                                    resetHighScores();
                                    resetProgress();
                                    resetAwards();
                                    resolved = 3;
                                    break;
                                default:
                                    resolved = nextState;
                                    break;
                            }
                            if (nextState == resolved) {
                                break;
                            }
                            nextState = resolved;
                        }
                        int oldState = currentMode;
                        if (oldState != resolved) {
                            super.leftLabel = null;
                            super.leftIcon = null;
                            super.rightLabel = null;
                            super.rightIcon = null;
                        }
                        // leaving a state
                        switch (oldState) {
                            case 2:
                                if (resolved != oldState) {
                                    setSoundEnabled(getSelectedOption() == 1);
                                    storeSettings(-1);
                                }
                                break;
                            case 4:
                                if (getSelectedOption() == 1) {
                                    if (super.soundEnabled) {
                                        setSoundEnabled(false);
                                        stopMusic();
                                    } else {
                                        setSoundEnabled(true);
                                        startMusic(0, false);
                                    }
                                    storeSettings(-1);
                                }
                                break;
                            case 5:
                            case 57:
                                {
                                    int option = getSelectedOption();
                                    if (option != 255) {
                                        setLanguageIndex(option);
                                        storeSettings(-1);
                                    }
                                    break;
                                }
                            case 12:
                                if (getSelectedOption() == 1) {
                                    setSoundEnabled(!super.soundEnabled);
                                    if (super.soundEnabled) {
                                        startMusic(2, false);
                                    }
                                    storeSettings(-1);
                                    break;
                                }
                                if (resolved == 17) {
                                    commitTarget();
                                    rollbackStep();
                                    break;
                                }
                                if (resolved == 95) {
                                    rollbackStep();
                                }
                                break;
                            case 13:
                                if (oldState == resolved) {
                                    invalidateScene();
                                }
                                break;
                            case 68:
                                {
                                    if (getSelectedOption() == 1) {
                                        playerName = captions[1];
                                    }
                                    storeSettings(-1);
                                    break;
                                }
                            case 69:
                                if (resolved == 3) {
                                    commitTarget();
                                    rollbackStep();
                                }
                                break;
                            case 92:
                                if (!isOnLastEntry() && animationIndex != -1) {
                                    if (super.chapterIndex < 1) {
                                        super.chapterIndex++;
                                    }
                                    resetChapter();
                                    clearExtra();
                                }
                                break;
                            default:
                                break;
                        }
                        // entering a state: queue the resources it needs
                        switch (resolved) {
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                            case 9:
                            case 23:
                            case 26:
                            case 27:
                            case 29:
                            case 30:
                            case 32:
                            case 33:
                            case 35:
                            case 36:
                            case 37:
                            case 39:
                            case 40:
                            case 42:
                            case 43:
                            case 45:
                            case 46:
                            case 51:
                            case 52:
                            case 53:
                            case 57:
                            case 58:
                            case 70:
                            case 71:
                            case 72:
                            case 73:
                            case 74:
                            case 75:
                            case 76:
                            case 77:
                            case 100:
                            case 109:
                            case 111:
                            case 112:
                            case 113:
                                loadResourceGroup(2);
                                break;
                            case 13:
                            case 14:
                            case 15:
                                stopMusic();
                                // fall through
                            case 12:
                            case 69:
                                switch (advanceStep()) {
                                    case 13:
                                        loadResourceGroup(6);
                                        break;
                                    case 14:
                                        loadResourceGroup(7);
                                        break;
                                    case 15:
                                        loadResourceGroup(8);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 17:
                                if (!super.newChapter) {
                                    loadResourceGroup(13);
                                    break;
                                }
                                loadResourceGroup(14);
                                break;
                            case 18:
                            case 91:
                            case 96:
                            case 97:
                                loadResourceGroup(2);
                                break;
                            case 55:
                                loadResourceGroup(9);
                                break;
                            case 65:
                                loadResourceGroup(11);
                                break;
                            case 92:
                                loadResourceGroup(15);
                                break;
                            case 94:
                                loadResourceGroup(16);
                                break;
                            case 95:
                                loadResourceGroup(17);
                                break;
                            default:
                                break;
                        }
                        previousMode = currentMode;
                        currentMode = resolved;
                        if (isLoadingDone()) {
                            enterMode(previousMode, currentMode);
                        }
                    }
                } else {
                    // run queued load steps for at most 100 ms per tick
                    long startTime = System.currentTimeMillis();
                    if (loadStepIndex != opcodes.length) {
                        do {
                            if (loadStepIndex >= opcodes.length) {
                                break;
                            }
                            switch (opcodes[loadStepIndex]) {
                                case 1:
                                    loadSharedTexts();
                                    break;
                                case 2:
                                    loadMenuTexts();
                                    break;
                                case 10:
                                    setStage(13);
                                    break;
                                case 11:
                                    setStage(15);
                                    break;
                                case 12:
                                    setStage(14);
                                    break;
                                case 13:
                                    minWidth = (super.screenWidth >> 1) + (super.screenWidth >> 3);
                                    popupTime = 2000;
                                    super.actionButtonImage = loadImage("/actionbt.png");
                                    missBlinkStep = -1;
                                    missBlinkTicks = 0;
                                    break;
                                case 14:
                                    {
                                        storeSettings(-1);
                                        storeProgress(-1);
                                        break;
                                    }
                                case 15:
                                    {
                                        DataInputStream stream = openStream(itemMapFile);
                                        try {
                                            pieceSet = new BitmapFont(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        pieceNames = loadTexts(pieceNameFilePrefix);
                                        if (piecesLeft != 0) {
                                            eraseFoundPieces(pieceQueue, piecesLeft, getVisibleCount());
                                            if (super.currentLevel != -1) {
                                                super.slotExtra[super.currentLevel] = null;
                                                super.slotExtra[super.currentLevel] = null;
                                            }
                                        } else {
                                            buildPieceList();
                                            pickQueuedPieces();
                                            piecesLeft = getVisibleCount();
                                            setLevelToFind(piecesLeft);
                                        }
                                        setLevelPieces(pieceQueue);
                                        nameListOverflow = wrapNameList();
                                        if (!isTipUnseen(29) && nameListOverflow && isTipUnseen(31)) {
                                            selectTip(31);
                                        }
                                        showTip();
                                        break;
                                    }
                                case 16:
                                    {
                                        int footer = getTopBarHeight();
                                        loadLayers(levelFile, false);
                                        createScene(comboCount2, super.screenWidth, super.screenHeight - footer - comboCount2);
                                        setMargins(pieceSceneMarginLeft, BallGameCanvas.pieceSceneMarginTop, 0, 0);
                                        if (recenterPending) {
                                            centerView();
                                            recenterPending = false;
                                        }
                                        break;
                                    }
                                case 17:
                                    rightArrowImage = loadImage("/hintarrowright.png");
                                    leftArrowImage = loadImage("/hintarrowleft.png");
                                    starImage = loadImage("/stars.png");
                                    break;
                                case 18:
                                    pieceListFont = super.boldFont;
                                    comboCount2 = (pieceListFont.height << 1) + (borderColors.length << 1) + (accentColors.length - 1 << 1) + 2;
                                    pieceCountFont = super.boldFont;
                                    counterWidth = 3 * pieceCountFont.charsWidth(counterSampleText.toCharArray(), 0, 1);
                                    pieceListWidth = super.screenWidth - (borderColors.length << 1) - counterWidth
                                            - (counterBoxColors.length - 1 << 1) - counterBoxColors.length
                                            - (counterBoxColors.length - 1) - 4 - 14;
                                    break;
                                case 20:
                                    checkImage = new BitmapFont(loadImage("/check.png"));
                                    break;
                                case 21:
                                    {
                                        loadLayers(targetSceneFile, false);
                                        int footer = getTopBarHeight();
                                        int margin = super.screenHeight - getBottomBarHeight() - footer >> 1;
                                        createScene(super.screenHeight - footer - margin, super.screenWidth, margin);
                                        setMargins(0, 0, targetSceneMarginRight, targetSceneMarginBottom);
                                        if (centerViewPending) {
                                            centerView();
                                            centerViewPending = false;
                                        }
                                        cursorStyle = 20;
                                        break;
                                    }
                                case 22:
                                    {
                                        DataInputStream stream = openStream(targetDataFile);
                                        try {
                                            stream.readInt();
                                            int shapeSize = stream.readInt();
                                            int count = stream.readInt();
                                            cellCols = new byte[count];
                                            cellRows = new byte[count];
                                            targetTiles = new byte[count][];
                                            // A targetFound array restored from a save is kept, so that
                                            // targets already found stay marked. Its length is not
                                            // checked against count.
                                            if (targetFound == null) {
                                                targetFound = new byte[count];
                                            }
                                            targetRedraw = new boolean[count];
                                            for (int index = 0; index < count; index++) {
                                                cellCols[index] = stream.readByte();
                                                cellRows[index] = stream.readByte();
                                                targetTiles[index] = new byte[shapeSize];
                                                stream.readFully(targetTiles[index]);
                                            }
                                            setSubtitle("" + this.foundCount + "/" + count);
                                            setFooterText(formatTime(levelBonus * 1000));
                                        } finally {
                                            stream.close();
                                        }
                                        showTip();
                                        break;
                                    }
                                case 27:
                                    {
                                        if (!isValidMusic(0)) {
                                            setMusic("/menus.mid", "audio/midi", 0);
                                        }
                                        if (!isValidMusic(1)) {
                                            setMusic("/ingame.mid", "audio/midi", 1);
                                        }
                                        if (!isValidMusic(2)) {
                                            setMusic("/collect.mid", "audio/midi", 2);
                                        }
                                        break;
                                    }
                                case 28:
                                    super.splashImage = loadImage("/iplay.png");
                                    super.splashColor = 16777215;
                                    break;
                                case 30:
                                    super.splashImage = loadImage("/splash.png");
                                    super.splashColor = 0;
                                    break;
                                case 31:
                                    super.awardCheckImage = loadImage("/awardcheck.png");
                                    super.arrowUpImage = loadImage("/arrowup.png");
                                    super.arrowDownImage = loadImage("/arrowdown.png");
                                    break;
                                case 32:
                                    if (super.newChapter) {
                                        int timeLimit = 0;
                                        initArrays();
                                        int count = getStageRowCount();
                                        // The time limit is the sum of the item values in column
                                        // 2. It is only counted while the current level has data.
                                        // Column 3 holds values, and columns 4 and 5 hold
                                        // positions.
                                        if (animationIndex < storySteps.length) {
                                            int[][] items = stageTable[super.chapterIndex];
                                            for (int index = 0; index < items.length; index++) {
                                                timeLimit += items[index][2];
                                            }
                                        }
                                        int[] values = new int[getStageRowCount()];
                                        for (int index = 0; index < stageTable[super.chapterIndex].length; index++) {
                                            values[index] = stageTable[super.chapterIndex][index][3];
                                        }
                                        int hints = countStageHints();
                                        int itemTotal = getStageRowCount();
                                        int[][] positions = new int[itemTotal][2];
                                        for (int index = 0; index < itemTotal; index++) {
                                            positions[index][0] = stageTable[super.chapterIndex][index][4];
                                            positions[index][1] = stageTable[super.chapterIndex][index][5];
                                        }
                                        int mode = super.chapterIndex;
                                        super.levelCount = count;
                                        super.currentLevel = 0;
                                        super.remaining = timeLimit;
                                        setTimeMillis(super.remaining);
                                        setTargetTime(super.remaining + super.bonusTime);
                                        super.levelToFind = values;
                                        super.initialTotalToFind = getTotalToFind();
                                        super.hintsLeft = hints;
                                        super.hintsUsed = 0;
                                        super.newChapter = false;
                                        super.chapterIndex = mode;
                                        recordStartTime();
                                    }
                                    break;
                                case 33:
                                    if (super.positiveKeyIcon == null) {
                                        super.positiveKeyIcon = loadImage("/menupossk.png");
                                    }
                                    if (super.backIcon == null) {
                                        super.backIcon = loadImage("/backarrow.png");
                                    }
                                    if (super.negativeKeyIcon == null) {
                                        super.negativeKeyIcon = loadImage("/menunegsk.png");
                                    }
                                    break;
                                case 34:
                                    {
                                        String[] paths = new String[getStageRowCount()];
                                        for (int index = 0; index < stageTable[super.chapterIndex].length; index++) {
                                            paths[index] = shopImagePaths[stageTable[super.chapterIndex][index][1]];
                                        }
                                        for (int index = 0; index < super.levelCount; index++) {
                                            if (paths[index] != null) {
                                                super.levelIcons[index] = loadImage(paths[index]);
                                            }
                                        }
                                        loadImage(null);
                                        super.checkIcon = loadImage("/check.png");
                                        super.arrowLeftImage = loadImage("/arrowleft.png");
                                        super.arrowRightImage = loadImage("/arrowright.png");
                                        break;
                                    }
                                case 35:
                                    dialogHeight = getBoxHeight();
                                    dialogWidth = minWidth;
                                    dialogFont = super.boldFont;
                                    dialogSideMargin = dialogWidth >> 3;
                                    dialogMarginY = dialogHeight >> 5;
                                    dialogTextWidth = dialogWidth - dialogSideMargin;
                                    dialogTextHeight = dialogHeight - dialogMarginY - getActionButtonHeight();
                                    dialogShown = false;
                                    break;
                                case 36:
                                    {
                                        String path;
                                        if (stageTable[super.chapterIndex][super.currentLevel][0] == 14) {
                                            path = shopImagePaths[stageTable[super.chapterIndex][super.currentLevel][1]];
                                        } else {
                                            path = null;
                                        }
                                        iconImage = loadImage(path);
                                        loadImage(null);
                                        break;
                                    }
                                default:
                                    break;
                            }
                            loadStepIndex++;
                            setLoadProgress(loadStepIndex, opcodes.length);
                        } while (System.currentTimeMillis() - startTime < 100);
                    } else {
                        opcodes = null;
                    }
                    if (isLoadingDone()) {
                        enterMode(previousMode, currentMode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorLines = wrapText(super.plainFont, e.toString().toCharArray(), super.screenWidth, null);
            }
        }
    }

    public final String[] getInfoLines()
    {
        String[] lines;
        switch (timeUpResult)
        {
            case 1:
                lines = new String[]{super.menuTexts[52] + " " + getRemaining(),
                        super.menuTexts[75] + " " + getTotalToFind()};
                // The round is reset before the totals. Both resets happen on every call with
                // timeUpResult 1, so building this page again shows fresh values.
                resetRound();
                resetChapter();
                break;
            default:
                // When timeUpResult is not 1, stepResult picks the page layout. Any other value
                // returns null, and callers that loop over the result need a non-null array.
                switch (stepResult)
                {
                    case 1:
                        return new String[]{super.menuTexts[52] + " " + getRemaining(),
                                super.menuTexts[39] + " " + formatTime(getDisplayTime())};
                    case 2:
                        return new String[]{super.menuTexts[52] + " " + getRemaining(),
                                super.menuTexts[39] + " " + formatTime(getDisplayTime()),
                                super.menuTexts[51] + " " + super.hintsLeft + " X " + 20,
                                super.menuTexts[56] + " " + formatTime(totalScore)};
                    case 3:
                    {
                        if (!isOnLastEntry())
                            lines = new String[3];
                        else
                            lines = new String[2];
                        lines[0] = super.menuTexts[53] + " " + targetsFound;
                        // Column 3 of the current stage row is the target. The second line shows
                        // how much of it is left, for example a target of 50 and targetsFound 32 gives
                        // 18. The value goes negative once targetsFound passes the target.
                        int target = stageTable[super.chapterIndex][super.currentLevel][3];
                        lines[1] = super.menuTexts[54] + " " + (target - targetsFound);
                        if (!isOnLastEntry())
                        {
                            lines[2] = super.menuTexts[55] + " " + formatTime(super.bonusTime);
                            return lines;
                        }
                        return lines;
                    }
                    case 4:
                        if (!isOnLastEntry())
                            lines = new String[3];
                        else
                            lines = new String[2];
                        lines[0] = super.menuTexts[98] + " " + 12;
                        lines[1] = super.menuTexts[99] + " " + super.failCount;
                        if (!isOnLastEntry())
                        {
                            lines[2] = super.menuTexts[55] + " " + formatTime(super.bonusTime);
                            return lines;
                        }
                        return lines;
                    default:
                        return null;
                }
        }
        return lines;
    }

    // ---------- pages / setup ----------
    public final void buildMenu(int page)
    {
        switch (page)
        {
            case 2:
            {
                configure(super.menuTexts[18], super.sharedTexts[14], null, 28, 1, 1, true);
                addEntry(super.sharedTexts[8], null, 112);
                addEntry(super.sharedTexts[9], null, 111);
                boolean soundToggle = super.soundEnabled;
                focusItem(soundToggle ? 112 : 111);
                return;
            }

            case 3:
                // main menu
                configure(super.menuTexts[26], super.sharedTexts[14], null, 8, 1, 1, true);
                // With a selection there are two entries, one continuing through advanceStep() and
                // one opening page 26. Without a selection only the second entry is shown, and it
                // opens the name entry 68, whose rows go on to 0x4E.
                if (isStoryStarted())
                {
                    addEntry(super.menuTexts[14], null, advanceStep());
                    addEntry(super.menuTexts[15], null, 26);
                } else
                {
                    addEntry(super.menuTexts[15], null, 68);
                }
                addEntry(super.menuTexts[72], null, 0x4B);
                addEntry(super.menuTexts[24], null, 100);
                addEntry(super.menuTexts[17], null, 4);
                if (getCatalogUrl() != null)
                    addEntry(super.menuTexts[20], null, 0x17);
                addEntry(super.sharedTexts[17], null, 6);
                addEntry(super.sharedTexts[12], null, 8);
                focusItem(0);
                return;

            case 4:
            {
                // sound options
                configure(super.menuTexts[17], super.sharedTexts[14], super.sharedTexts[11], 3, 1, 1, true);
                int soundLabelIndex = 20;
                if (super.soundEnabled) soundLabelIndex = 19;
                addEntry(super.sharedTexts[soundLabelIndex], null, (1 << 16) | 4);
                addEntry(super.sharedTexts[23], null, (2 << 16) | 0x71);
                if (hasMultipleLanguages())
                    addEntry(super.menuTexts[25], null, 5);
                focusItem(-1);
                return;
            }

            case 5:
                // info scroll view
                buildLanguageMenu(4, super.sharedTexts[11]);
                return;

            case 6:
                // helpReturnState is passed as the return target for this page. The about entry is
                // offered only when it equals 3.
                configure(super.sharedTexts[17], super.sharedTexts[14], super.sharedTexts[11], super.helpReturnState, 1, 1, true);
                addEntry(super.menuTexts[0], null, 70);
                addEntry(super.menuTexts[8], null, 71);
                addEntry(super.menuTexts[2], null, 72);
                addEntry(super.menuTexts[4], null, 73);
                addEntry(super.menuTexts[72], null, 77);
                if (super.helpReturnState == 3)
                    addEntry(super.menuTexts[12], null, 7);
                focusItem(0);
                return;

            case 7:
            {
                // about: name, version and vendor from the application descriptor
                String[] appInfo = new String[3];
                configure(super.menuTexts[12], null, super.sharedTexts[11], 6, 2, 8, true);
                appInfo[0] = GameMidlet.instance.getAppProperty("MIDlet-Name");
                appInfo[1] = GameMidlet.instance.getAppProperty("MIDlet-Version");
                appInfo[2] = GameMidlet.instance.getAppProperty("MIDlet-Vendor");
                addEntry(super.menuTexts[13], appInfo, 6);
                focusItem(0);
                return;
            }

            case 8:
                configure(super.sharedTexts[12], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntry(super.menuTexts[29], null, 20);
                focusItem(0);
                return;

            case 9:
                configure(super.menuTexts[24], null, super.sharedTexts[11], 100, 2, 8, true);
                // Exactly ten rows are listed, so scoreNames and highScores for the stage need at
                // least ten entries. scoreTableNumber is 1-based.
                for (int i = 0; i < 10; i++)
                {
                    BitmapFont font = super.boldFont;
                    String prefix = (i + 1) + ". ";
                    String name = scoreNames[scoreTableNumber - 1][i];
                    String time = " " + formatTime(highScores[scoreTableNumber - 1][i]);
                    int width = super.screenWidth;
                    int length = name.length();
                    String label;
                    int lineCount;
                    // shorten the name until the entry fits on a single line
                    do
                    {
                        String shown = prefix + name.substring(0, length);
                        if (length < name.length())
                            shown = shown + "...";
                        label = shown + time;
                        lineCount = GameCanvasBase.wrapText(font, label.toCharArray(), width, null).length;
                    } while (--length > 1 && lineCount > 1);
                    if (lineCount > 1)
                        label = prefix + time;
                    addEntry(label, null, 3);
                }
                focusItem(0);
                return;

            case 12:
            {
                // message info list (records)
                configure(super.sharedTexts[5], super.sharedTexts[14], super.sharedTexts[11], advanceStep(), 1, 5, true);
                addEntry(super.sharedTexts[1], null, advanceStep());
                if (advanceStep() == 13)
                {
                    boolean hasHints = super.hintsLeft > 0 ? true : false;
                    if (hasHints)
                    {
                        addEntry(super.sharedTexts[22] + " " + super.hintsLeft, null, 84);
                    }
                }
                boolean soundOn = super.soundEnabled;
                int img = soundOn ? 19 : 20;
                addEntry(super.sharedTexts[img], null, (1 << 16) | 12);
                addEntry(super.sharedTexts[17], null, 6);
                addEntry(super.sharedTexts[3], null, 69);
                focusItem(0);
                return;
            }

            case 17:
            {
                int slot = super.currentLevel;
                boolean hasTargets = (super.levelToFind[slot] != 0);
                if (!hasTargets)
                {
                    recordStartTime();
                    slot++;
                    super.currentLevel = slot;
                }
                configure(super.menuTexts[34] + " " + (super.chapterIndex + 1), super.sharedTexts[14],
                        super.sharedTexts[11], 3, 16, 7, true);
                String[] details = new String[2];
                if (stageTable[super.chapterIndex][super.currentLevel][0] != 13)
                    details[0] = super.menuTexts[41] + " " + Integer.toString(super.levelToFind[slot]);
                else
                    details[0] = super.menuTexts[38] + " " + Integer.toString(super.levelToFind[slot]);
                if (stageTable[super.chapterIndex][super.currentLevel][2] > 0)
                    details[1] = super.menuTexts[39] + " " + formatTime(stageTable[super.chapterIndex][super.currentLevel][2]);
                else
                    details[1] = super.menuTexts[39] + " " + formatTime(getDisplayTime());
                String title;
                // The title is looked up only while animationIndex is inside storySteps. Past the end
                // the entry has no title.
                if (animationIndex < storySteps.length)
                {
                    int index = shopTitleIds[stageTable[super.chapterIndex][super.currentLevel][1]];
                    title = super.menuTexts[index];
                } else
                {
                    title = null;
                }
                Image image = super.levelIcons[slot];
                badges[menuEntryCount] = null;
                addEntryWithIcon(title, details, slot + 89, image);
                entryEnabled[menuEntryCount - 1] = true;
                hasFlag = menuEntryCount > 1 || hasFlag;
                focusItem(0);
                return;
            }

            case 18:
            case 91:
            {
                // info page (statistic)
                configure(getResultTitle(), super.sharedTexts[10], super.sharedTexts[16], 3, 2, 9, true);
                String[] infoLines = this.getInfoLines();
                addEntry(getResultMessage(), null, 0x50);
                addEntry("", null, 0x50);
                for (int i = 0; i < infoLines.length; i++)
                    addEntry(infoLines[i], null, 0x50);
                focusItem(0);
                return;
            }

            case 23:
                // install confirm
                configure(super.menuTexts[20], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntry(super.menuTexts[19], null, 24);
                focusItem(0);
                return;

            case 26:
                configure(super.menuTexts[15], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntry(super.menuTexts[22], null, 79);
                focusItem(0);
                break;

            case 57:
                buildLanguageMenu(63, null);
                return;

            case 68:
            {
                // promocode entry
                minInputLength = 1;
                configure(super.menuTexts[21], super.sharedTexts[10], super.sharedTexts[13], 3, 4, 1, false);
                int nameEntryId = (1 << 16) | 0x4E;
                addEntry("", null, nameEntryId);
                addEntry("", null, nameEntryId);
                focusItem(nameEntryId);
                return;
            }

            case 69:
                // purchase / info detail
                configure(super.sharedTexts[12], super.sharedTexts[8], super.sharedTexts[9], 12, 2, 5, false);
                addEntry(super.sharedTexts[4], null, 0x3);
                focusItem(0);
                return;

            case 70:
                configure(super.menuTexts[0], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntry(super.menuTexts[1], null, 6);
                focusItem(0);
                return;

            case 71:
                configure(super.menuTexts[8], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntry(super.menuTexts[10], null, 6);
                focusItem(0);
                return;

            case 72:
                configure(super.menuTexts[2], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntry(super.menuTexts[3], null, 6);
                focusItem(0);
                return;

            case 73:
                configure(super.menuTexts[4], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntry(super.menuTexts[5], null, 6);
                focusItem(0);
                return;

            case 74:
                configure(super.menuTexts[6], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntry(super.menuTexts[7], null, 6);
                focusItem(0);
                return;

            case 75:
            {
                configure(super.menuTexts[72], super.sharedTexts[14], super.sharedTexts[11], 3, 1, 8, true);
                // The six conditions are indexed by the step position i, so getAwardTitleIndexes() must
                // return at most six steps. Each entry gets awardCheckImage only when its condition
                // holds.
                for (int i = 0; i < getAwardTitleIndexes().length; i++)
                {
                    int titleIndex = getAwardTitleIndexes()[i];
                    byte[] earned = new byte[6];
                    // Achievement conditions need at least one found piece or at least five
                    // found targets. The counts come from countNonZero.
                    earned[0] = (byte) (countNonZero(foundPiecesByMap) >= 1 ? 1 : 0);
                    earned[1] = (byte) (threeInARow ? 1 : 0);
                    earned[2] = (byte) (countNonZero(foundTargetsByFile) >= 5 ? 1 : 0);
                    earned[3] = (byte) (storyFinished ? 1 : 0);
                    earned[4] = (byte) (fastFinish ? 1 : 0);
                    earned[5] = (byte) (lastSecondFinish ? 1 : 0);
                    Image img;
                    if (earned[i] == 0)
                        img = null;
                    else
                        img = super.awardCheckImage;
                    addEntryWithIcon(super.menuTexts[titleIndex], null, titleIndex << 16 | 0x4C, img);
                }
                focusItem(0);
                return;
            }

            case 76:
            {
                int selected = getSelectedOption();
                int i = 0;
                int hintIndex;
                while (true)
                {
                    if (i >= getAwardTitleIndexes().length)
                    {
                        hintIndex = -1;
                        break;
                    }
                    if (getAwardTitleIndexes()[i] == selected)
                    {
                        // The hint text indexes run in parallel with getAwardTitleIndexes(): the step at
                        // position i uses hint 58 + 2·i.
                        hintIndex = (new int[]{58, 60, 62, 64, 66, 68})[i];
                        break;
                    }
                    i++;
                }
                configure(super.menuTexts[selected], null, super.sharedTexts[11], 75, 2, 8, true);
                addEntry(super.menuTexts[hintIndex], null, 75);
                focusItem(0);
                return;
            }

            case 77:
                configure(super.menuTexts[72], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntry(super.menuTexts[71], null, 6);
                focusItem(0);
                return;

            case 92:
            {
                if (!isOnLastEntry())
                    configure(super.menuTexts[30], super.sharedTexts[10], super.sharedTexts[11], 3, 2, 10, true);
                else
                    configure(super.menuTexts[30], super.sharedTexts[10], null, 3, 2, 10, true);
                // Column 1 of the storySteps row for animationIndex is the text index of the message.
                int id = storySteps[animationIndex][1];
                addEntry(super.menuTexts[id], null, 93);
                focusItem(0);
                return;
            }

            case 94:
            {
                configure(super.menuTexts[30], super.sharedTexts[10], super.sharedTexts[11], 3, 2, 10, true);
                int id = storySteps[animationIndex][1];
                addEntry(super.menuTexts[id], null, 93);
                focusItem(0);
                return;
            }

            case 95:
            {
                String menuTitle;
                switch (stageTable[super.chapterIndex][super.currentLevel][0])
                {
                    case 14: menuTitle = super.menuTexts[37]; break;
                    default: menuTitle = null; break;
                }

                configure(menuTitle, super.sharedTexts[14], super.sharedTexts[11], 3, 16, 7, true);

                String[] detailLines;
                if (stageTable[super.chapterIndex][super.currentLevel][0] == 14)
                {
                    detailLines = new String[2];
                    detailLines[0] = super.menuTexts[41] + " " + (stageTable[super.chapterIndex][super.currentLevel][3] - foundCount);

                    if (!hasTargetProgress())
                        detailLines[1] = super.menuTexts[39] + " " + formatTime(stageTable[super.chapterIndex][super.currentLevel][2]);
                    else
                        detailLines[1] = super.menuTexts[39] + " " + formatTime(getDisplayTime());
                } else
                {
                    if (stageTable[super.chapterIndex][super.currentLevel][0] == 15)
                        (new String[1])[0] = super.menuTexts[-1] + " ";
                    detailLines = null;
                }

                String sceneTitle;
                // Type 14 takes its title through shopTitleIds. Every other type uses
                // otherShopTitleIds, both indexed by column 1 of the stage row.
                if (stageTable[super.chapterIndex][super.currentLevel][0] == 14)
                {
                    int index = shopTitleIds[stageTable[super.chapterIndex][super.currentLevel][1]];
                    sceneTitle = super.menuTexts[index];
                } else
                {
                    int index = otherShopTitleIds[stageTable[super.chapterIndex][super.currentLevel][1]];
                    sceneTitle = super.menuTexts[index];
                }

                addEntryWithIcon(sceneTitle, detailLines, 0x63, iconImage);
                focusItem(0);
                return;
            }

            case 96:
            case 97:
            {
                configure(getResultTitle(), super.sharedTexts[10], super.sharedTexts[16], 3, 2, 9, true);
                String[] info = getInfoLines();
                addEntry(getResultMessage(), null, 98);
                addEntry("", null, 98);
                for (int i = 0; i < info.length; i++)
                    addEntry(info[i], null, 98);
                focusItem(0);
                return;
            }

            case 100:
                configure(super.menuTexts[24], super.sharedTexts[14], super.sharedTexts[11], 3, 1, 8, true);
                for (int i = 0; i < 2; i++)
                    addEntry(super.menuTexts[34] + " " + (i + 1), null, i + 0x65);
                focusItem(0);
                return;

            case 109:
                configure(null, super.sharedTexts[10], null, 3, 2, 1, true);
                addEntry(super.menuTexts[28], null, 62);
                focusItem(0);
                return;

            case 113:
                configure(super.sharedTexts[23], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntry(super.menuTexts[23], null, 114);
                focusItem(0);
                return;

            default:
                break;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}

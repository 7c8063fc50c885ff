package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BallGameCanvas extends GameCanvasBase implements Runnable {
    public static final int[][] layoutTable;
    public static final int[] hudLeftGaps;
    public static final int[] hudRightGaps;
    public static final int[] hudRowGaps;
    public static final int HUD_INSET_LEFT;
    public static final int MENU_INSET_RIGHT;
    public static final int HUD_INSET_TOP;
    public static final int MENU_INSET_BOTTOM;
    public static final int PANEL_INSET;
    public static final int PANEL_GAP;
    public static final int STRING_CACHE_SIZE;
    private static int[][] levelData;
    private static String forcedLanguage = "";
    private static String[] imagePaths;
    private static boolean statusFlag;
    private static String extraText;
    private static boolean hasSavedGame;
    private static int flipFrames;
    private static int[][][] levelItems;
    private static String digitSample;
    private static int savedScore;
    private static int menuDelay;
    private static int gameState;
    protected boolean softkeysDirty;
    protected int selectedBonus;
    private BitmapFont overlayFont;
    private int loadStep;
    private boolean hintActive;
    private BitmapFont secondaryFont;
    private String[] extraLabels;
    private int completionAward;
    private int cursor;
    private int cursorPixelY;
    private int cursorStepY;
    private int hintSteps;
    private int digitsWidth;
    private int bestStreak;
    private int rotateSteps;
    private int pieceCount;
    private int lineHeight;
    private int streak;
    private int pendingState;
    private int overlayAlpha;
    private int hintFrameDelay;
    private int hintTargetX;
    private int hintFrameWidth;
    private int hintTargetY;
    private int lastMoveTime;
    private int quickMoves;
    private int viewOffset;
    private int hudHeight;
    private int hintX;
    private int[][] highScores;
    private int bonusTimer;
    private int elapsedMs;
    private int moveTotal;
    private int boardCols;
    private int boardRows;
    private int starFrame;
    private int lastCursorX;
    private int lastCursorY;
    private String gameTitle;
    private String pieceSetResource;
    private String pieceNamesResource;
    private int rowStep;
    private int hintCount;
    private BitmapFont scoreFont;
    private BitmapFont labelFont;
    private boolean resetScrollOnShow;
    private int targetIndex;
    private int activeCount;
    private byte[][] cards;
    private String[][] highScoreNames;
    private int previousCursor;
    private BitmapFont pieceSet;
    private int firstCard;
    private String[] pieceNames;
    private int secondCard;
    private byte[] pieces;
    private int jokerCard;
    private int cursorStepX;
    private int cursorPixelX;
    private int moveFrame;
    private int matchState;
    private int tickCounter;
    private int chosenSlot;
    private int hudSpace;
    private long revealTime;
    private int memoryScore;
    private int mistakes;
    private int panelOffset;
    private int menuScroll;
    private int menuOffset;
    private int sessionSeed;
    private int sessionFlags;
    private Image hintImage;
    private boolean cursorMoving;
    private short[] loadSteps;
    private int previousState;
    private int hintY;
    private int hintBaseX;
    private int hintBaseY;
    private char[][] errorLines;
    private int hintOffset;
    private String playerName;
    private boolean resumeSound;
    private Image arrowLeftImage;
    private boolean loadAllOptions;
    private Image arrowRightImage;
    private int savedTimer;
    private Image starsImage;
    private int resumeState;
    private boolean hintArrived;
    private int savedStage;
    private int savedRound;
    public boolean paused;
    public int pauseWidth;
    public int pauseHeight;
    public int pauseTop;
    public int pauseLeft;
    public byte[] chosenCards;
    public int matchedCount;
    public int cursorY;
    public int cursorX;
    public int lastBonus;
    public int progressStep;
    public boolean canRotate;
    public int currentLevel;
    public int comboCount;
    public boolean fireSelects;
    public int bonusPoints;
    public int chainLength;
    int pauseInnerWidth;
    int pauseInnerHeight;
    BitmapFont pauseFont;
    boolean[] awards;
    int awardShown;
    int awardCount;
    boolean resultShown;
    int inputMode;
    String menuTitle;
    String targetsResource;
    boolean resetMenuScroll;
    byte[] targetCols;
    byte[] targetRows;
    int soundDelay;
    byte[][] targetShapes;
    byte[] found;
    boolean[] targetMarks;
    int foundCount;
    BitmapFont checkSprite;
    int combo;
    int points;
    Image levelImage;
    int pendingSound;
    int popupTimer;
    int popupOffset;
    int popupTarget;
    BitmapFont popupSprite;
    int popupFrame;
    char[][] popupLines;
    boolean allCleared;
    boolean perfectRun;
    boolean tutorialShown;
    boolean rotateTipShown;
    boolean hintTipShown;
    int tipIndex;
    boolean bonusUnlocked;
    int bonusLevel;
    boolean rated;
    Hashtable levelScores;
    Hashtable levelTimes;
    Hashtable levelStars;
    boolean statsDirty;
    Hashtable levelAttempts;
    byte[] unlockedBonuses;
    int focusIndex;
    String[] inputResults;
    int[] itemFlags;
    long autoActionTime;
    int panelSize;
    boolean pendingAutoAction;
    int repeatDelay;
    boolean inputDirty;
    boolean shiftMode;
    long letterTimeout;
    int lastKey;
    int letterIndex;
    String[] keyLetters;
    boolean inputLocked;
    boolean returnSelection;

    /**
     * Advances the whole game by one fixed step. The step is always counted as 100 ms: the msDelta
     * argument is never read. Once errorLines is set, every later call returns at once, so a
     * single exception freezes the game on its error text.
     */
    public final void tick(int msDelta) {
        if (errorLines == null) {
            try {
                // While loading steps are still queued, none of the state logic runs. The else
                // branch further down spends up to about 100 ms of real time per call working
                // through the queue instead.
                if (isLoadingDone()) {
                    // a queued sound starts once its delay has run out
                    if (soundDelay > 0) {
                        // This takes off a fixed 100 per tick, the same step the other timers use,
                        // and not the real elapsed time.
                        soundDelay -= 100;
                        if (soundDelay <= 0 && pendingSound != -1) {
                            playSound(pendingSound, false);
                        }
                    }
                    int nextState;
                    transition: {
                        // resumeSound is a one-shot flag and is cleared before it is acted on. If
                        // one of the three play states is showing, the game goes to state 12 and
                        // skips the rest of this tick. Any other state replays the pending sound,
                        // but only when that sound is 0 or 1.
                        if (resumeSound) {
                            resumeSound = false;
                            switch (gameState) {
                                case 13:
                                case 14:
                                case 15:
                                    // coming back into a running game opens the pause menu
                                    nextState = 12;
                                    break transition;
                                default:
                                    if (pendingSound != 0 && pendingSound != 1) {
                                        break;
                                    }
                                    playSound(pendingSound, false);
                                    break;
                            }
                        }
                        stateSwitch: switch (gameState) {
                            case 1:
                                {
                                    resetInput();
                                    // Loading progress further down reads one boolean per entry of
                                    // this array. Its length of 15 is therefore part of the saved
                                    // record's layout, and changing it breaks older saves.
                                    awards = new boolean[15];
                                    awardCount = 28;
                                    reset();
                                    progressStep = 0;
                                    resetLevels();
                                    // The language list is stored as flat code/name pairs. An odd
                                    // trailing entry is dropped by the integer division. With no
                                    // list at all, there is a single language whose code and name
                                    // are both the empty string.
                                    String[] langs = loadStringArray("/langs", "");
                                    if (langs != null) {
                                        int count = langs.length / 2;
                                        super.langCodes = new String[count];
                                        super.langNames = new String[count];
                                        for (int index = 0; index < count; index++) {
                                            super.langCodes[index] = langs[index << 1];
                                            super.langNames[index] = langs[(index << 1) + 1];
                                        }
                                    } else {
                                        super.langCodes = super.langNames = new String[]{""};
                                    }
                                    if (!hasMultipleLabels()) {
                                        // Only a build with a single label set takes its language
                                        // from the application property. A missing property leaves
                                        // it as the empty string, so it is never null.
                                        if ((forcedLanguage = ((MIDlet) MainMidlet.instance).getAppProperty("UNITYLANGUAGE")) != null) {
                                            forcedLanguage = forcedLanguage.trim();
                                        } else {
                                            forcedLanguage = "";
                                        }
                                    }
                                    // Sound starts off. Only a settings record that reads back
                                    // cleanly can turn it on.
                                    setSoundEnabled(false);
                                    byte[] settings = loadRecord("b");
                                    if (settings != null) {
                                        ByteArrayInputStream stream = new ByteArrayInputStream(settings);
                                        DataInputStream input = new DataInputStream(stream);
                                        try {
                                            try {
                                                // The version tag 20 guards the settings layout. A
                                                // record with any other tag is skipped and the
                                                // defaults stay in place. The fields that follow
                                                // must be read in exactly the order they were
                                                // written.
                                                if (input.readInt() == 20) {
                                                    setSoundEnabled(input.readBoolean());
                                                    super.vibrationEnabled = input.readBoolean();
                                                    playerName = input.readUTF();
                                                    String language = input.readUTF();
                                                    // The saved language is matched by its display name,
                                                    // not by its code. An unknown name keeps the current
                                                    // language.
                                                    for (int index = 0; index < super.langNames.length; index++) {
                                                        if (super.langNames[index].equals(language)) {
                                                            selectLanguage(index);
                                                            break;
                                                        }
                                                    }
                                                    for (int mode = 0; mode < 2; mode++) {
                                                        // The inner loop's bound is highScores.length, the
                                                        // number of modes, not the number of rows per mode.
                                                        // Any change to either array's shape moves the
                                                        // record layout.
                                                        for (int rank = 0; rank < highScores.length; rank++) {
                                                            highScores[mode][rank] = input.readInt();
                                                            highScoreNames[mode][rank] = input.readUTF();
                                                        }
                                                    }
                                                }
                                            } catch (IOException e) {
                                                restoreDefaults();
                                                setSoundEnabled(false);
                                                throw e;
                                            } catch (RuntimeException e) {
                                                restoreDefaults();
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
                                    super.settingsLoaded = true;
                                    byte[] progress = loadRecord("a");
                                    if (progress != null) {
                                        ByteArrayInputStream stream = new ByteArrayInputStream(progress);
                                        DataInputStream input = new DataInputStream(stream);
                                        try {
                                            try {
                                                // Demo builds never resume. Tag 134 marks the
                                                // progress layout. Every read below must stay in the
                                                // same order as the writer, or every later field
                                                // shifts.
                                                if (!isDemoMode() && input.readInt() == 134) {
                                                    currentLevel = input.readInt();
                                                    resumeState = input.readInt();
                                                    savedStage = input.readInt();
                                                    savedRound = input.readInt();
                                                    int mode = input.readInt();
                                                    int item = input.readInt();
                                                    super.gameMode = mode;
                                                    super.selectedItem = item;
                                                    sessionSeed = input.readInt();
                                                    sessionFlags = input.readInt();
                                                    progressStep = input.readInt();
                                                    // The saved scroll and cursor restore the exact view
                                                    // the player left.
                                                    super.scrollX = input.readInt();
                                                    super.scrollY = input.readInt();
                                                    cursorX = input.readInt();
                                                    cursorY = input.readInt();
                                                    // Combo-related counters are not stored, so a
                                                    // resumed game always starts them at zero.
                                                    comboCount = 0;
                                                    bonusPoints = 0;
                                                    chainLength = 0;
                                                    lastBonus = 0;
                                                    for (int index = 0; index < awards.length; index++) {
                                                        awards[index] = input.readBoolean();
                                                    }
                                                    savedScore = input.readInt();
                                                    hasSavedGame = true;
                                                    // This must run before readState consumes its part
                                                    // of the stream. The following reads continue from
                                                    // wherever readState stops.
                                                    restoreSession();
                                                    readState(input);
                                                    found = readBytes(input);
                                                    foundCount = input.readInt();
                                                    combo = input.readInt();
                                                    points = input.readInt();
                                                    // Points are shown through the time formatter. With
                                                    // x1000 the value reads as seconds, for example 7
                                                    // points displays as 7 seconds.
                                                    setFooterText(formatTime(points * 1000));
                                                    resetMenuScroll = input.readBoolean();
                                                    savedTimer = input.readInt();
                                                    tutorialShown = input.readBoolean();
                                                    rotateTipShown = input.readBoolean();
                                                    hintTipShown = input.readBoolean();
                                                    tipIndex = input.readInt();
                                                    bonusUnlocked = input.readBoolean();
                                                    bonusLevel = input.readInt();
                                                    rated = input.readBoolean();
                                                    levelScores = readTable(input);
                                                    levelTimes = readTable(input);
                                                    levelStars = readTable(input);
                                                    statsDirty = input.readBoolean();
                                                    levelAttempts = readTable(input);
                                                    allCleared = input.readBoolean();
                                                    perfectRun = input.readBoolean();
                                                    unlockedBonuses = readBytes(input);
                                                    // progressStep is read a second time here. The later
                                                    // value overwrites the one read earlier in the same
                                                    // record.
                                                    progressStep = input.readInt();
                                                    if (cards == null) {
                                                        cards = new byte[3][25];
                                                    }
                                                    if (chosenCards == null) {
                                                        chosenCards = new byte[3];
                                                    }
                                                    // Cards are stored with the card number as the outer
                                                    // loop and the row as the inner one, which is the
                                                    // reverse of how the array is indexed. The three
                                                    // rows are read in order for each of the 25 cards.
                                                    for (int card = 0; card < 25; card++) {
                                                        for (int row = 0; row < 3; row++) {
                                                            cards[row][card] = input.readByte();
                                                        }
                                                    }
                                                    for (int index = 0; index < 3; index++) {
                                                        chosenCards[index] = input.readByte();
                                                    }
                                                    matchedCount = input.readInt();
                                                    memoryScore = input.readInt();
                                                    mistakes = input.readInt();
                                                    // This sets previousCursor equal to cursor, so no
                                                    // cursor movement is pending after a load.
                                                    previousCursor = cursor = input.readInt();
                                                    matchState = input.readInt();
                                                }
                                            } catch (IOException e) {
                                                // A failed progress read falls back to a fresh game.
                                                // It does not stop startup.
                                                reset();
                                                progressStep = 0;
                                                resetLevels();
                                                throw e;
                                            } catch (RuntimeException e) {
                                                reset();
                                                progressStep = 0;
                                                resetLevels();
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
                                    super.gameLoaded = true;
                                    // Settings are written once with whatever loaded, before they
                                    // are read back. loadOptions runs twice. The first pass has
                                    // loadAllOptions off, and its result decides whether this
                                    // counts as a first run. The second pass reads everything.
                                    saveOptions(-1);
                                    loadAllOptions = false;
                                    super.firstRun = !loadOptions(-1);
                                    loadAllOptions = true;
                                    loadOptions(-1);
                                    // The value 255 means no language has been chosen yet. Only
                                    // builds with several label sets ask the player.
                                    boolean noLanguage = super.languageIndex == 255;
                                    if (hasMultipleLabels()) {
                                        super.askLanguage = noLanguage;
                                    }
                                    beginUpdate();
                                    super.boldFont = BitmapFont.fontById(1);
                                    super.regularFont = BitmapFont.fontById(0);
                                    setFonts(super.regularFont, super.boldFont);
                                    setFont(super.regularFont);
                                    // This resets the string cache to an empty ring: a head and
                                    // tail of -1 mean nothing is stored yet. The preload calls
                                    // below then fill it.
                                    int cacheSize = STRING_CACHE_SIZE;
                                    super.stringCache = null;
                                    super.cacheKeys = new String[cacheSize];
                                    super.cacheValues = new String[cacheSize];
                                    super.cacheHead = -1;
                                    super.cacheTail = -1;
                                    preloadString("#6364");
                                    preloadString("#3738");
                                    preloadString("#3739");
                                    preloadString("#7172");
                                    preloadString("#3000");
                                    preloadString("#4444");
                                    preloadString("#7898");
                                    preloadString("#9719");
                                    preloadString("#4686");
                                    preloadString("#4687");
                                    preloadString("#1111");
                                    preloadString("#2222");
                                    preloadString("#7879");
                                    preloadString("#7778");
                                    // The game leaves this state through 60, which the resolver
                                    // chains on to 55, the splash screen.
                                    beginLoad(1);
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
                                        // With fireSelects on, fire or key 5 also counts as
                                        // select. Key 5 is ignored while text entry (mode bit 4)
                                        // is active, because it types a letter there.
                                        selectPressed = isKeyPressed(14) || isKeyPressed(5) && (inputMode & 4) == 0;
                                    }
                                    // Selecting is allowed when one of the low mode bits is set.
                                    // In mode 0x10 it is also allowed when the focused item's flag
                                    // is non-zero. A select label must be showing in either case.
                                    if ((isKeyPressed(21) || selectPressed)
                                            && ((inputMode & 7) != 0 || (inputMode & 0x10) != 0 && itemFlags[focusIndex] != 0)
                                            && super.selectLabel != null) {
                                        activate(focusIndex);
                                    }
                                    // Back is not treated as back while text entry is active.
                                    // There it deletes a character instead, as handled below.
                                    if ((inputMode & 0xc) == 0 && isKeyPressed(22) && super.backLabel != null) {
                                        activate(-1);
                                    }
                                    // Mode 0x10 moves the selection with left/right. Every other
                                    // mode moves it with up/down.
                                    if ((isKeyPressed(16) || isKeyPressed(8)) && (inputMode & 0x10) == 0) {
                                        moveSelection(1);
                                    }
                                    if ((isKeyPressed(15) || isKeyPressed(2)) && (inputMode & 0x10) == 0) {
                                        moveSelection(-1);
                                    }
                                    if ((isKeyPressed(18) || isKeyPressed(6)) && (inputMode & 0x10) != 0) {
                                        moveSelection(1);
                                    }
                                    if ((isKeyPressed(17) || isKeyPressed(4)) && (inputMode & 0x10) != 0) {
                                        moveSelection(-1);
                                    }
                                    // text entry with multi-tap keys
                                    if ((inputMode & 0xc) != 0) {
                                        boolean typed = false;
                                        if (isKeyPressed(10)) {
                                            shiftMode = !shiftMode;
                                        }
                                        // Back on an empty field leaves the field. Otherwise it
                                        // deletes one character and unlocks input that had been
                                        // locked at full length.
                                        if (isKeyPressed(22)) {
                                            if (inputLength() <= 0) {
                                                activate(-1);
                                            } else {
                                                inputLocked = false;
                                                deleteChar();
                                            }
                                            lastKey = -1;
                                            typed = true;
                                        }
                                        for (int key = 0; key < keyCodes.length; key++) {
                                            if (isKeyPressed(keyCodes[key])) {
                                                if (keyLetters[key].length() > 0) {
                                                    // Pressing the same key again cycles its letters and
                                                    // replaces the last one typed. For example, a key
                                                    // with the letters "abc" gives a, then b, then c,
                                                    // then a again. A locked field ignores these
                                                    // repeats.
                                                    if (key == lastKey) {
                                                        if (!inputLocked) {
                                                            letterIndex = (letterIndex + 1) % keyLetters[key].length();
                                                            deleteChar();
                                                            appendChar(keyLetters[key].charAt(letterIndex));
                                                        }
                                                    } else {
                                                        letterIndex = 0;
                                                        // A new letter is only added while the text is under
                                                        // 8 characters.
                                                        if (inputLength() < 8) {
                                                            appendChar(keyLetters[key].charAt(0));
                                                        }
                                                    }
                                                    // A key with a single letter never starts a cycle.
                                                    // Its next press always adds a new character.
                                                    if (keyLetters[key].length() > 1) {
                                                        lastKey = key;
                                                    } else {
                                                        lastKey = -1;
                                                    }
                                                }
                                                typed = true;
                                            }
                                        }
                                        if (typed) {
                                            refreshInput();
                                            resetCaret();
                                            // One second after the last key press, the current
                                            // letter is committed and a repeat press will add a
                                            // new letter.
                                            letterTimeout = frameTime() + 1000;
                                        }
                                        if (frameTime() > letterTimeout) {
                                            lastKey = -1;
                                            letterIndex = 0;
                                            // Once the committed text reaches 8 characters,
                                            // further cycling is blocked until a delete.
                                            if (inputLength() >= 8) {
                                                inputLocked = true;
                                            }
                                            inputDirty = true;
                                        }
                                    }
                                    // A timed action fires one tick after its deadline is passed.
                                    // It is flagged on one tick and then activated, with the value
                                    // -2, on the next.
                                    if (pendingAutoAction) {
                                        activate(-2);
                                        pendingAutoAction = false;
                                    }
                                    if (autoActionTime > -1 && autoActionTime < frameTime()) {
                                        pendingAutoAction = true;
                                        autoActionTime = -1;
                                    }
                                    if (returnSelection) {
                                        // The low 16 bits of the selection result are the state to
                                        // go to next.
                                        nextState = selectionResult() & 0xffff;
                                        break;
                                    }
                                    nextState = 0;
                                    break;
                                }
                            case 13:
                                // The 100 ms step is also added to elapsedMs, which the quick-miss
                                // check further down compares against.
                                updateEffects(100);
                                elapsedMs += 100;
                                if (!isKeyPressed(22)) {
                                    if (!paused) {
                                        if (!isPopupActive()) {
                                            if (isScoreAnimating() || isTimeAnimating() || isBonusAnimating() || isComboAnimating()) {
                                                super.needsRepaint = true;
                                            }
                                            updateAnimations(100);
                                            // the hint arrow glides to its target, then the stars play there
                                            if (hintActive) {
                                                // Each tick moves the arrow by the fraction
                                                // remaining/total of its distance to the target.
                                                // hintSteps drops by 100 but never below 1. For
                                                // example, from 1500 the first step keeps 1400/1501
                                                // of the gap. Once hintSteps hits 1, it keeps about
                                                // half each tick until the arrow lands on the
                                                // target.
                                                int total = hintSteps + 1;
                                                hintSteps = Math.max(1, hintSteps - 100);
                                                int remaining = hintSteps;
                                                int oldX = hintX;
                                                int oldY = hintY;
                                                if (!hintArrived) {
                                                    if (hintX == hintTargetX && hintY == hintTargetY) {
                                                        // On arrival the arrow is replaced by the star
                                                        // animation. The star strip is centred on the
                                                        // target, using one cell width per frame.
                                                        hintY += hintHeight() >> 1;
                                                        hintImage = null;
                                                        hintFrameWidth = board.cellWidth;
                                                        hintFrameDelay = 3;
                                                        if (starsImage != null) {
                                                            hintImage = starsImage;
                                                            hintX += hintOffset - (hintFrameWidth >> 1);
                                                            hintY -= starsImage.getHeight() >> 1;
                                                        }
                                                        // Both the new rectangle and the old one are
                                                        // repainted so that no trace of the arrow is left
                                                        // behind.
                                                        invalidate(hintX, hintY, hintX + hintWidth(), hintY + hintHeight());
                                                        invalidate(oldX, oldY, oldX + hintWidth(), oldY + hintHeight());
                                                        hintArrived = true;
                                                    } else {
                                                        // The result of this expression is discarded. It has
                                                        // no effect on the movement.
                                                        Math.abs(((int) System.currentTimeMillis() & 0x7ff) - 1024);
                                                        hintX = hintTargetX + (hintX - hintTargetX) * remaining / total;
                                                        hintY = hintTargetY + (hintY - hintTargetY) * remaining / total;
                                                        if (oldX != hintX || oldY != hintY) {
                                                            invalidate(oldX, oldY, oldX + hintWidth(), oldY + hintHeight());
                                                        }
                                                    }
                                                } else if (hintFrameDelay <= 0) {
                                                    hintFrameDelay = 3;
                                                    starFrame++;
                                                    // The star frames loop back to the start once the
                                                    // frame offset passes the strip's width.
                                                    if (starFrame * board.cellWidth > starsImage.getWidth()) {
                                                        starFrame = 0;
                                                    }
                                                    invalidate(oldX, oldY, oldX + hintWidth(), oldY + hintHeight());
                                                } else {
                                                    hintFrameDelay--;
                                                }
                                            }
                                            updateTimer(100);
                                            // The round ends when every piece has been found, when
                                            // no moves are left, or when time runs out.
                                            if (pieceCount == 0 || movesLeft() == 0 || isTimeUp()) {
                                                nextState = 85;
                                                break;
                                            }
                                            showTime(elapsedTime());
                                            if (super.hintRequested) {
                                                super.hintsLeft--;
                                                super.hintsUsed++;
                                                hintCount++;
                                                invalidate(hintX, hintY, hintX + hintWidth(), hintY + hintHeight());
                                                // The hint picks a random queued piece. The >>> 1
                                                // keeps the value non-negative before the modulo.
                                                // The first tile of the piece on a visible layer
                                                // becomes the target. If none is found, the previous
                                                // target stays.
                                                Random random = new Random(frameTime());
                                                byte piece = pieces[(random.nextInt() >>> 1) % pieceCount];
                                                int tile = pieceSet.getTile(0, piece);
                                                int[] hidden = super.layerHidden;
                                                search: for (int layer = 0; layer < hidden.length; layer++) {
                                                    if (hidden[layer] == 0) {
                                                        BitmapFont map = super.layers[layer];
                                                        int columns = map.width;
                                                        int rows = map.height;
                                                        for (int row = 0; row != rows; row++) {
                                                            for (int column = 0; column != columns; column++) {
                                                                if (map.getTile(column, row) == tile) {
                                                                    int[] cell = board.getCellRect(column, row, layer);
                                                                    // Shift has lower precedence than +, so these lines
                                                                    // take the centre of the cell rectangle: (x0 + x1) /
                                                                    // 2 and (y0 + y1) / 2.
                                                                    hintTargetX = cell[0] + cell[2] >> 1;
                                                                    hintTargetY = cell[1] + cell[3] >> 1;
                                                                    break search;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                starFrame = 0;
                                                if (starsImage != null) {
                                                    starsImage.getWidth();
                                                }
                                                hintArrived = false;
                                                int offsetX;
                                                int offsetY;
                                                // A target on the far half of the board gets the
                                                // left-pointing arrow, placed to its left and
                                                // started from the left edge. Other targets use the
                                                // right arrow, started 90% of the way across the
                                                // screen.
                                                if (hintTargetX >= board.height >> 1) {
                                                    hintImage = arrowLeftImage;
                                                    hintBaseX = 4;
                                                    offsetX = hintWidth();
                                                    offsetY = hintHeight() + 10;
                                                    hintTargetX -= hintWidth();
                                                    hintOffset = hintWidth();
                                                } else {
                                                    hintImage = arrowRightImage;
                                                    hintBaseX = super.screenWidth - super.screenWidth / 10;
                                                    offsetX = -hintWidth();
                                                    offsetY = hintHeight() + 10;
                                                    hintOffset = 0;
                                                }
                                                hintFrameWidth = hintWidth();
                                                hintTargetY -= hintHeight() >> 1;
                                                hintBaseY = super.viewTop + 5;
                                                hintX = hintBaseX + super.scrollX + offsetX;
                                                // The start point is in board coordinates. Scrolling
                                                // is added, and viewTop is removed from the vertical
                                                // position.
                                                hintY = hintBaseY + super.scrollY - super.viewTop + offsetY;
                                                hintSteps = 1500;
                                                super.hintRequested = false;
                                                hintActive = true;
                                                super.needsRepaint = true;
                                            }
                                            if (canRotate && isKeyPressed(21)) {
                                                // rotate the piece queue
                                                for (int turn = 0; turn <= rotateSteps; turn++) {
                                                    int index = 0;
                                                    while (index < pieceCount - 1) {
                                                        byte held = pieces[index];
                                                        int next = index + 1;
                                                        pieces[index] = pieces[next];
                                                        index = next;
                                                        pieces[next] = held;
                                                    }
                                                }
                                                // The rotate softkey is only offered while a valid
                                                // move exists. A change in that marks the softkeys
                                                // for redraw.
                                                boolean movable = hasValidMove();
                                                if (canRotate != movable) {
                                                    softkeysDirty = true;
                                                    canRotate = movable;
                                                }
                                            } else if (isKeyPressed(14) || isKeyPressed(5)) {
                                                hintActive = false;
                                                invalidate(hintX, hintY, hintX + hintWidth(), hintY + hintHeight());
                                                hintImage = null;
                                                hintArrived = false;
                                                BitmapFont grid = board;
                                                int[] cursorBox = cursorRect();
                                                // The cursor rectangle is turned into a range of
                                                // grid cells. Columns use cellWidth and rows use
                                                // width as the cell height. The -1 keeps an edge
                                                // that lies exactly on a boundary out of the next
                                                // cell.
                                                int left = cursorBox[0] / grid.cellWidth;
                                                int right = (cursorBox[2] - 1) / grid.cellWidth;
                                                int top = cursorBox[1] / grid.width;
                                                int bottom = (cursorBox[3] - 1) / grid.width;
                                                int[] hidden = super.layerHidden;
                                                boolean hit = false;
                                                search: for (int layer = 0; layer < hidden.length; layer++) {
                                                    if (hidden[layer] == 0) {
                                                        BitmapFont map = super.layers[layer];
                                                        for (int row = top; row <= bottom; row++) {
                                                            for (int column = left; column <= right; column++) {
                                                                int tile = map.getTile(column, row);
                                                                byte[] pieceList = pieces;
                                                                int count = pieceCount;
                                                                int pieceIndex;
                                                                // find a queued piece whose tiles include this one
                                                                match: {
                                                                    // A tile of 0 is empty and never matches. A
                                                                    // non-empty tile matches a queued piece if any of
                                                                    // that piece's variants uses it.
                                                                    if (tile != 0) {
                                                                        pieceIndex = 0;
                                                                        int variants = pieceSet.width;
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
                                                                    int[] cell = board.getCellRect(column, row, layer);
                                                                    boolean overlaps = cursorBox[0] < cell[2] && cursorBox[2] > cell[0]
                                                                            && cursorBox[1] < cell[3] && cursorBox[3] > cell[1];
                                                                    // This hit test has no exclusive shortcut: any
                                                                    // overlap at all between the cursor rectangle and
                                                                    // the cell counts as a hit.
                                                                    if (overlaps) {
                                                                        if (pieceIndex != -1) {
                                                                            pieceCount--;
                                                                            setCounter(pieceCount);
                                                                            super.piecesRemoved++;
                                                                            BitmapFont sprite = super.sprites[0];
                                                                            int frame = pieceSet.getTile(0, pieces[pieceIndex]) - 1;
                                                                            String name = pieceNames[pieces[pieceIndex]];
                                                                            popupTimer = 0;
                                                                            popupSprite = sprite;
                                                                            popupFrame = frame;
                                                                            popupLines = wrapText(super.regularFont, name.toCharArray(), super.screenWidth,
                                                                                    null);
                                                                            // The found piece is moved just past the live part
                                                                            // of the queue. pieceCount was already decremented,
                                                                            // so the first pieceCount entries stay the pieces
                                                                            // still wanted.
                                                                            if (pieceIndex != pieceCount) {
                                                                                byte piece = pieces[pieceIndex];
                                                                                System.arraycopy(pieces, pieceIndex + 1, pieces, pieceIndex,
                                                                                        pieceCount - pieceIndex);
                                                                                pieces[pieceCount] = piece;
                                                                            }
                                                                            arrangePieces(pieces, pieceCount, pieceCount + 1);
                                                                            setPieces(pieces);
                                                                        }
                                                                        boolean movable = hasValidMove();
                                                                        if (canRotate != movable) {
                                                                            softkeysDirty = true;
                                                                            canRotate = movable;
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
                                                    int x = cursorX;
                                                    int y = cursorY;
                                                    if (lastCursorX != x || lastCursorY != y) {
                                                        super.movesMade++;
                                                        lastCursorX = x;
                                                        lastCursorY = y;
                                                        // A miss more than 2.2 s after the last one starts a
                                                        // new run. The third quick miss in a row costs 30000
                                                        // points, and so does every further one in the same
                                                        // run.
                                                        if (elapsedMs - lastMoveTime > 2200) {
                                                            if (isAwardLocked(30) && super.piecesRemoved >= 1 && super.movesMade >= 1) {
                                                                unlockAward(30);
                                                                saveProgress();
                                                            }
                                                            quickMoves = 1;
                                                            elapsedMs = 0;
                                                            lastMoveTime = 0;
                                                        } else {
                                                            // repeated quick misses cost points
                                                            quickMoves++;
                                                            lastMoveTime = elapsedMs;
                                                            if (quickMoves >= 3) {
                                                                setScore(currentScore() - 30000);
                                                                if (isAwardLocked(28)) {
                                                                    unlockAward(28);
                                                                    saveProgress();
                                                                }
                                                            }
                                                        }
                                                    }
                                                    // A miss ends the current streak after recording it
                                                    // as the best if it is longer. Any popup is cleared,
                                                    // and a marker is placed at the cursor.
                                                    bestStreak = Math.max(streak, bestStreak);
                                                    streak = 0;
                                                    popupTarget = 0;
                                                    popupOffset = 0;
                                                    popupSprite = null;
                                                    popupFrame = 0;
                                                    popupLines = null;
                                                    placeMarker(this, cursorX, cursorY);
                                                } else {
                                                    // A hit forgets the last miss position, so the next
                                                    // miss always counts as a new move.
                                                    lastCursorX = -1;
                                                    lastCursorY = -1;
                                                    quickMoves = 0;
                                                    streak++;
                                                    onMatchFound();
                                                }
                                            } else if (isKeyPressed(21)) {}
                                        }
                                    } else {
                                        int key = 0;
                                        showTime(elapsedTime());
                                        // While paused, only keys below 21 reach the pause
                                        // handler.
                                        for (; key < 21; key++) {
                                            if (isKeyPressed(key)) {
                                                handlePauseKey(key);
                                            }
                                        }
                                        if (!isKeyPressed(21)) {}
                                    }
                                    // The select softkey is shown only when rotation is possible
                                    // and the game is not paused.
                                    if (softkeysDirty) {
                                        if (canRotate && !paused) {
                                            super.selectIcon = super.okIcon;
                                            super.selectLabel = super.texts[21];
                                        } else {
                                            super.selectIcon = null;
                                            super.selectLabel = null;
                                        }
                                        super.needsRepaint = true;
                                        softkeysDirty = false;
                                    }
                                    nextState = 0;
                                    break;
                                }
                                // This is reached only when back (key 22) was pressed. It opens
                                // the pause menu.
                                nextState = 12;
                                break;
                            case 14:
                                if (!isKeyPressed(22)) {
                                    if (!paused) {
                                        updateAnimations(100);
                                        updateTimer(100);
                                        // When the round is over, the music stops first. The state
                                        // only changes once the outro has finished.
                                        if ((isTimeUp() || foundCount == targetShapes.length) && !isOutroDone()) {
                                            stopSound();
                                        }
                                        if (isTimeUp() && isOutroDone()) {
                                            nextState = 86;
                                            break;
                                        }
                                        showTime(elapsedTime());
                                        if (foundCount == targetShapes.length && isOutroDone()) {
                                            nextState = 86;
                                            break;
                                        }
                                        if (isKeyPressed(14) || isKeyPressed(5)) {
                                            // This finds the first unfound target whose cell
                                            // overlaps the cursor. Each press marks at most one
                                            // target.
                                            int index = 0;
                                            int total = found.length;
                                            boolean hit;
                                            while (true) {
                                                if (index >= total) {
                                                    hit = false;
                                                    break;
                                                }
                                                if (found[index] == 0) {
                                                    byte column = targetCols[index];
                                                    byte row = targetRows[index];
                                                    int cellWidth = board.cellWidth;
                                                    int cellHeight = board.width;
                                                    int[] cursorBox = cursorRect();
                                                    int top = row * cellHeight;
                                                    int bottom = top + cellHeight;
                                                    int left = column * cellWidth;
                                                    boolean overlaps = cursorBox[0] < left + cellWidth && cursorBox[2] > left
                                                            && cursorBox[1] < bottom && cursorBox[3] > top;
                                                    if (overlaps) {
                                                        found[index] = 1;
                                                        foundCount++;
                                                        // The first target found unlocks award 33.
                                                        if (foundCount == 1 && isAwardLocked(33)) {
                                                            unlockAward(33);
                                                            saveProgress();
                                                        }
                                                        setCounter("" + foundCount + "/" + total);
                                                        invalidate(left, top, left + cellWidth, top + cellHeight);
                                                        hit = true;
                                                        break;
                                                    }
                                                }
                                                index++;
                                            }
                                            if (!hit) {
                                                if (combo != 0) {
                                                    combo = 0;
                                                }
                                            } else {
                                                // Each hit in a row scores one point more than the
                                                // last: 1, then 2, then 3. A miss resets the combo.
                                                points += ++combo;
                                                setFooterText(formatTime(points * 1000));
                                                onMatchFound();
                                            }
                                        } else if (isKeyPressed(21)) {}
                                    } else {
                                        int key = 0;
                                        showTime(elapsedTime());
                                        for (; key < 21; key++) {
                                            if (isKeyPressed(key)) {
                                                handlePauseKey(key);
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
                                    // tickCounter wraps at 100. It is only used to clear cards on
                                    // every other tick.
                                    tickCounter = (tickCounter + 1) % 100;
                                    // matchState 4 means a card has been chosen at the end, and 1
                                    // means two cards are being judged. Both skip all input, but
                                    // the animations below still run.
                                    if (matchState != 4) {
                                        if (matchState != 1) {
                                            if (!paused) {
                                                if (isKeyPressed(18) || isKeyPressed(6)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveHorizontal(1);
                                                    startCursorMove();
                                                } else if (isKeyPressed(17) || isKeyPressed(4)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveHorizontal(-1);
                                                    startCursorMove();
                                                } else if (isKeyPressed(15) || isKeyPressed(2)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveUp();
                                                    startCursorMove();
                                                } else if (isKeyPressed(16) || isKeyPressed(8)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveDown();
                                                    startCursorMove();
                                                } else if (isKeyPressed(1)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveHorizontal(-1);
                                                    moveUp();
                                                    startCursorMove();
                                                } else if (isKeyPressed(3)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveHorizontal(1);
                                                    moveUp();
                                                    startCursorMove();
                                                } else if (isKeyPressed(7)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveHorizontal(-1);
                                                    moveDown();
                                                    startCursorMove();
                                                } else if (isKeyPressed(9)) {
                                                    clearHighlight();
                                                    previousCursor = cursor;
                                                    moveHorizontal(1);
                                                    moveDown();
                                                    startCursorMove();
                                                } else if (isKeyPressed(14) || isKeyPressed(5)) {
                                                    switch (matchState) {
                                                        case 0:
                                                            // turn the card under the cursor; card 12 is a joker
                                                            if (!cursorMoving && cards[1][cursor] == 1 && secondCard == -1) {
                                                                cards[1][cursor] = 4;
                                                                cards[2][cursor] = 0;
                                                                if (firstCard != -1) {
                                                                    secondCard = cursor;
                                                                    // If neither card is the joker (value 12), the pair
                                                                    // is judged as it is. If one of them is the joker,
                                                                    // the first other card matching the remaining card
                                                                    // is turned as well. The joker is then cleared
                                                                    // together with the pair.
                                                                    if (cards[0][secondCard] != 12 && cards[0][firstCard] != 12) {
                                                                        break;
                                                                    }
                                                                    for (int other = 0; other < 25; other++) {
                                                                        if (other != firstCard && other != secondCard
                                                                                && (cards[0][secondCard] == cards[0][other]
                                                                                || cards[0][firstCard] == cards[0][other])) {
                                                                            if (cards[0][secondCard] != 12) {
                                                                                jokerCard = firstCard;
                                                                                firstCard = other;
                                                                            } else {
                                                                                jokerCard = secondCard;
                                                                                secondCard = other;
                                                                            }
                                                                            cards[1][other] = 4;
                                                                            cards[2][other] = 0;
                                                                            break;
                                                                        }
                                                                    }
                                                                    break;
                                                                }
                                                                firstCard = cursor;
                                                            }
                                                            break;
                                                        case 3:
                                                            if (cursor != 12) {
                                                                chosenCards[chosenSlot] = cards[0][cursor];
                                                                super.needsRepaint = true;
                                                                matchState = 4;
                                                                byte card = cards[0][cursor];
                                                                // chosenSlot 0 reads the texts array at index -1.
                                                                int textIndex = -1 + chosenSlot;
                                                                String text = super.texts[textIndex];
                                                                popupTimer = 0;
                                                                popupFrame = card;
                                                                // This dereferences a null array, which always
                                                                // throws. The catch at the bottom of tick turns that
                                                                // into the error screen.
                                                                int length = ((Object[]) null).length;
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
                                                        handlePauseKey(key);
                                                    }
                                                }
                                                if (!isKeyPressed(21)) {}
                                            }
                                        }
                                        // card states: 4 turning up, 7 turning back, 8 clearing
                                        for (int card = 0; card < 25; card++) {
                                            if (cards[1][card] == 4) {
                                                // Turning up takes 4 ticks. After that the card
                                                // shows face up (state 2). Once the second card is
                                                // up, judging starts, and revealTime is stamped.
                                                cards[2][card]++;
                                                if (cards[2][card] >= 4) {
                                                    cards[2][card] = 0;
                                                    cards[1][card] = 2;
                                                    if (secondCard != -1) {
                                                        matchState = 1;
                                                        revealTime = System.currentTimeMillis();
                                                    }
                                                }
                                            }
                                            if (cards[1][card] == 7) {
                                                cards[2][card]--;
                                                // Turning back counts down to -4. The card then
                                                // returns to face down, or to highlighted (state 1)
                                                // if the cursor is on it.
                                                if (cards[2][card] <= -4) {
                                                    cards[2][card] = 0;
                                                    cards[1][card] = 0;
                                                    if (card == cursor) {
                                                        cards[1][card] = 1;
                                                    }
                                                    matchState = 0;
                                                }
                                            }
                                            if (cards[1][card] == 8 && tickCounter % 2 == 0) {
                                                cards[2][card]++;
                                                // Clearing advances on every other tick up to 6, so
                                                // it takes about 12 ticks. The card then becomes
                                                // removed (state 3), and the save is updated each
                                                // time.
                                                if (cards[2][card] >= 6) {
                                                    cards[2][card] = 0;
                                                    cards[1][card] = 3;
                                                    matchedCount++;
                                                    matchState = 0;
                                                    // A count of 25 means every card, the joker
                                                    // included, has been cleared.
                                                    if (matchedCount == 25) {
                                                        matchState = 3;
                                                        setResult(2);
                                                        unlockAward(completionAward);
                                                    }
                                                    saveProgress();
                                                }
                                            }
                                        }
                                        if (cursorMoving) {
                                            moveFrame++;
                                            cursorPixelX += cursorStepX;
                                            cursorPixelY += cursorStepY;
                                            // Halfway through the move, the highlight jumps to the
                                            // new card. With only one frame, it jumps at once.
                                            if (moveFrame == flipFrames >> 1 || flipFrames == 1) {
                                                clearHighlight();
                                                if (cards[1][cursor] == 0) {
                                                    cards[1][cursor] = 1;
                                                }
                                            }
                                            if (moveFrame >= flipFrames) {
                                                cursorMoving = false;
                                                finishCursorMove();
                                            }
                                        }
                                        switch (matchState) {
                                            case 0:
                                                // With 24 cleared, only the joker is left, so the
                                                // board also counts as solved.
                                                if (matchedCount == 24) {
                                                    matchState = 3;
                                                    setResult(2);
                                                    unlockAward(completionAward);
                                                    saveProgress();
                                                }
                                                break;
                                            case 1:
                                                // both cards stay visible for a second before they are judged
                                                if (System.currentTimeMillis() - revealTime > 1000) {
                                                    if (cards[0][firstCard] == cards[0][secondCard]) {
                                                        cards[1][secondCard] = 8;
                                                        cards[1][firstCard] = 8;
                                                        memoryScore += 10;
                                                        if (jokerCard != -1) {
                                                            cards[1][jokerCard] = 8;
                                                            cards[2][jokerCard] = 0;
                                                            jokerCard = -1;
                                                        }
                                                        if (isAwardLocked(-1)) {
                                                            unlockAward(-1);
                                                        }
                                                        matchState = 2;
                                                    } else {
                                                        mistakes++;
                                                        matchState = 2;
                                                        cards[1][secondCard] = 7;
                                                        cards[1][firstCard] = 7;
                                                        // A miss costs one point, but the score never drops
                                                        // below 0. A match is worth 10.
                                                        memoryScore--;
                                                        if (memoryScore < 0) {
                                                            memoryScore = 0;
                                                        }
                                                    }
                                                    setFooterText(formatTime(memoryScore * 1000));
                                                    cards[2][secondCard] = 0;
                                                    cards[2][firstCard] = 0;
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
                                    // This is reached when matchState is 4. The game waits for the
                                    // popup to close before scoring and moving on to state 87.
                                    updateEffects(100);
                                    super.needsRepaint = true;
                                    if (!isPopupActive()) {
                                        super.bonusScore = memoryScore * 1000;
                                        super.errorCount = mistakes;
                                        finishMemoryGame();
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
                                stopSound();
                                refreshScreen();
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
                                if (System.currentTimeMillis() >= super.splashUntil) {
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
                                    int mode = super.gameMode - 1;
                                    String name = enteredName();
                                    int result = super.finalScore;
                                    // Only a score above the 10th place enters. It replaces 10th
                                    // place and is bubbled up until the table is in descending
                                    // order. Ties do not move past earlier entries.
                                    if (result > highScores[mode][9]) {
                                        highScoreNames[mode][9] = name;
                                        highScores[mode][9] = result;
                                        boolean sorted;
                                        do {
                                            sorted = true;
                                            for (int rank = 0; rank < 9; rank++) {
                                                int below = rank + 1;
                                                if (highScores[mode][rank] < highScores[mode][below]) {
                                                    int value = highScores[mode][rank];
                                                    highScores[mode][rank] = highScores[mode][below];
                                                    highScores[mode][below] = value;
                                                    String holder = highScoreNames[mode][rank];
                                                    highScoreNames[mode][rank] = highScoreNames[mode][below];
                                                    highScoreNames[mode][below] = holder;
                                                    sorted = false;
                                                }
                                            }
                                        } while (!sorted);
                                    }
                                    nextState = 91;
                                    break;
                                }
                            case 65:
                                // Before the splash time has run out, only fire or key 5 can skip
                                // it. Demo builds go to 78 instead of the menu.
                                if (System.currentTimeMillis() < super.splashUntil && !isKeyPressed(5) && !isKeyPressed(14)) {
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
                                    // States 111 and 112 set sound off or on, then move through 28
                                    // to the splash chain.
                                    setSoundEnabled(gameState == 112);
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
                        // Pass-through states map to other states. Several of them also do work,
                        // such as reset or stopping timers. The loop stops at the first state that
                        // maps to itself.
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
                                    if (hasMultipleLabels()) {
                                        boolean ask = hasMultipleLabels() && super.askLanguage;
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
                                    progressStep = 0;
                                    // Resuming needs a current level. If there is none, the next
                                    // menu state is used.
                                    if (currentLevel != -1) {
                                        resolved = resumeState;
                                        break;
                                    }
                                    resolved = nextMenuState();
                                    break;
                                case 79:
                                    reset();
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
                                    resolved = nextMenuState();
                                    break;
                                case 84:
                                    stopTimers();
                                    resolved = currentGameType();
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
                                    // Bonus states 101 to 107 all show screen 9. selectedBonus
                                    // records which one as 1 to 7.
                                    selectedBonus = nextState - 101 + 1;
                                    break;
                                case 108:
                                    if (super.firstRun) {
                                        resolved = 109;
                                        break;
                                    }
                                    resolved = 62;
                                    break;
                                case 114:
                                    restoreDefaults();
                                    reset();
                                    resetLevels();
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
                        int oldState = gameState;
                        // A real state change clears both softkeys. The new state has to set its
                        // own.
                        if (oldState != resolved) {
                            super.selectLabel = null;
                            super.selectIcon = null;
                            super.backLabel = null;
                            super.backIcon = null;
                        }
                        // leaving a state
                        switch (oldState) {
                            case 2:
                                if (resolved != oldState) {
                                    // Leaving state 2 stores option 1 as sound on, and any other
                                    // option as sound off.
                                    setSoundEnabled(selectedOption() == 1);
                                    saveOptions(-1);
                                }
                                break;
                            case 4:
                                if (selectedOption() == 1) {
                                    if (super.soundEnabled) {
                                        setSoundEnabled(false);
                                        stopSound();
                                    } else {
                                        setSoundEnabled(true);
                                        playSound(0, false);
                                    }
                                    saveOptions(-1);
                                }
                                break;
                            case 5:
                            case 57:
                                {
                                    int option = selectedOption();
                                    // An option of 255 means nothing was chosen, and the language
                                    // stays as it was.
                                    if (option != 255) {
                                        selectLanguage(option);
                                        saveOptions(-1);
                                    }
                                    break;
                                }
                            case 12:
                                if (selectedOption() == 1) {
                                    setSoundEnabled(!super.soundEnabled);
                                    if (super.soundEnabled) {
                                        playSound(2, false);
                                    }
                                    saveOptions(-1);
                                    break;
                                }
                                if (resolved == 17) {
                                    resetLevel();
                                    startLevel();
                                    break;
                                }
                                if (resolved == 95) {
                                    startLevel();
                                }
                                break;
                            case 13:
                                if (oldState == resolved) {
                                    onResume();
                                }
                                break;
                            case 68:
                                {
                                    if (selectedOption() == 1) {
                                        playerName = inputResults[1];
                                    }
                                    saveOptions(-1);
                                    break;
                                }
                            case 69:
                                if (resolved == 3) {
                                    resetLevel();
                                    startLevel();
                                }
                                break;
                            case 92:
                                // Finishing a level that is not the last advances the mode, but
                                // never past 1.
                                if (!isLastLevel() && currentLevel != -1) {
                                    if (super.gameMode < 1) {
                                        super.gameMode++;
                                    }
                                    writeSettings();
                                    writeProgress();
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
                                beginLoad(2);
                                break;
                            case 13:
                            case 14:
                            case 15:
                                // Entering a play state stops the menu music. That case then
                                // shares the game-type load with the pause and end states.
                                stopSound();
                                // fall through
                            case 12:
                            case 69:
                                switch (currentGameType()) {
                                    case 13:
                                        beginLoad(6);
                                        break;
                                    case 14:
                                        beginLoad(7);
                                        break;
                                    case 15:
                                        beginLoad(8);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 17:
                                if (!super.levelPending) {
                                    beginLoad(13);
                                    break;
                                }
                                beginLoad(14);
                                break;
                            case 18:
                            case 91:
                            case 96:
                            case 97:
                                beginLoad(2);
                                break;
                            case 55:
                                beginLoad(9);
                                break;
                            case 65:
                                beginLoad(11);
                                break;
                            case 92:
                                beginLoad(15);
                                break;
                            case 94:
                                beginLoad(16);
                                break;
                            case 95:
                                beginLoad(17);
                                break;
                            default:
                                break;
                        }
                        previousState = gameState;
                        gameState = resolved;
                        // If the new state queued loading, the change callback waits until the
                        // load loop has finished instead of running here.
                        if (isLoadingDone()) {
                            onStateChanged(previousState, gameState);
                        }
                    }
                } else {
                    // run queued load steps for at most 100 ms per tick
                    long startTime = System.currentTimeMillis();
                    // One step always runs before the time budget is checked, so slow steps still
                    // make progress. When the queue is already spent, it is released.
                    if (loadStep != loadSteps.length) {
                        do {
                            if (loadStep >= loadSteps.length) {
                                break;
                            }
                            switch (loadSteps[loadStep]) {
                                case 1:
                                    beginUpdate();
                                    break;
                                case 2:
                                    endUpdate();
                                    break;
                                case 10:
                                    prepareGame(13);
                                    break;
                                case 11:
                                    prepareGame(15);
                                    break;
                                case 12:
                                    prepareGame(14);
                                    break;
                                case 13:
                                    panelSize = (super.screenWidth >> 1) + (super.screenWidth >> 3);
                                    popupTimer = 2000;
                                    super.actionButtonImage = loadImage("/actionbt.png");
                                    popupTarget = -1;
                                    popupOffset = 0;
                                    break;
                                case 14:
                                    {
                                        saveOptions(-1);
                                        loadOptions(-1);
                                        break;
                                    }
                                case 15:
                                    {
                                        // The piece set has to load before the queue is arranged
                                        // or created. On a resumed game, the saved queue is
                                        // arranged again instead of being shuffled anew.
                                        DataInputStream stream = openResource(pieceSetResource);
                                        try {
                                            pieceSet = new BitmapFont(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        pieceNames = loadStrings(pieceNamesResource);
                                        if (pieceCount != 0) {
                                            arrangePieces(pieces, pieceCount, totalPieces());
                                            if (super.selectedItem != -1) {
                                                super.itemImages[super.selectedItem] = null;
                                                super.itemImages[super.selectedItem] = null;
                                            }
                                        } else {
                                            createPieces();
                                            shufflePieces();
                                            pieceCount = totalPieces();
                                            setCounter(pieceCount);
                                        }
                                        setPieces(pieces);
                                        canRotate = hasValidMove();
                                        if (!isAwardLocked(29) && canRotate && isAwardLocked(31)) {
                                            unlockAward(31);
                                        }
                                        saveProgress();
                                        break;
                                    }
                                case 16:
                                    {
                                        int footer = footerHeight();
                                        setHeader(gameTitle, false);
                                        setContentArea(hudHeight, super.screenWidth, super.screenHeight - footer - hudHeight);
                                        setInsets(HUD_INSET_LEFT, HUD_INSET_TOP, 0, 0);
                                        if (resetScrollOnShow) {
                                            resetScroll();
                                            resetScrollOnShow = false;
                                        }
                                        break;
                                    }
                                case 17:
                                    arrowRightImage = loadImage("/hintarrowright.png");
                                    arrowLeftImage = loadImage("/hintarrowleft.png");
                                    starsImage = loadImage("/stars.png");
                                    break;
                                case 18:
                                    scoreFont = super.boldFont;
                                    // The HUD height is two lines of the bold font plus 2 pixels
                                    // for each gap entry, plus 2 more pixels.
                                    hudHeight = (scoreFont.width << 1) + (hudLeftGaps.length << 1) + (hudRowGaps.length - 1 << 1) + 2;
                                    labelFont = super.boldFont;
                                    digitsWidth = 3 * labelFont.textWidth(digitSample.toCharArray(), 0, 1);
                                    hudSpace = super.screenWidth - (hudLeftGaps.length << 1) - digitsWidth
                                            - (hudRightGaps.length - 1 << 1) - hudRightGaps.length
                                            - (hudRightGaps.length - 1) - 4 - 14;
                                    break;
                                case 20:
                                    checkSprite = new BitmapFont(loadImage("/check.png"));
                                    break;
                                case 21:
                                    {
                                        setHeader(menuTitle, false);
                                        int footer = footerHeight();
                                        // The content area is centred vertically in the space left
                                        // between the header and the footer.
                                        int margin = super.screenHeight - headerHeight() - footer >> 1;
                                        setContentArea(super.screenHeight - footer - margin, super.screenWidth, margin);
                                        setInsets(0, 0, MENU_INSET_RIGHT, MENU_INSET_BOTTOM);
                                        if (resetMenuScroll) {
                                            resetScroll();
                                            resetMenuScroll = false;
                                        }
                                        menuDelay = 20;
                                        break;
                                    }
                                case 22:
                                    {
                                        DataInputStream stream = openResource(targetsResource);
                                        try {
                                            // The first int of the target file is skipped. Next
                                            // come the shape size and the count, followed by a
                                            // column, a row and a shape for each target.
                                            stream.readInt();
                                            int shapeSize = stream.readInt();
                                            int count = stream.readInt();
                                            targetCols = new byte[count];
                                            targetRows = new byte[count];
                                            targetShapes = new byte[count][];
                                            // A found array restored from a save is kept, so that
                                            // targets already found stay marked. Its length is not
                                            // checked against count.
                                            if (found == null) {
                                                found = new byte[count];
                                            }
                                            targetMarks = new boolean[count];
                                            for (int index = 0; index < count; index++) {
                                                targetCols[index] = stream.readByte();
                                                targetRows[index] = stream.readByte();
                                                targetShapes[index] = new byte[shapeSize];
                                                stream.readFully(targetShapes[index]);
                                            }
                                            setCounter("" + foundCount + "/" + count);
                                            setFooterText(formatTime(points * 1000));
                                        } finally {
                                            stream.close();
                                        }
                                        saveProgress();
                                        break;
                                    }
                                case 27:
                                    {
                                        if (!isSoundLoaded(0)) {
                                            loadSound("/menus.mid", "audio/midi", 0);
                                        }
                                        if (!isSoundLoaded(1)) {
                                            loadSound("/ingame.mid", "audio/midi", 1);
                                        }
                                        if (!isSoundLoaded(2)) {
                                            loadSound("/collect.mid", "audio/midi", 2);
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
                                    if (super.levelPending) {
                                        int target = 0;
                                        resetInput();
                                        int count = itemCount();
                                        // The target score is the sum of the item values in column
                                        // 2. It is only counted while the current level has data.
                                        // Column 3 holds values, and columns 4 and 5 hold
                                        // positions.
                                        if (currentLevel < levelData.length) {
                                            int[][] items = levelItems[super.gameMode];
                                            for (int index = 0; index < items.length; index++) {
                                                target += items[index][2];
                                            }
                                        }
                                        int[] values = new int[itemCount()];
                                        for (int index = 0; index < levelItems[super.gameMode].length; index++) {
                                            values[index] = levelItems[super.gameMode][index][3];
                                        }
                                        int hints = initialHints();
                                        int itemTotal = itemCount();
                                        int[][] positions = new int[itemTotal][2];
                                        for (int index = 0; index < itemTotal; index++) {
                                            positions[index][0] = levelItems[super.gameMode][index][4];
                                            positions[index][1] = levelItems[super.gameMode][index][5];
                                        }
                                        int mode = super.gameMode;
                                        super.levelItemCount = count;
                                        super.selectedItem = 0;
                                        super.levelTarget = target;
                                        setTargetScore(super.levelTarget);
                                        setScore(super.levelTarget + super.bonusScore);
                                        super.itemValues = values;
                                        super.movesAtStart = movesLeft();
                                        super.hintsLeft = hints;
                                        super.hintsUsed = 0;
                                        super.levelPending = false;
                                        super.gameMode = mode;
                                        startTimer();
                                    }
                                    break;
                                case 33:
                                    if (super.menuOkImage == null) {
                                        super.menuOkImage = loadImage("/menupossk.png");
                                    }
                                    if (super.backArrowImage == null) {
                                        super.backArrowImage = loadImage("/backarrow.png");
                                    }
                                    if (super.menuCancelImage == null) {
                                        super.menuCancelImage = loadImage("/menunegsk.png");
                                    }
                                    break;
                                case 34:
                                    {
                                        String[] paths = new String[itemCount()];
                                        for (int index = 0; index < levelItems[super.gameMode].length; index++) {
                                            paths[index] = imagePaths[levelItems[super.gameMode][index][1]];
                                        }
                                        for (int index = 0; index < super.levelItemCount; index++) {
                                            if (paths[index] != null) {
                                                super.itemIcons[index] = loadImage(paths[index]);
                                            }
                                        }
                                        loadImage(null);
                                        super.checkImage = loadImage("/check.png");
                                        super.arrowLeftIcon = loadImage("/arrowleft.png");
                                        super.arrowRightIcon = loadImage("/arrowright.png");
                                        break;
                                    }
                                case 35:
                                    pauseWidth = panelWidth();
                                    pauseHeight = panelSize;
                                    pauseFont = super.boldFont;
                                    pauseTop = pauseHeight >> 3;
                                    pauseLeft = pauseWidth >> 5;
                                    pauseInnerHeight = pauseHeight - pauseTop;
                                    pauseInnerWidth = pauseWidth - pauseLeft - scrollbarWidth();
                                    paused = false;
                                    break;
                                case 36:
                                    {
                                        String path;
                                        // Only an item of type 14 has a level image. Every other
                                        // type loads null.
                                        if (levelItems[super.gameMode][super.selectedItem][0] == 14) {
                                            path = imagePaths[levelItems[super.gameMode][super.selectedItem][1]];
                                        } else {
                                            path = null;
                                        }
                                        levelImage = loadImage(path);
                                        loadImage(null);
                                        break;
                                    }
                                default:
                                    break;
                            }
                            loadStep++;
                            setProgress(loadStep, loadSteps.length);
                        } while (System.currentTimeMillis() - startTime < 100);
                    } else {
                        loadSteps = null;
                    }
                    if (isLoadingDone()) {
                        onStateChanged(previousState, gameState);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                errorLines = wrapText(super.regularFont, e.toString().toCharArray(), super.screenWidth, null);
            }
        }
    }
}

package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

public final class BallGameCanvas extends GameCanvasBase implements Runnable {

    public static final int[][] palette;

    public static final int[] borderColors;

    public static final int[] hudRight;

    public static final int[] accentColors;

    public static final int cellWidth2;

    public static final int cellSpacing;

    public static final int cellHeight;

    public static final int cellPadding;

    public static final int cellDivH;

    public static final int cellDivW;

    public static final int keySoftRight;

    private static int[][] cellMap;

    private static String statusText = "";

    private static String[] labels3;

    private static boolean paused2;

    private static String pendingText;

    private static boolean confirmed;

    private static int cursorIndex;

    private static int[][][] animationFrames;

    private static String defaultText;

    private static int savedProgress;

    private static int livesLeft;

    private static int awardTimer;

    private static String[] characterNames;

    private static int[][] dialogTable;

    private static int[] layoutOffsets;

    private static int currentMode;

    private static int[] itemIndex;

    private static String[] highScoreNames;

    private static String[] mapFiles;

    private static boolean cheatsEnabled;

    private static String[] sceneImagePrefixes;

    private static String[] errorTexts;

    public static int currentScene;

    protected boolean finished;

    protected int currentStage;

    private Sprite titleFont;

    private int coStart;

    private boolean cursorHidden;

    private Sprite activeTypeface;

    private String[] labels2;

    private int enemyCount;

    private int bulletCount;

    private Image[] icons2;

    private int cursorCell;

    private int mapWidth;

    private String[][] descriptions;

    private int font2;

    private int colWidth;

    private int cameraX;

    private int cameraY;

    private int fuel;

    private int bubblesLeft;

    private int ammo;

    private int missCount;

    private int cursorX;

    private int comboCount;

    private int blinkTimer;

    private int dirY;

    private int cellWidth3;

    private int blinkTime;

    private int lastTime;

    private int bonusValue;

    private int bounceCount;

    private int comboCount2;

    private int bonusPoints;

    private int[][] highScores;

    private int[] lineCounts;

    private int lastInput;

    private int elapsedTicks;

    private int boundsX;

    private int roundHits;

    private int elapsed;

    private int frameIndex;

    private char[][] charRows;

    private int firstRow;

    private String[] lines;

    private int lastAr;

    private String levelFile;

    private int rowCount;

    private String hintText;

    private String bitmapFile;

    private int columnWidth;

    private int anchor;

    private int targetY;

    private int bonusCount2;

    private Sprite hintFont;

    private Sprite menuFont;

    private String helpText;

    private boolean exitRequested;

    private int exitCode;

    private int anchorX;

    private int anchorSize;

    private int maxIndex;

    private String[] buttonLabels;

    private String[] keyDigits;

    private int boundsRight;

    private byte[][] byteRows;

    private String[][] dialogLines;

    private int dialogIndex;

    private Sprite backgroundImage;

    private int backgroundX;

    private String[] ballNames;

    private int itemCount;

    private byte[] ballColors;

    private int packedLength;

    private byte[] slotCounts;

    private int slideDx;

    private char[][] charRows2;

    private int charRowCount;

    private char[] charBuffer;

    private int charBufferLength;

    private int cursorRow2;

    private int blinkCounter;

    private int selectedIndex2;

    private int hintCount2;

    private long hintStartMs;

    private int gravity;

    private int jumpForce;

    private int markerBaseX;

    private int markerBaseY;

    private int anchorY;

    private int gapSize;

    private int anchorY2;

    private int anchorH;

    private int rowTop;

    private int boundsY;

    private int boundsBottom;

    private int hitBoxWidth;

    private int bestTime;

    private int bestMoves;

    private int shakeTime;

    private int recoilTime;

    private Image backImage;

    private boolean iconVisible;

    private boolean autoPlay;

    private short[] opcodes;

    private int pathLength;

    private int markerBaseYOffset;

    private boolean pathLooped;

    private int launchX;

    private int launchY;

    private char[][] errorLines;

    private int launchOffset;

    private String playerName;

    private int lastAction;

    private boolean paused3;

    private Image leftArrowImage;

    private int leftOffset;

    private boolean compactFormat;

    private Image rightArrowImage;

    private int rightOffset;

    private Image starImage;

    private int afterState;

    private boolean bottomVisible;

    private int bottomOffset;

    private int bottomPadding;

    public boolean active;

    public boolean paused4;

    public int boardWidth;

    public int boardHeight;

    public int hintCount;

    public int columnCount;

    public byte[] pieceCounts;

    public int completedRows;

    public int cursorRow;

    public int cursorCol;

    public int imageOffset;

    public boolean debugOverlay;

    public int animationSpeed;

    public boolean animationLooped;

    public int animationIndex;

    public int cellWidth;

    public boolean cellVisible;

    public int cellCount;

    public int cellIndex;

    int leftPad;

    int rightPad;

    Sprite font3;

    boolean[] enabledItems;

    int activeSlot;

    int baseIndex;

    int offsetX;

    int offsetY;

    boolean gameOver;

    int flags2;

    String levelTitle;

    String animFile;

    boolean awardShown;

    byte[] cellCols;

    byte[] cellRows;

    int hintTimer;

    byte[][] frameData;

    byte[] cellKinds;

    boolean[] cellActive;

    int count;

    Sprite checkImage;

    int cap;

    int levelBonus;

    Image iconImage;

    int musicTrack;

    int animTime;

    int dragOffsetY;

    int dragIndex;

    Sprite dragTile;

    int dragValue;

    char[][] dragLines;

    boolean isFull;

    boolean hasRecord;

    boolean hintsOn;

    boolean flagAll;

    boolean gameOver2;

    int difficulty;

    boolean bonusGiven;

    int combo;

    boolean dirty;

    Hashtable inventory;

    Hashtable achievements;

    Hashtable cacheTable;

    boolean cacheDirty;

    Hashtable bookmarks;

    byte[] mapData;

    int currentSlot2;

    int depth;

    String[] captions;

    Image[] badges;

    boolean[] entryEnabled;

    int[] entryValues;

    long menuTimestamp;

    int minWidth;

    boolean hintDue;

    boolean hasFlag;

    int maxInputLength;

    boolean comboActive;

    int[] initialValues = decodeInts(0, "");

    boolean caseSensitive;

    long elapsedMs;

    int fontSize;

    int fontStyle;

    String[] activeLabels;

    boolean fontItalic;

    boolean baseSet;
}

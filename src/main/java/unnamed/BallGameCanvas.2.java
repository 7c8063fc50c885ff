package unnamed;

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
    private static String[] labels3;
    private static int cursorIndex;
    private static int[][][] animationFrames;
    private static String defaultText;
    private static String[] characterNames;
    private static int[][] dialogTable;
    private static int[] shopItemTable;
    private static int stageIndex;
    private static int[] sceneCache;
    private static String[] sceneFiles;
    private static String[] itemMapFiles;
    private static boolean dataLoaded;
    private static String[] sceneFilePrefixes;
    private static String[] sceneDataFiles;
    public static int currentMode;
    private int instanceState;

    static {
        keySoftRight = 3;
        String[] imagePaths = {"/flowers.png", "/gifts.png", "/cakes.png"};
        int[] paletteA = {13024666, 13880753, 16052972};
        int[] paletteB = {13880753, 13024666, 15197386};
        int[] paletteC = {13880753, 13024666, 16777191};
        cellDivW = 2;
        cellDivH = 2;
        palette = new int[][]{{0},
                readIntArray(115,
                ""),
                readIntArray(115,
                ""),
                {0}, {0}, {0}, {5}, {5}, {11}, {0}, {0}, {0}, {0}, {0}, {0}};
        cellWidth2 = 8;
        cellHeight = 8;
        cellSpacing = 8;
        cellPadding = 8;
        borderColors = new int[]{4879494};
        hudRight = new int[]{1385263};
        accentColors = new int[]{1385263};
        defaultText = "";
        cursorIndex = 4;
        animationFrames = new int[][][]{{readIntArray(12,
                ""),
                readIntArray(29,
                ""),
                {14, 0, 210000, 8, 0, 10, 0}},
                {readIntArray(104,
                ""),
                readIntArray(96,
                ""),
                {14, 1, 210000, 10, 0, 10, 0}}};
        int[][] emptyTable = {};
        cellMap = new int[][]{readIntArray(58,
                ""),
                {17, 36, 35, 36, 210000, 2, 1},
                readIntArray(61,
                ""),
                readIntArray(20,
                ""),
                readIntArray(64,
                ""),
                readIntArray(37,
                ""),
                readIntArray(80,
                ""),
                {14, 0, 210000, 8},
                readIntArray(55,
                ""),
                {17, 36, 35, 300000, 2, 2},
                readIntArray(112,
                ""),
                readIntArray(83,
                ""),
                readIntArray(49,
                ""),
                readIntArray(70,
                ""),
                readIntArray(93,
                ""),
                {14, 1, 210000, 10, 81},
                readIntArray(46,
                "")};
        labels3 = new String[]{null, null};
        shopItemTable = readIntArray(52,
                "");
        sceneFiles = new String[]{"/bridal.scn", "/flowershop.scn"};
        itemMapFiles = new String[]{"/bridalitems.map", "/flowershopitems.map"};
        sceneFilePrefixes = new String[]{"/bridal_", "/flowershop_"};
        sceneCache = new int[]{-1, -1};
        shopItemTable = readIntArray(52,
                "");
        sceneDataFiles = new String[]{"/bridal.sdf", "/flowershop.sdf"};
        String[] namesA = {null, null};
        String[] namesB = {null, null};
        String[] namesC = {null, null};
        readIntArray(67, "");
        String[] namesD = {null, null};
        readIntArray(67, "");
        int[] timeouts = {600000, 600000};
        characterNames = new String[]{"", "Kevin", "Boaz", "Noa", "", "Yael", "Miri", "Vera", "Tali", "Gil"};
        dialogTable = new int[][]{readIntArray(118,
                ""),
                {},
                {},
                {},
                {},
                {},
                {}};
        int[] slots = {-1, -1, -1, -1, -1};
        System.currentTimeMillis();
        stageIndex = 1;
        dataLoaded = false;
        currentMode = 1;
    }
}

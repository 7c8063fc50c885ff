package unnamed;
import java.io.DataOutputStream;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class BallGameCanvas extends GameCanvasBase implements Runnable {
	public static final int[] primaryTable;
	public static final int[] secondaryTable;
	public static final int[] tertiaryTable;
	private static int[][] stateTable;
	private static String cachedText = "";
	private static String lastDialog;
	private static boolean debugToggle;
	private static int currentMode;
	private static boolean cheatsEnabled;
	protected boolean finished;
	private GameFont titleFont;
	private GameFont activeTypeface;
	private String[] titleLines;
	private Image[] icons2;
	private int boardTotal;
	private String[][] descriptions;
	private int tickCount;
	private int waitCount;
	private int bubblesLeft;
	private int ammo;
	private int comboCount;
	private int bounceCount;
	private int[][] highScores;
	private int[] lineCounts;
	private int zoneIndex;
	private int roundHits;
	private int columnIndex;
	private int rowIndex;
	private int moveIndex;
	private int rowCount;
	private String helpText;
	private int targetIndex;
	private int scrollStep;
	private String[] buttonLabels;
	private String[] keyDigits;
	private byte[][] byteRows;
	private String[][] dialogLines;
	private byte[] ballColors;
	private int cursorRow2;
	private int blinkCounter;
	private int selectedIndex2;
	private int boardCounter;
	private int boardMarker;
	private int markerBaseX;
	private int gapSize;
	private int bestTime;
	private int bestMoves;
	private boolean autoPlay;
	private boolean pathLooped;
	private int lastAction;
	private int leftOffset;
	private boolean compactFormat;
	private int rightOffset;
	private int afterState;
	private int bottomOffset;
	private int bottomPadding;
	public boolean paused4;
	public int gameState;
	public int stepIndex;
	public byte[] pieceCounts;
	public int completedRows;
	public int turnCount;
	public boolean debugOverlay;
	public int animationSpeed;
	public boolean animationLooped;
	public int animationIndex;
	public boolean cellVisible;
	boolean[] enabledItems;
	int activeSlot;
	int flags2;
	boolean awardShown;
	byte[][] frameData;
	byte[] cellKinds;
	int count;
	int cap;
	int levelBonus;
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
	boolean hintDue;
	boolean hasFlag;
	long elapsedMs;
	int fontSize;
	int fontStyle;
	String[] activeLabels;

public final void configure(String title, String helpText, String rightLabel, int roundHits, int flags, int gapSize, boolean cellVisible) {
		if (title != null) {
			// Title lines are wrapped to 90% of the screen width, for example 216 pixels on a
			// 240-pixel screen.
			titleLines = ((GameCanvasBase) this).wrapStrings(titleFont, title, null, super.screenWidth * 9 / 10);
		}
		this.helpText = helpText;
		super.leftIcon = super.buttonImage;
    	super.rightIcon = super.heartImage;
		super.leftLabel = helpText;
		super.rightLabel = rightLabel;
		depth = 0;
		captions = new String[16];
		descriptions = new String[16][];
		entryValues = new int[16];
		lineCounts = new int[16];
		icons2 = new Image[16];
		badges = new Image[16];
		entryEnabled = new boolean[16];
		hasFlag = false;
		this.flags2 = flags;
		currentSlot2 = 0;
		menuTimestamp = -1L;
		hintDue = false;
		elapsedMs = 0L;
		fontSize = -1;
		fontStyle = 0;
		// Flag bit 4 selects buttonLabels as the labels; otherwise keyDigits is used.
		if ((this.flags2 & 4) != 0) {
			activeLabels = buttonLabels ;
		} else {
			activeLabels = keyDigits;
		}
		this.roundHits = roundHits;
		this.gapSize = gapSize;
		// Both branches choose the same fonts, so gapSize does not affect the typeface here.
		switch (this.gapSize) {
			case 3:
				setFonts(super.headerFont, super.textFont);
				break;
			default:
				setFonts(super.headerFont, super.textFont);
				break;
		}
		// markerBaseX depends on the typeface that setFonts has just set, so this line must come
		// after the switch.
		markerBaseX = activeTypeface.height;
		this.cellVisible = cellVisible;
	}
// called to process key events
	public final void handleKey(int keyCode) {
		switch (keyCode) {
    		case 2:
    		case 15:
    			// ammo only moves when wakeUp reports true, and it never drops below 0.
    			if (wakeUp() && ammo > 0) {
    				ammo--;
    				return;
    			}
    			break;
    		case 5:
    		case 14:
    			paused4 = false;
    			finished = true;
    			// activeSlot must be a valid index here. It is set to -1 right after, so a second
    			// close key before a slot is chosen again would index -1 and throw.
    			enabledItems[activeSlot] = false;
    			activeSlot = -1;
    			((GameCanvasBase) this).refreshLayer();
    			super.textDirty=true;
    			break;
    		case 8:
    		case 16:
    			// ammo is capped at comboCount - rowCount, so it never scrolls past the last full
    			// page.
    			if (canScrollDown() && ammo < comboCount - rowCount) {
    				ammo++;
    				return;
    			}
    			break;
    		default:
    			break;
		}
	}

	public final void reset() {
		animationIndex = -1;
		lastAction = 0;
		leftOffset = 0;
		afterState = stateTable[0][0];
		lastDialog = null;
        resetRound();
        ((GameCanvasBase) this).resetAll();
        super.totalCount=0;
        super.bonusCount=0;
        ((GameCanvasBase) this).clearExtra();
        ((GameCanvasBase) this).clearMeta();
        ((GameCanvasBase) this).resetZone();
        resetState();
        // pieceCounts is cleared first, so the null check below always rebuilds it with every
        // entry set to -1.
        pieceCounts = null;
        // byteRows is allocated only once and survives later resets. selectedIndex2 is zeroed only
        // on that first allocation.
        if (byteRows == null) {
            byteRows = new byte[3][25];
            selectedIndex2 = 0;
        }
        if (pieceCounts == null) {
            pieceCounts = new byte[3];
            for (int i = 0; i < 3; i++) {
            	pieceCounts[i] = -1;
			}
        }
        resetBoard();
        // enabledItems must already be allocated before reset runs.
        for (int i = 0; i < enabledItems.length; i++) {
        	enabledItems[i] = true;
        }
        activeSlot = -1;
        rightOffset = -1;
        difficulty = 0;
        combo = 0;
        cacheTable = new Hashtable();
        bottomOffset = 0;
        super.extraCount=0;
   }

	public final void writeBoard(DataOutputStream stream) {
		try {
			for (int i = 0; i < 25; i++) {
				int row = 0;
				// Each of the 25 columns is written as three bytes, one per row, so this loop
				// emits 75 bytes before the piece counts.
				while (row < 3) {
					byte value = byteRows[row][i];
					if (row == 1) {
						// kinds 2, 4 and 7 are only kept while cursorRow2 is 3
						switch (byteRows[1][i]) {
							case 2:
							case 4:
							case 7:
								if (cursorRow2 != 3) {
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
					// The byte is written after row has been incremented, but value was captured
					// from the old row, so the order of these two lines does not change the
					// output.
					stream.writeByte(value);
				}
			}
			// pieceCounts must be non-null with at least 3 entries here; reset always allocates it
			// with length 3, each entry set to -1.
			for (int i = 0; i < 3; i++) {
				stream.writeByte(pieceCounts[i]);
			}
			stream.writeInt(completedRows);
			stream.writeInt(boardCounter);
			stream.writeInt(boardMarker);
			stream.writeInt(boardTotal);
			// Cursor states 1 and 2 are saved as 0, so after a reload only 0 or a state other than
			// 1 and 2 can be read back.
			if (cursorRow2 != 2 && cursorRow2 != 1) {
				stream.writeInt(cursorRow2);
				return;
			}
			stream.writeInt(0);
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
	}

	public final boolean saveSettings(DataOutputStream stream) {
		try {
			// When pathLooped is false nothing is written and false is returned, so the caller can
			// tell that no settings record was produced.
			if (pathLooped) {
				stream.writeInt(20);
				stream.writeBoolean(super.soundEnabled);
	        	stream.writeBoolean(super.soundsLoaded);
				stream.writeUTF(getStatusText());
				// A selectedIndex of 255 means no current selection, and an empty string is stored
				// in place of the label.
				if (super.selectedIndex != 255) {
					stream.writeUTF(((GameCanvasBase) this).getCurrentLabel());
				} else {
					stream.writeUTF("");
				}
				for (int i = 0; i < 2; i++) {
					// The inner bound is highScores.length, the number of rows, yet it indexes the
					// second dimension. Both highScores and dialogLines must therefore be at least
					// that wide in every row used.
					for (int j = 0; j < highScores.length; j++) {
						stream.writeInt(highScores[i][j]);
						stream.writeUTF(dialogLines[i][j]);
					}
				}
			}
		} catch (Throwable t) {
			throw rethrowUnchecked(t);
		}
		return pathLooped;
	}
	
		public final boolean saveGame(DataOutputStream stream) {
			try {
				// Nothing is written in demo mode or when pathLooped is false, and the return
				// value still reports only pathLooped.
				if (!isDemoMode() && pathLooped) {

					if (!compactFormat) {
						// Both formats begin with the same int 134, and the two branches then
						// write different layouts. A reader has to know which format was used,
						// because this value does not tell them apart.
						stream.writeInt(134);
						stream.writeInt(animationIndex);
						stream.writeInt(afterState);
						stream.writeInt(bottomOffset);
						stream.writeInt(bottomPadding);
						stream.writeInt(super.totalCount);
						stream.writeInt(super.currentSlot);
						stream.writeInt(bestTime);
						stream.writeInt(bestMoves);
						stream.writeInt(animationSpeed);
						((GameCanvasBase) this).writeViewport(stream);
						writeState2(stream);
						writeFlags(stream);
						saveTime(stream);
						
						// the rest of the record is filled with fixed placeholder values
						byte[][] bufLarge = new byte[2][];
						byte[][] bufSmall = new byte[2][];
						for (int i = 0; i < 2; i++) {
							bufLarge[i] = new byte[35];
							bufSmall[i] = new byte[ 5];
						}
						stream.writeBoolean(super.hasData);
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
						// This is a fixed-size zero block, so the record length stays the same no
						// matter what the game state is.
						GameCanvasBase.writeBytes(stream, new byte[528]);
						stream.writeInt(1);
						writeBoard(stream);
					} else {
						stream.writeInt(134);
						// The compact format writes the animation index of the previous step and
						// the afterState of the following step, then puts both fields back so the
						// live game is unchanged by saving.
						int savedAfter = afterState;
						int savedAnim = animationIndex;
						// rollbackStep and advanceStep change animationIndex and afterState, so
						// both must be saved first and restored after the writes.
						rollbackStep();
						stream.writeInt(animationIndex);
						advanceStep();
						stream.writeInt(afterState);
						animationIndex = savedAnim;
						afterState = savedAfter;
						stream.writeInt(bottomOffset);
						stream.writeInt(bottomPadding);
						stream.writeInt(super.totalCount);
						stream.writeInt(super.currentSlot);
						stream.writeInt(bestTime);
						stream.writeInt(bestMoves);
						stream.writeInt(animationSpeed);
						((GameCanvasBase) this).writeViewport(stream);
						writeState2(stream);
						writeFlags(stream);
						saveTime(stream);
						((GameCanvasBase) this).writeState(stream);
						GameCanvasBase.writeBytes(stream, cellKinds);
						stream.writeInt(this.count);
						stream.writeInt(cap);
						stream.writeInt(levelBonus);
						stream.writeBoolean(awardShown);
						stream.writeInt(rightOffset);
						stream.writeBoolean(hintsOn);
						stream.writeBoolean(flagAll);
						stream.writeBoolean(gameOver2);
						stream.writeInt(difficulty);
						stream.writeBoolean(bonusGiven);
						stream.writeInt(combo);
						stream.writeBoolean(dirty);
						writeTable(stream, inventory);
						writeTable(stream, achievements);
						writeTable(stream, cacheTable);
						stream.writeBoolean(cacheDirty);
						writeTable(stream, bookmarks);
						stream.writeBoolean(isFull);
						stream.writeBoolean(hasRecord);
						GameCanvasBase.writeBytes(stream, mapData);
						stream.writeInt(animationSpeed);
						writeBoard(stream);
					}
				}
			} catch (Throwable t) {
				throw rethrowUnchecked(t);
			}
			return pathLooped;
		}

	public final void onEntry(String s) {
		// Most entry codes only act in certain modes, 13, 14 or 15, and any other mode ignores
		// them. Several codes can match in one call, but each string equals at most one of them.
		if (s.equals("#3738") && isIdle2()) {
   			switch (currentMode) {
				case 13:
					bubblesLeft=0;
					((GameCanvasBase) this).setSlotValue(bubblesLeft);
					break;
				case 14:
					count = frameData.length;
					for (int i = 0; i < cellKinds.length; i++) {
						cellKinds[i] = 1;
					}
					break;
				case 15:
					cursorRow2=4;
					blinkCounter=10;
					// pieceCounts is null until the first reset, so it is checked before writing
					// to it.
					if (pieceCounts != null) {
						pieceCounts[selectedIndex2]=0;
					}
					break;
    		}
    	}
    	if (s.equals("#3739")) {
   			switch (currentMode) {
				case 13:
				case 14:
					commitTarget();
					// The time is given in milliseconds, so 5000 is 5 seconds and 300000 below is
					// 5 minutes.
					setTimeMillis(5000);
					break;
    		}
    	}
    	if (s.equals("#7172")) {
   			switch (currentMode) {
				case 13:
				case 14:
					commitTarget();
					setTimeMillis(300000);
					break;
    		}
    	}
    	if (s.equals("#6364")) {
    		debugToggle=debugToggle? false: true;
    	}
    	if (s.equals("#3000")) {
    		((GameCanvasBase) this).saveSlotB(-1);
    	}
    	if (s.equals("#4444")) {
    		// Every record store of this suite is deleted. Failures on individual stores are
    		// ignored, so one locked store does not stop the rest from being deleted.
    		String[] names = RecordStore.listRecordStores();
    		if (names != null) {
    			for (int i = 0; i < names.length; i++) {
    				try {
    					RecordStore.deleteRecordStore(names[i]);
    				} catch (Exception err) {
    				}
    			}
    		}
    		// pathLooped is cleared before shutdown, so any later saveSettings or saveGame call
    		// writes nothing.
    		pathLooped = false;
    		((GameCanvasBase) this).shutdown();
    	}
    	if (s.equals("#7898")) {
   			switch (currentMode) {
				case 13:		
				case 14:
					debugOverlay = debugOverlay ? false: true;
					break;
    		}
    	}
    	if (s.equals("#9719")) {
    		switch (currentMode) {
				case 13:
					bounceCount = ballColors.length;
					buildRange();
					animationLooped = wrapText();
					finished = true;
					break;
    		}
    	}
    	if (s.equals("#4687")) {
    		switch (currentMode) {
				case 13:
					super.lastMark = getCursorCol();
					super.markOffset = 0;
					break;
    		}
    	}
    	if (s.equals("#4686")) {
			switch (currentMode) {
				case 13:
					shuffleOrder();
					wrapText();
					break;
			}
		}
    	if (s.equals("#1111")) {
   			super.soundsLoaded = super.soundsLoaded ? false : true;
    	}
    	if (s.equals("#2222")) {
    		cheatsEnabled= cheatsEnabled ? false : true;
    	}
    	if (s.equals("#7879")) {
    		switch (currentMode) {
				case 15:
					autoPlay = autoPlay ? false : true;
					break;
    		}
    	}
    	if (s.equals("#7778")) {
    		switch (currentMode) {
				case 15:
					completedRows=23;
					break;
    		}
    	}
	}

}

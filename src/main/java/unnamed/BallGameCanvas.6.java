package unnamed;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Random;
import javax.microedition.lcdui.Image;

public final class BallGameCanvas extends GameCanvasBase implements Runnable {

	public static final int[][] palette;
	public static final int[] borderColors;
	public static final int[] hudRight;
	public static final int[] accentColors;
	private static int[][] cellMap;
	private static boolean confirmed;
	private static int cursorIndex;
	private static int[][][] animationFrames;
	private static int savedProgress;
	private static int awardTimer;
	private static String[] characterNames;
	private static int[][] dialogTable;
	private static int currentMode;
	private static String[] highScoreNames;
	private static String[] mapFiles;
	private static String[] sceneImagePrefixes;
	private static String[] errorTexts;
	protected int currentStage;
	private BitmapFont menuFont;
	private int coStart;
	private BitmapFont activeTypeface;
	private int enemyCount;
	private int recoilTime;
	private Image[] icons2;
	private int cursorCell;
	private int mapWidth;
	private String[][] descriptions;
	private int font2;
	private int cameraY;
	private int cursorCol;
	private int bubblesLeft;
	private int missCount;
	private int cursorRow;
	private int markerBaseY;
	private int gapSize;
	private int bounceCount2;
	private int minWidth;
	private int[][] highScores;
	private int[] lineCounts;
	private int boundsX;
	private int roundHits;
	private int cellWidth2;
	private int anchorSize;
	private String levelFile;
	private String hintText;
	private String bitmapFile;
	private int anchor;
	private int targetY;
	private int editMode;
	private BitmapFont hintFont;
	private int maxValue;
	private int bubbleCount;
	private int maxIndex;
	private int boundsRight;
	private byte[][] byteRows;
	private String[][] dialogLines;
	private int dialogIndex;
	private BitmapFont backgroundImage;
	private int backgroundX;
	private String[] ballNames;
	private int itemCount;
	private byte[] ballColors;
	private int packedLength;
	private int slideDx;
	private int charRowCount;
	private int charBufferLength;
	private int cursorRow2;
	private int shakeTime;
	private int gravity;
	private int jumpForce;
	private int bestIndex;
	private int anchorY;
	private int layoutMode;
	private int hitBoxWidth;
	private int baseY;
	private int bestTime;
	private int bestMoves;
	private int pausePlace;
	private int flashTimer;
	private Image backImage;
	private boolean iconVisible;
	private boolean autoPlay;
	private short[] opcodes;
	private String playerName;
	private int lastAction;
	private boolean paused3;
	private Image leftArrowImage;
	private int leftOffset;
	private Image rightArrowImage;
	private int afterState;
	private boolean ready;
	private int bottomOffset;
	private int bottomPadding;
	public int anchorX;
	public int xOffset;
	public int completedRows;
	public int posY;
	public int posX;
	public int animationIndex;
	public int scrollX;
	public int scrollY;
	int hintLimit;
	BitmapFont font3;
	boolean[] enabledItems;
	int markBase;
	int flags2;
	String levelTitle;
	String animFile;
	boolean awardShown;
	byte[] cellCols;
	byte[] cellRows;
	byte[][] frameData;
	byte[] cellKinds;
	int count;
	BitmapFont checkImage;
	int cap;
	int levelBonus;
	Image iconImage;
	int animTime;
	BitmapFont dragTile;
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
	int selectedEntry;
	int depth;
	String[] captions;
	int[] entryValues;
	int pendingIndex;
	boolean comboActive;
	int lastCommand;

	public final void resetFlags() {
		hintsOn = false;
		flagAll = false;
		gameOver2 = false;
		bonusGiven = false;
		dirty = false;
		inventory = new Hashtable();
		achievements = new Hashtable();
		cacheTable = new Hashtable();
		cacheDirty = false;
		bookmarks = new Hashtable();
		mapData = null;
		isFull = false;
		hasRecord = false;
	}

	private String[] wrapLabel(int lineIndex) {
		int maxWidth = boundsRight - boundsX;
		if (layoutMode == 3) {
			maxWidth -= 4;
		}
		if (icons2[lineIndex] != null) {
			maxWidth -= icons2[lineIndex].getWidth();
		}
		return ((GameCanvasBase) this).wrapStrings(activeTypeface, captions[lineIndex], descriptions
				[lineIndex], maxWidth);
	}

	final void advanceSelection(int increment) {
		if ((flags2 & 0x1) != 0) {
			// skip forward until the selection lands in another segment, or comes back round
			int target = this.selectedEntry;
			int start = this.selectedEntry;
			while (true) {
				// Adding maxIndex before the modulo keeps the sum non-negative when increment is
				// negative; for example, with maxIndex 10, entry 0 and step -1, the result is (0 -
				// 1 + 10) % 10 = 9. This only holds while increment is at least -maxIndex.
				target = (target + increment + maxIndex) % maxIndex;
				if (findSegment(target) != findSegment(start)) {
					break;
				}
				// This check comes after the segment test, so a full lap with every entry in one
				// segment returns without moving instead of looping forever.
				if (start == target) {
					return;
				}
			}
			setScroll(target);
		} else if ((flags2 & 0x10) != 0) {
			// Same wrap rule as above, but over depth entries and without skipping: with depth 4,
			// entry 3 and step +1, the result is 0.
			setScroll((this.selectedEntry + increment + depth) % depth);
		} else {
			// No wrap here, so setScroll receives the raw sum and may get -1 or a value one past
			// the end.
			setScroll(this.selectedEntry + increment);
		}
	}

	public final int getColorAlpha() {
		// Bits 16-23 of the current value; for example, 0x7F3300 gives 0x7F.
		return getCurrentIndex() >> 16 & 0xff;
	}

	public final int getPreferredWidth() {
		int pad = super.hudMetrics.lineHeight >> 1;
		return pad + super.hudMetrics.lineHeight;
	}

	final int getHalfWidth() {
		int i = ((GameCanvasBase) this).getViewWidth() >> 1;
		int padBy = 0;
		return padBy + i;
	}

	public final int getContentOffset() {
		// This is half the extent minus an eighth of it; for example, 64 gives 32 - 8 = 24.
		return (super.viewExtent >> 1) - (super.viewExtent >> 1 >> 1 >> 1);
	}

	public final void writePosition(DataOutputStream stream) {
		try {
			stream.writeInt(posX);
			stream.writeInt(posY);
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	/**
	 * Constructor overloads chain by argument count: 10 to 9, 8 to 6, 3 to 5, 4 to 3, 1 to 2, and
	 * 2 to 4. Fields set after each this(...) call override what the inner constructor did.
	 */
	public BallGameCanvas(boolean tag1, boolean tag2, boolean tag3, boolean tag4, boolean tag5, boolean tag6,
			boolean tag7, boolean tag8, boolean tag9, boolean tag10) {
		this(false, false, false, false, false, false, false, false, false);
		markerBaseY = 0;
		anchorSize = 0;
		ready = false;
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
		dialogLines = new String[2][10];
		copyDefaults();
	}

	private final void resetCursor() {
		charRowCount = 0;
		mapWidth = 0;
	}

	public final void onSuspend() {
		comboActive = true;
		paused3 = true;
	}

	public final void recordStartTime() {
		bottomPadding = getDisplayTime();
	}

	public final int getVisibleCount() {
		return Math.min(ballColors.length, bounceCount2);
	}

	public final int getRowCount() {
		return animationFrames[super.totalCount].length;
	}

	final int getInputLength() {
		return captions[1].length();
	}

	public BallGameCanvas(boolean tag1) {
		this(false, false);
		enemyCount = -1;
		coStart = 0;
	}

	public BallGameCanvas(boolean tag1, boolean tag2) {
		this(false, false, false, false);
		currentStage = 0;
	}

	public final void centerView() {
		int centerX = GameCanvasBase.currentLayer.width >> 1;
		int centerY = GameCanvasBase.currentLayer.height >> 1;
		((GameCanvasBase) this).setOrigin(centerX - (((GameCanvasBase) this).getViewWidth() >> 1),
				centerY - (((GameCanvasBase) this).getViewHeight() >> 1));
		scrollX = 0;
		scrollY = 0;
		setPosition(centerX, centerY);
	}

	private void commitMoveDelta() {
		int savedRow = charRowCount;
		int savedCol = mapWidth;
		resetCursor();
		// cursorIndex is used as a divisor and must not be zero. resetCursor has just zeroed both
		// fields, so each delta works out to (0 - saved) / cursorIndex. The saved values are put
		// back afterwards.
		slideDx = (charRowCount - savedRow) / cursorIndex;
		font2 = (mapWidth - savedCol) / cursorIndex;
		charRowCount = savedRow;
		mapWidth = savedCol;
		charBufferLength = 0;
		iconVisible = true;
	}

	public final void clearPending() {
		cellKinds = null;
		count = 0;
		cap = 0;
		levelBonus = 0;
		awardShown = true;
	}

	final void trimInput() {
		if (captions[1].length() > 0) {
			captions[1] = captions[1].substring(0, captions[1].length() - 1);
		}
	}

	private void clearFlag() {
		if (byteRows[1][dialogIndex] == 1) {
			byteRows[1][dialogIndex] = 0;
		}
	}

	private int getCanvasWidth() {
		if (backImage != null) {
			return backImage.getWidth();
		}
		return GameCanvasBase.currentLayer.defaultWidth;
	}

	public static boolean isIdle() {
		if (savedProgress >= 0) {
			return false;
		}
		return true;
	}

	public final boolean containsValue(int key, int value) {
		// key is offset by markBase before indexing, so key must lie in markBase up to markBase +
		// palette.length - 1.
		for (int i = 0; i < palette[key - markBase].length; i++) {
			if (value == palette[key - markBase][i]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Treats lineCounts as consecutive run lengths. With counts {3, 2}, positions 0-2 map to
	 * segment 0 and 3-4 to segment 1. A position at or past the total of the first depth counts
	 * gives -1.
	 */
	private int findSegment(int position) {
		int total = 0;
		for (int segment = 0; segment < depth; segment++) {
			total += lineCounts[segment];
			if (position < total) {
				return segment;
			}
		}
		return -1;
	}

	public final int countBoardTiles() {
		int num = 0;
		if (animationIndex < cellMap.length) {
			int rows = getRowCount();
			int[][] frames = animationFrames[super.totalCount];
			for (int i = 0; i < rows; i++) {
				num += frames[i][6];
			}
			return num;
		}
		return 0;
	}

	public final void releaseResources() {
		super.bannerImage = null;
		if (super.icons != null) {
			for (int i = 0; i < super.icons.length; i++) {
				super.icons[i] = null;
			}
		}
		super.topBarImage = null;
		super.bottomBarImage = null;
		super.overlayImage = null;
		super.arrowDownImage = null;
		super.rightBarImage = null;
		super.menuPossImage = null;
		super.listScrollImage = null;
		super.footerText = null;
		super.subtitleText = null;
		super.titleText = null;
		if (super.tileImages != null) {
			for (int i = 0; i < super.tileImages.length; i++) {
				super.tileImages[i] = null;
			}
		}
		dragTile = null;
		dragLines = null;
		animTime = 2000;
		font3 = null;
		hintFont = null;
		backgroundImage = null;
		ballNames = null;
		awardTimer = 0;
		backImage = null;
		rightArrowImage = null;
		leftArrowImage = null;
		cellCols = null;
		cellRows = null;
		frameData = null;
		checkImage = null;
		awardTimer = 0;
		iconImage = null;
		awardTimer = 0;
		super.tileSheets = null;
		super.spriteSheets = null;
		// Clears the shared static layer, so any code that reads currentLayer afterwards, such as
		// centerView or getCanvasWidth, needs it set again first.
		GameCanvasBase.currentLayer = null;
		super.layerSizes = null;
		super.menuTexts = null;
		enemyCount = -1;
		opcodes = null;
		coStart = 0;
		System.gc();
	}

	public final void writeEnabledItems(DataOutputStream stream) {
		try {
			for (int i = 0; i < enabledItems.length; i++) {
				stream.writeBoolean(enabledItems[i]);
			}
		} catch (Throwable thrown) {
			throw rethrow$(thrown);
		}
	}

	public final void copyDefaults() {
		// Fills both tables, 2 by 10, from the defaults. Names repeat when there are fewer than 10
		// of them.
		for (int i = 0; i < 2; i++) {
			for (int column = 0; column < 10; column++) {
				highScores[i][column] = dialogTable[i][column];
				dialogLines[i][column] = characterNames[column % characterNames.length];
			}
		}
	}

	public final void buildBallColors() {
		// The range runs from anchor up to the lower of glyphCount and targetY. For example,
		// anchor 2 with a limit of 6 gives the colours {2, 3, 4, 5}. If the limit is below anchor,
		// the array size is negative and construction throws.
		ballColors = new byte[Math.min(backgroundImage.glyphCount, targetY) - anchor];
		for (int i = 0; i < ballColors.length; i++) {
			ballColors[i] = (byte) (i + anchor);
		}
		bubblesLeft = ballColors.length;
	}

	final void recordTurn() {
		if (Math.max(missCount, cameraY) >= 3) {
			flagAll = true;
		}
		difficulty += super.pendingBonus;
		combo += ((GameCanvasBase) this).getCoins();
		byte[] hintGroup = getOrCreateBytes(inventory, hintText, backgroundImage.glyphCount);
		byte[] balls = ballColors;
		int size = bubblesLeft;
		int length = getVisibleCount();
		// Marks as seen in the hint group each colour from bubblesLeft up to the visible count,
		// which covers the balls already used in this round.
		while (size < length) {
			hintGroup[balls[size]] = (byte) 1;
			size++;
		}
	}

	private void moveDown() {
		// The grid is 5 columns by 25 cells. Moving down from the bottom row wraps to the same
		// column in the top row; for example, 22 becomes 2.
		if (cursorCell + 5 >= 25) {
			cursorCell %= 5;
			return;
		}
		cursorCell += 5;
	}

	private void moveUp() {
		if (cursorCell - 5 < 0) {
			// Moving up from the top row wraps to the bottom row; for example, 2 becomes 25 + (2 -
			// 5) = 22.
			cursorCell = 25 + (cursorCell - 5);
			return;
		}
		cursorCell -= 5;
	}

	public final void onStopped() {
		((GameCanvasBase) this).saveSlotB(-1);
		if (currentMode == 13) {
			commitTarget();
		}
		rollbackStep();
		((GameCanvasBase) this).saveSlotA(-1);
	}

	public final String getPrimaryLabel() {
		switch (lastAction) {
			case 1:
				return super.menuTexts[43];
			default:
		}
		switch (leftOffset) {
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

	public final String getSecondaryLabel() {
		switch (lastAction) {
			case 1:
				return super.menuTexts[42];
			default:
		}
		switch (leftOffset) {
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

	private String getStatusText() {
		if (playerName == null) {
			playerName = "";
		}
		return playerName;
	}

	private int getCanvasHeight() {
		if (backImage == null) {
			return GameCanvasBase.currentLayer.lineHeight >> 2;
		}
		return backImage.getHeight();
	}

	public final int updateState() {
		switch (afterState) {
			case 13:
				if (bubblesLeft == 0 || ((GameCanvasBase) this).getTotalValue() == 0) {
					System.out.println("Timer: " + getDisplayTime() / 1000);
					recordTurn();
					if (bottomPadding - getDisplayTime() < 120000) {
						isFull = true;
					}
					if (getDisplayTime() < 10000) {
						hasRecord = true;
					}
					if (bubblesLeft == 0 && ((GameCanvasBase) this).getTotalValue() != 0) {
						// The round ended with balls used up but value still left, so the step
						// index is moved back before the state goes to 18, which increments
						// currentSlot.
						animationIndex = animationIndex - super.currentSlot - 1;
						leftOffset = 1;
						afterState = 18;
						return 18;
					}
					if (((GameCanvasBase) this).getTotalValue() == 0) {
						((GameCanvasBase) this).clearMeta();
						animationIndex++;
						leftOffset = 2;
						gameOver2 = true;
						bottomOffset
								+= (getDisplayTime() + (super.levelIndex * 20000) - (super.extraCount
										* 60000));
						// Clamps at zero, then rounds down to whole seconds; for example, 12345
						// becomes 12000.
						bottomOffset = (bottomOffset < 0) ? 0 : ((bottomOffset / 1000) * 1000);
						super.lastIndex = bottomOffset;
						super.extraCount = 0;
						afterState = 91;
						return afterState;
					}
					break;
				}
				recordTurn();
				super.extraCount++;
				lastAction = 1;
				animationIndex = animationIndex - (2 * super.currentSlot) - 1;
				afterState = 18;
				return 18;
			case 14:
				animationIndex++;
				leftOffset = 3;
				byte[] cellKinds = this.cellKinds;
				if (cellKinds != null) {
					Hashtable tempHashTable = new Hashtable();
					tempHashTable.put(animFile, cellKinds);
					Hashtable achievementTable = achievements;
					Enumeration keys = tempHashTable.keys();
					while (keys.hasMoreElements()) {
						Object key = keys.nextElement();
						byte[] values = (byte[]) tempHashTable.get(key);
						byte[] newValues = getOrCreateBytes(achievementTable, key, values.length);
						for (int j = 0; j < values.length; j++) {
							if (values[j] != 0) {
								newValues[j] = (byte) 1;
							}
						}
					}
				}
				bestTime = count;
				// This reads the field, not the local copy checked above, so it throws if
				// cellKinds is null.
				bestMoves += this.cellKinds.length;
				int bonus = levelBonus * 1000;
				int remaining = (getDisplayTime() >= 0) ? getDisplayTime() : 0;
				super.bonusCount = bonus + remaining;
				clearPending();
				afterState = 96;
				return 96;
			case 15:
				pausePlace = pausePlace;
				flashTimer = flashTimer;
				animationIndex++;
				leftOffset = 4;
				afterState = 97;
				return 97;
			case 17:
				break;
			case 18:
				bottomPadding = getDisplayTime();
				super.currentSlot++;
				afterState = 17;
				return 17;
			default:
				break;
		}
		// In demo mode, a step index of -1 jumps straight to step 1.
		if (animationIndex == -1 && isDemoMode()) {
			animationIndex = 1;
		} else {
			switch (afterState) {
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
						animationIndex += super.currentSlot + 1;
					}
					break;
			}
		}
		lastAction = 0;
		leftOffset = 0;
		// Reaching cellMap.length means every step is done. The completion flags are then set and
		// 3 is returned instead of a step state.
		if (animationIndex != cellMap.length) {
			afterState = cellMap[animationIndex][0];
			switch (afterState) {
				case 13:
					int[] bullets = animationFrames[super.totalCount][super.currentSlot];
					int bulletType = bullets[1];
					levelFile = highScoreNames[bulletType];
					String mapFile = mapFiles[bulletType];
					String imagePrefix = sceneImagePrefixes[bulletType];
					int marksGoal = bullets[4];
					int secret = bullets[5];
					int groundBonus = bullets[3];
					hintText = mapFile;
					bitmapFile = imagePrefix;
					bounceCount2 = groundBonus;
					anchor = marksGoal;
					targetY = secret;
					if (containsValue(29, animationIndex) && isEntryMarked(29)) {
						setMarkedIndex(29);
					}
					if (!((super.currentSlot == -1
								   || super.slotData[super.currentSlot] == null))) {
						byte[] possibleBlocks
								= ((!((super.currentSlot == -1))) ? super.slotData[super.currentSlot]
																 : null);
						ballColors = possibleBlocks;
						bubblesLeft = ((GameCanvasBase) this).getSlotValue();
					} else {
						resetRound();
					}
					break;
				case 14:
					int monsterBehaviour = animationFrames[super.totalCount][super.currentSlot][1];
					String achievementName = highScoreNames[monsterBehaviour];
					String animName = errorTexts[monsterBehaviour];
					levelTitle = achievementName;
					animFile = animName;
					if (containsValue(32, animationIndex) && isEntryMarked(32)) {
						setMarkedIndex(32);
					}
					if (!(hasExtraData())) {
						commitTarget();
						setTimeMillis(animationFrames[super.totalCount][super.currentSlot][2]);
						clearPending();
					}
					break;
				case 15:
					int[] step = cellMap[animationIndex];
					baseY = step[1];
					int targetIndex = step[2];
					shakeTime = baseY;
					recoilTime = targetIndex;
					if (cursorRow2 == 3) {
						setMarkedIndex(recoilTime);
					}
					if (containsValue(-1, animationIndex) && isEntryMarked(-1)) {
						setMarkedIndex(-1);
					}
					break;
			}
		} else {
			hintsOn = true;
			if (difficulty == 0) {
				bonusGiven = true;
			}
			if (combo == 0) {
				dirty = true;
			}
			int countValue = countNonZero(cacheTable);
			int imageSets = 0;
			Enumeration cacheValueElements = bookmarks.elements();
			while (cacheValueElements.hasMoreElements()) {
				imageSets += ((byte[]) cacheValueElements.nextElement()).length;
			}
			// The cache is counted as complete only when its non-zero entry count equals the total
			// length of all bookmark arrays.
			if (countValue == imageSets) {
				cacheDirty = true;
			}
			reset();
			return 3;
		}
		return afterState;
	}

	final int getCurrentIndex() {
		if (anchorY == -1) {
			return roundHits;
		}
		if (anchorY == -2) {
			return 0;
		}
		if ((flags2 & 0x10) == 0) {
			return entryValues[findSegment(anchorY)];
		}
		return entryValues[anchorY];
	}

	public final int rollbackStep() {
		if (afterState == 13) {
			// Undoes a state-13 step by the same currentSlot + 1 distance that state 17 advanced
			// it by.
			animationIndex -= (super.currentSlot + 1);
			afterState = 17;
		}
		if (afterState == 14 || afterState == 15) {
			animationIndex--;
			afterState = 95;
		}
		return afterState;
	}

	public final int advanceStep() {
		if (afterState == 18) {
			afterState = 17;
		}
		if (afterState == 91) {
			boolean remainsUnvisited;
			// From state 91, going to 95 continues to the next step, while 92 is used once the
			// last step has been reached.
			if ((animationIndex < (cellMap.length - 1))) {
				remainsUnvisited = true;
			} else {
				remainsUnvisited = false;
			}
			if (!remainsUnvisited) {
				afterState = 92;
			} else {
				afterState = 95;
			}
		}
		if (afterState == 96 || afterState == 97) {
			afterState = 92;
		}
		return afterState;
	}

	// shuffles the three rows in step, seeded by the last frame time
	private void shuffleCells() {
		Random random = new Random(((GameCanvasBase) this).getLastFrameTime());
		for (byte index = 0; index < 24; index++) {
			// Fisher-Yates step: otherIndex falls in [index, 24]. Math.abs of Integer.MIN_VALUE
			// stays negative, so in that single case the remainder is negative and the index can
			// fall below index. Index 24 is never chosen as the left side, because the last cell
			// has nothing after it to swap with.
			int otherIndex = Math.abs(random.nextInt()) % (25 - index) + index;
			// All three rows get the same swap, so a cell's value, state and extra byte stay
			// together.
			byte tempValue = byteRows[0][index];
			byteRows[0][index] = byteRows[0][otherIndex];
			byteRows[0][otherIndex] = tempValue;
			tempValue = byteRows[1][index];
			byteRows[1][index] = byteRows[1][otherIndex];
			byteRows[1][otherIndex] = tempValue;
			tempValue = byteRows[2][index];
			byteRows[2][index] = byteRows[2][otherIndex];
			byteRows[2][otherIndex] = tempValue;
		}
	}

	/**
	 * Assumes the 25-cell board from resetBoard. After the shuffle, every cell gets topValue as
	 * its state. The cell holding value 12 is then moved to the centre, index 12, with state 3,
	 * and the centre's old value goes to where 12 was.
	 */
	private void fillCells(int topValue) {
		shuffleCells();
		for (int i = 0; i < 25; i++) {
			byteRows[1][i] = (byte) topValue;
			if (byteRows[0][i] == 12) {
				byteRows[1][i] = 3;
				if (i != 12) {
					byteRows[0][i] = byteRows[0][12];
					byteRows[1][i] = (byte) topValue;
					byteRows[0][12] = 12;
					byteRows[1][12] = 3;
				}
			}
		}
	}

	private void resetBoard() {
		int positioningArray = 0;
		// twelve pairs of values, then the single value 12 in the last cell
		for (byte i = 0; i < 12; i++) {
			byteRows[0][positioningArray] = byteRows[0][positioningArray + 1] = i;
			byteRows[1][positioningArray] = byteRows[1][positioningArray + 1] = 0;
			byteRows[2][positioningArray] = byteRows[2][positioningArray + 1] = 0;
			positioningArray += 2;
		}
		byteRows[0][24] = 12;
		byteRows[1][24] = 0;
		byteRows[2][24] = 0;
		shuffleCells();
		gravity = jumpForce = completedRows = 0;
		autoPlay = false;
		cursorCell = 12;
		resetCursor();
		iconVisible = false;
		packedLength = itemCount = backgroundX = -1;
		cursorRow2 = 0;
		// The centre cell, index 12, starts with state 1. clearFlag resets state 1 back to 0.
		byteRows[1][cursorCell] = 1;
	}

}

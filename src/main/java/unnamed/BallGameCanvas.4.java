package unnamed;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game screen: paints the menu, info and list pages, lays out the visible rows
// and switches between the screen states.
public final class BallGameCanvas extends GameCanvasBase implements Runnable {
    public static final int[][] dataTable;
    public static final int[] primaryValues;
    public static final int[] secondaryValues;
    public static final int[] tertiaryValues;
    private static int[][] cellMap;
    private static String cellText;
    private static boolean introDone;
    private static int[][][] animationFrames;
    public static int currentScene;
    private BitmapFont titleFont;
    private int coStart;
    private BitmapFont activeTypeface;
    private String[] labels2;
    private int enemyCount;
    private int bulletCount;
    private Image[] icons2;
    private String[][] descriptions;
    private int fuel;
    private int bubblesLeft;
    private int ammo;
    private int comboCount;
    private int cellWidth3;
    private int blinkTime;
    private int[] lineCounts;
    private int visibleRows;
    private int boundsX;
    private int elapsed;
    private int firstRow;
    private String[] lines;
    private int rowCount;
    private int columnWidth;
    private int anchor;
    private BitmapFont hintFont;
    private String helpText;
    private int exitCode;
    private int anchorSize;
    private int maxIndex;
    private int boundsRight;
    private byte[][] byteRows;
    private String[] ballNames;
    private byte[] ballColors;
    private char[][] charRows2;
    private char[] charBuffer;
    private int hintCount2;
    private int markerBaseX;
    private int markerBaseY;
    private int anchorY;
    private int gapSize;
    private int rowTop;
    private int boundsY;
    private int boundsBottom;
    private short[] opcodes;
    public boolean needsReset;
    public boolean paused4;
    public boolean animationLooped;
    public int animationIndex;
    public int cellWidth;
    boolean[] enabledItems;
    boolean gameOver;
    int flags2;
    byte[] cellKinds;
    int animTime;
    int dragOffsetY;
    int dragIndex;
    char[][] dragLines;
    int currentSlot2;
    int depth;
    String[] captions;
    Image[] badges;
    boolean[] entryEnabled;
    int[] entryValues;
    int minWidth;
    boolean hasFlag;
    int maxInputLength;
    boolean comboActive;
    boolean caseSensitive;
    int fontSize;
    boolean baseSet;

    // Redraws the current page once its layout has been marked as changed.
    public final void paintMenu2(Graphics graphics) {
        // The flag is cleared first, so one refreshLayout produces exactly one repaint.
        if (comboActive) {
            comboActive = false;
            switch (gapSize) {
                case 1:
                    drawFrame(graphics, true);
                    drawTextLines(graphics);
                    break;
                case 3:
                    drawBackdrop(graphics);
                    drawBounds(graphics, 15461343);
                    break;
                case 4:
                    drawBackdrop(graphics);
                    drawTextLines(graphics);
                    break;
                case 5:
                    int y = 0;
                    graphics.setColor(0);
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
                    drawBackdrop(graphics);
                    break;
                case 7:
                    drawFrame(graphics, false);
                    drawTextLines(graphics);
                    int offset = 0;
                    boolean hasIcon = false;
                    int startY = 0;
                    if (icons2[currentSlot2] != null) {
                        hasIcon = true;
                        startY += icons2[currentSlot2].getHeight();
                    } else {
                        startY += getTopBarImageHeight();
                    }
                    if (captions[currentSlot2] != null) {
                        startY += activeTypeface.lineHeight;
                        if (currentScene == 95) {
                            startY += activeTypeface.lineHeight;
                        }
                    }
                    if (descriptions[currentSlot2] != null) {
                        startY += descriptions[currentSlot2].length * activeTypeface.lineHeight;
                    }
                    offset += super.mainFont.lineHeight;
                    // Centre the icon, caption and description block vertically.
                    int startY2 = offset + ((super.screenHeight - getTextRowHeight() - offset) - startY >> 1);
                    int centerX = super.screenWidth >> 1;
                    int offset2 = startY2;
                    if (hasIcon) {
                        // The result of this call is discarded.
                        icons2[currentSlot2].getWidth();
                        graphics.drawImage(icons2[currentSlot2], centerX, startY2, 17);
                        offset2 += icons2[currentSlot2].getHeight();
                    } else {
                        // Without an icon, the top-bar height is split in half before and after
                        // the badge, so the badge is centred in that gap.
                        offset2 += getTopBarImageHeight() >> 1;
                    }
                    if (badges[currentSlot2] != null) {
                        int titleX = !hasIcon ? centerX : centerX + (icons2[currentSlot2].getWidth() >> 1);
                        // With an icon, the badge is anchored at the icon's top-right corner,
                        // because its centre sits on the icon's right edge and top.
                        int titleY = !hasIcon ? offset2 : offset2 - icons2[currentSlot2].getHeight();
                        graphics.drawImage(badges[currentSlot2], titleX, titleY, 3);
                    }
                    if (!hasIcon) {
                        offset2 += getTopBarImageHeight() >> 1;
                    }
                    if (captions[currentSlot2] != null) {
                        activeTypeface.drawChars(graphics, captions[currentSlot2].toCharArray(), 0, captions[currentSlot2].length(), centerX, offset2, 17);
                        offset2 += activeTypeface.lineHeight;
                    }
                    if (descriptions[currentSlot2] != null) {
                        for (int row = 0; row < descriptions[currentSlot2].length; row++) {
                            // The underline goes above row 1 and is as wide as that row. It takes
                            // 3 pixels in total: 1 before the line and 2 after.
                            if (row == 1) {
                                // Underline separating the first description line from the rest.
                                offset2++;
                                char[] uppercase = descriptions[currentSlot2][row].toCharArray();
                                int wu = activeTypeface.measureChars(uppercase, 0, uppercase.length);
                                graphics.setColor(4867642);
                                graphics.drawLine(centerX - (wu >> 1), offset2, centerX + (wu >> 1), offset2);
                                offset2 += 2;
                            }
                            if (descriptions[currentSlot2][row] != null) {
                                activeTypeface.drawChars(graphics, descriptions[currentSlot2][row].toCharArray(), 0, descriptions[currentSlot2][row].length(), centerX, offset2, 17);
                                offset2 += activeTypeface.lineHeight;
                            }
                        }
                    }
                    if (hasFlag) {
                        Image image = super.rightArrowImage;
                        if (image != null) {
                            graphics.drawImage(image, super.screenWidth - image.getWidth() - 2, super.screenHeight >> 1, 10);
                        }
                        Image leftImage = super.leftArrowImage;
                        if (leftImage != null) {
                            graphics.drawImage(leftImage, leftImage.getWidth() + 2, super.screenHeight >> 1, 6);
                        }
                    }
                    // A confirm label that is already set is kept. Only a missing one is filled
                    // with the select action and helpText.
                    if (entryEnabled[currentSlot2]) {
                        if (super.confirmLabel == null) {
                            super.confirmAction = super.selectAction;
                            super.confirmLabel = helpText;
                        }
                        break;
                    } else {
                        super.confirmAction = null;
                        super.confirmLabel = null;
                        break;
                    }
                case 8:
                case 9:
                case 10:
                    drawFrame(graphics, false);
                    drawTextLines(graphics);
                    break;
            }
            if ((flags2 & 1) != 0) {
                // Highlight behind the selected entry's rows.
                int sx = (super.screenWidth >> 1) - (columnWidth >> 1);
                // For odd column widths the box starts one pixel further left, which makes up for
                // the pixel that is lost when the width is halved.
                int l = sx - (((columnWidth & 1) == 0) ? 0 : 1);
                int t = elapsed - 1;
                int r = columnWidth;
                // The highlight height runs from one pixel above the first selected row to one
                // pixel below its end. It is only valid when refreshLayout found the selected
                // entry on screen.
                int b = markerBaseY - elapsed + 1 + 1;
                drawHighlight(graphics, l, t, r, b, 12136711);
            }
            if ((flags2 & 16) == 0) {
                int rowY = rowTop;
                for (int line = 0; line < visibleRows; line++) {
                    Image image = icons2[findSegment(line + exitCode)];
                    int sW = 0;
                    if (image != null) {
                        sW = image.getWidth();
                    }
                    int rowWidth = activeTypeface.measureString(lines[line + exitCode], lines[line + exitCode].length()) + sW;
                    int imageX = super.screenWidth - rowWidth >> 1;
                    // The icon is drawn only on the first row of its entry.
                    if (image != null && (line + exitCode == 0 || findSegment(line + exitCode) != findSegment(line + exitCode - 1))) {
                        graphics.drawImage(image, imageX, rowY, 20);
                        imageX += image.getWidth();
                    }
                    activeTypeface.drawString(graphics, lines[line + exitCode], imageX, rowY, 20);
                    rowY += markerBaseX;
                    // The cursor is shown only for entry 1, in input mode, when fontSize is -1.
                    if (findSegment(line + exitCode) == 1 && (flags2 & 12) != 0 && fontSize == -1) {
                        // Text cursor after the input line.
                        int lineW = activeTypeface.measureString("W", 1);
                        graphics.setColor(0);
                        graphics.fillRect(imageX + rowWidth, rowY, lineW, 3);
                        graphics.setColor(16777215);
                        graphics.fillRect(imageX + rowWidth + 1, rowY + 1, lineW - 2, 1);
                    }
                }
                graphics.setColor(0);
                if (exitCode > 0) {
                    graphics.drawImage(super.scrollUpImage, boundsX + boundsRight >> 1, boundsY, 17);
                }
                // The down arrow is placed by subtracting the up arrow's height, so both images
                // are assumed to be the same height.
                if (exitCode + visibleRows < maxIndex) {
                    graphics.drawImage(super.scrollDownImage, boundsX + boundsRight >> 1, boundsBottom - super.scrollUpImage.getHeight(), 17);
                }
            }
            drawSoftKeys(graphics, getTextRowHeight());
        }
    }

    public final void animate(int deltaMs) {
        if (isInIntro()) {
            // The first clip is applied only between 1500 and 2000 ms of the intro. Each call
            // advances animTime by a fixed 100, whatever deltaMs is.
            if (1500 <= animTime && animTime < 2000) {
                int l = (minWidth >> 1) + 1 + (super.screenWidth >> 3);
                int t = (getOffsetY() >> 1) + 1;
                int centerX = getHalfWidth();
                int centerY = computeOffset();
                setClipRect(centerX - l, centerY - t, centerX + l, centerY + t);
            }
            int by = 0;
            if (dragLines != null) {
                by = super.mainFont.measureChars(dragLines[0], 0, dragLines[0].length);
            }
            if (minWidth > by) {
                by = minWidth;
            }
            int margin = super.screenWidth >> 3;
            int height = getPreferredWidth();
            int t = (getOffsetY() >> 1) + 1;
            int l = (by >> 1) + margin;
            int r = getHalfWidth();
            int b = computeOffset();
            setClipRect(r - l, b + t - height, r - l + margin, b + t);
            setClipRect(r + (by >> 1), b + t - height, r + l, b + t);
            animTime += 100;
        } else if (isTransitioning()) {
            // The layer is refreshed and dragIndex advanced on every second tick only. When
            // dragIndex reaches 2 it is reset to -1, which ends the transition.
            if ((dragOffsetY & 1) == 0) {
                refreshLayer();
                dragIndex++;
            }
            dragOffsetY++;
            if (dragIndex == 2) {
                dragIndex = -1;
            }
        }
    }

    public final void focusItem(int index) {
        int l = super.screenWidth / 25;
        int r = super.screenWidth - l;
        int b = super.screenHeight - getTextRowHeight();
        setBoundsRect(l, 0, r, b);
        int t = 0;
        switch (gapSize) {
            case 1:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                if (labels2 != null) {
                    t += labels2.length * titleFont.lineHeight;
                    break;
                }
                break;
            case 5:
                int lineCount = 0;
                for (int item = 0; item < depth; item++) {
                    lineCount += wrapLabel(item).length;
                }
                // The content height is the wrapped rows plus two arrow heights. The box is
                // centred with half a row of padding on each side and then clamped to end at b.
                // Its top is kept at 8 or more, even if that pushes it past b.
                int contentHeight = (lineCount * markerBaseX) + (super.scrollUpImage.getHeight() << 1);
                int top = (b - contentHeight) >> 1;
                t = top - (markerBaseX >> 1);
                int bottom = top + contentHeight + (markerBaseX >> 1);
                if (bottom > b) {
                    bottom = b;
                    t = b - contentHeight;
                }
                b = bottom;
                if (t < 8) {
                    t = 8;
                    break;
                }
                break;
        }
        setBoundsRect(l, t, r, b);
        // flattenItems must run before the index lookup, since that lookup reads lines, maxIndex
        // and findSegment.
        baseSet = false;
        flattenItems();
        if ((flags2 & 16) != 0) {
            for (int i = 0; i < depth; i++) {
                if (index == entryValues[i]) {
                    currentSlot2 = index;
                    caseSensitive = true;
                    refreshLayout();
                    return;
                }
            }
        }
        // The break keeps the first matching row, so currentSlot2 lands on the top line of a
        // multi-line entry. If nothing matches, currentSlot2 keeps its old value.
        for (int i = 0; i < maxIndex; i++) {
            if (index == entryValues[findSegment(i)]) {
                currentSlot2 = i;
                break;
            }
        }
        caseSensitive = true;
        refreshLayout();
    }

    // Works out the visible rows, scroll position and highlight of the list.
    final void refreshLayout() {
        if ((flags2 & 16) == 0) {
            int marker_height = boundsBottom - boundsY;
            int footer_height = super.scrollUpImage.getHeight() << 2;
            // The usable height subtracts three arrow heights from the bounds, since the footer
            // term is four heights and one is added back. For example, bounds of 200 with 10-pixel
            // arrows leave 170, which is 8 rows at 20 pixels each.
            int usable_height = marker_height - (footer_height - super.scrollUpImage.getHeight());
            visibleRows = usable_height / markerBaseX;
            if (visibleRows > maxIndex) {
                visibleRows = maxIndex;
            }
            // This restores marker_height to the full bounds height, so the rows are centred in
            // the whole box and not in the reduced area.
            marker_height = usable_height + (footer_height - super.scrollUpImage.getHeight());
            if ((flags2 & 2) != 0) {
                exitCode = currentSlot2;
            } else {
                // This centres the selected row in the window. Flag 2 instead pins the selected
                // row to the top. The clamps below keep the window inside 0..maxIndex-visibleRows.
                exitCode = currentSlot2 - (visibleRows >> 1);
            }
            if (exitCode < 0) {
                exitCode = 0;
            }
            // When visibleRows equals maxIndex this clamps exitCode to 0. The order of the two
            // clamps matters only when that bound would be negative, and it cannot be, because
            // visibleRows was already capped at maxIndex.
            if (exitCode > maxIndex - visibleRows) {
                exitCode = maxIndex - visibleRows;
            }
            rowTop = boundsY + ((marker_height - (visibleRows * markerBaseX)) >> 1);
            int segment = findSegment(currentSlot2);
            // If no row of the selected entry is in the window, elapsed stays -1. markerBaseY then
            // keeps its previous value, and the highlight in paintMenu2 uses both.
            elapsed = -1;
            int rowY = rowTop;
            for (int i = exitCode; i < exitCode + visibleRows; i++) {
                if (segment == findSegment(i) && elapsed == -1) {
                    elapsed = rowY;
                }
                rowY += markerBaseX;
                if (segment == findSegment(i)) {
                    // markerBaseY ends as the bottom edge of the last visible row of the selected
                    // entry, because rowY has already been advanced past it.
                    markerBaseY = rowY;
                }
            }
            // Here flags2 is compared with == rather than masked, so input mode applies only when
            // 4 or 8 is the only flag set. captions[1] must be non-null in that mode.
            if (flags2 == 4 || flags2 == 8) {
                if (captions[1].length() >= maxInputLength) {
                    super.confirmLabel = super.texts[14];
                    super.confirmAction = super.selectAction;
                } else {
                    super.confirmLabel = null;
                    super.confirmAction = null;
                }
                if (captions[1].length() <= 0) {
                    super.cancelLabel = super.texts[11];
                    super.cancelAction = super.backAction;
                } else {
                    super.cancelLabel = super.texts[13];
                    super.cancelAction = super.clearAction;
                }
            }
            columnWidth = 0;
            for (int i = exitCode; i < exitCode + visibleRows; i++) {
                if (segment == findSegment(i)) {
                    columnWidth = Math.max(activeTypeface.measureChars(lines[i].toCharArray(), 0, lines[i].length()), columnWidth);
                }
            }
            // The icon width is added once for every visible row of the entry, not once per entry.
            // A two-row entry with an icon is therefore widened by twice the icon width.
            for (int i = exitCode; i < exitCode + visibleRows; i++) {
                if (segment == findSegment(i) && icons2[segment] != null) {
                    columnWidth += icons2[segment].getWidth();
                }
            }
        }
        // This marks the layout as changed so that paintMenu2 redraws on its next call. Nothing is
        // painted until then.
        comboActive = true;
    }

    private void handleKeyEvent(int before, int keyCode) {
        if (keyCode == 3) {
            super.nextScreen = 3;
            // Key 3 also forces nextScreen to 3 before the general dispatch below runs. The
            // pending reset is applied only once, and the flag is cleared afterwards.
            if ((needsReset) != false) {
                showIndex(0, false);
                needsReset = false;
            }
        }
        switch (keyCode) {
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
                gameOver = true;
                buildMenu(keyCode);
                break;
            case 12:
            case 69:
                super.nextScreen = 12;
                buildMenu(keyCode);
                break;
            case 13:
            case 14:
            case 15:
                // Key 13 shows a yes option only while animationLooped is set and paused4 is
                // clear. Keys 14 and 15 always show just no.
                if (keyCode == 13 && (!animationLooped || paused4) || keyCode == 14 || keyCode == 15) {
                    super.confirmLabel = null;
                    super.confirmAction = null;
                } else {
                    super.confirmLabel = super.texts[21];
                    super.confirmAction = super.dialogYesAction;
                }
                super.cancelLabel = super.texts[15];
                super.cancelAction = super.dialogNoAction;
                super.softKeysChanged = true;
                refreshLayer();
                break;
            case 55:
                gameOver = false;
                super.timeoutTime = System.currentTimeMillis() + 1000;
                break;
            case 65:
                gameOver = true;
                super.timeoutTime = System.currentTimeMillis() + 10000;
                break;
            default:
                break;
        }
        // The follow-up actions run only when the key changed from the previous one and the game
        // is running. Repeats therefore do not retrigger them.
        if (keyCode != before && (super.running)) {
            switch (keyCode) {
                default:
                    break;
                case 12:
                case 69:
                    clearSelection();
                    break;
                case 92:
                    boolean startOk;
                    // Key 92 acts only when the current cellMap entry is exactly {92, -1, ...}.
                    // animationIndex must be a valid index here.
                    if (cellMap[animationIndex][0] == 92 && cellMap[animationIndex][1] == -1) {
                        startOk = true;
                    } else {
                        startOk = false;
                    }
                    if (startOk != false) {
                        showIndex(0, true);
                        break;
                    }
                    break;
                case 13:
                case 14:
                case 15:
                    showIndex(1, true);
                    break;
            }
        }
    }

    public final void setState(int gameState) {
        int oldState = enemyCount;
        // Re-entering the current state does nothing. A change releases resources unless the old
        // state was 1.
        if (gameState == enemyCount) {
            return;
        }
        if (enemyCount != 1) {
            releaseResources();
        }
        needsReset = true;
        clearSelection();
        switch (gameState) {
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
        // Leaving states 6 to 8, or state 15 with no selection, appends 14 after the new state's
        // list. The order within the list follows these two switches.
        switch (oldState) {
            case 6:
            case 7:
            case 8:
                appendShorts(new short[]{14});
                break;
            case 15:
                if (!((hasSelection()))) {
                    appendShorts(new short[]{14});
                }
                break;
        }
        // enemyCount is updated only at the end, so the switch above still sees the old state.
        enemyCount = gameState;
    }

    // Builds the comma-separated name list and keeps the longest prefix that
    // fits in two wrapped lines; returns true when some names did not fit.
    public final boolean wrapNameList() {
        boolean cursorMoved = false;
        String string = super.texts[26];
        int i = 0;
        StringBuffer stringBuffer = new StringBuffer();
        fuel = 0;
        // Names are added one at a time. fuel and charRows2 keep the last prefix that wrapped to
        // two lines or fewer. The trailing text is measured only when more names follow.
        while (i < bubblesLeft) {
            if (i != 0) {
                stringBuffer.append(", ");
            }
            stringBuffer.append(ballNames[ballColors[i]]);
            char[][] thisTextLines = GameCanvasBase.wrapText(hintFont, (stringBuffer.toString() + (i == bubblesLeft - 1 ? "" : string)).toCharArray(), hintCount2, null);
            if (thisTextLines.length <= 2) {
                charRows2 = thisTextLines;
                fuel = i;
            } else {
                // Later names are still tried after an overflow, so a shorter following name does
                // not make the list fit again. That is because the buffer keeps growing.
                cursorMoved = true;
            }
            ++i;
            charBuffer = Integer.toString(bubblesLeft).toCharArray();
        }
        // With no names, the rows come from wrapping empty text, and the count reads 0.
        if (bubblesLeft == 0) {
            charRows2 = GameCanvasBase.wrapText(hintFont, "".toCharArray(), hintCount2, null);
            charBuffer = Integer.toString(bubblesLeft).toCharArray();
        }
        return cursorMoved;
    }

    public final boolean isTransitioning() {
        if (dragIndex != -1) {
            return true;
        }
        return false;
    }

    public final boolean hasSelection() {
        if (animationIndex != -1) {
            return true;
        }
        return false;
    }

    public final boolean isOnLastEntry() {
        if (animationIndex != -1 && cellMap[animationIndex][0] == 92) {
            if ((animationIndex == cellMap.length - 1)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isFooterHidden() {
        // This is true only on the last animation frame.
        if (super.frameIndex == animationFrames.length - 1) {
            return true;
        }
        return false;
    }

    private boolean hasAmmo() {
        if ((ammo > 0)) {
            return true;
        }
        return false;
    }

    public final boolean isIdle2() {
        if ((opcodes != null)) {
            return false;
        }
        return true;
    }

    public final boolean hasExtraData() {
        if ((cellKinds == null)) {
            return false;
        }
        return true;
    }

    public final boolean isInIntro() {
        if ((animTime >= 2000)) {
            return false;
        }
        return true;
    }

    private boolean canScrollDown() {
        // This is false once the window end ammo+rowCount reaches comboCount.
        if ((ammo + rowCount >= comboCount)) {
            return false;
        }
        return true;
    }

    public final boolean isUpHeld() {
        // Each direction is true if any one of four flags is set. These include shared flags: 1 is
        // up and left, 3 is up and down, 7 is right and left, 9 is right and down.
        if (!((isFlagActive(15))) && !((isFlagActive(1)))) {
            if (!(isFlagActive(2))) {
                if (!(isFlagActive(3))) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isRightHeld() {
        if (!((isFlagActive(16))) && !((isFlagActive(7)))) {
            if (!(isFlagActive(8))) {
                if (!(isFlagActive(9))) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isDownHeld() {
        if (!((isFlagActive(18))) && !((isFlagActive(3)))) {
            if (!(isFlagActive(6))) {
                if (!(isFlagActive(9))) {
                    return false;
                }
            }
        }
        return true;
    }

    public final boolean isLeftHeld() {
        if (!((isFlagActive(17))) && !((isFlagActive(1)))) {
            if (!(isFlagActive(4))) {
                if (!(isFlagActive(7))) {
                    return false;
                }
            }
        }
        return true;
    }

    // Collects the wrapped lines of every entry into one list, growing it by five as needed.
    final void flattenItems() {
        // The list is rebuilt from scratch with capacity 5. lineCounts must hold at least depth
        // slots. When the list is full, it is copied into an array 5 slots longer.
        maxIndex = 0;
        lines = new String[5];
        for (int i = 0; i < depth; i++) {
            String[] line = wrapLabel(i);
            lineCounts[i] = line.length;
            int j = 0;
            while (j < lineCounts[i]) {
                if ((maxIndex >= lines.length)) {
                    String[] temp = new String[lines.length + 5];
                    for (int k = 0; k < maxIndex; k++) {
                        temp[k] = lines[k];
                    }
                    lines = temp;
                }
                lines[maxIndex] = line[j];
                maxIndex++;
                j++;
            }
        }
    }
}

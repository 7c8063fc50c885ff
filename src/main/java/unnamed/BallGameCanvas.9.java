package unnamed;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class BallGameCanvas extends GameCanvasBase implements Runnable
{
    BitmapFont font3;
    int count;
    int cap;
    Image iconImage;
    boolean isFull;
    boolean hasRecord;
    boolean hintsOn;
    boolean flagAll;
    Hashtable inventory;
    Hashtable achievements;
    int depth;
    Image[] badges;
    boolean[] entryEnabled;
    boolean hasFlag;
    int maxInputLength;

    // ---------- Tables ----------

    public static final int[][] palette;

    private static int[][] cellMap;
    private static String[] labels3;
    private static int[][][] stageTable;
    private static int[] slotLabelIndex;
    private static int[] slotAction;

    // ---------- Work fields ----------
    protected int currentStage;
    private BitmapFont activeTypeface;
    private int font2;

    private int comboCount;
    private int cellWidth3;
    private int blinkTime;

    // ---------- Statistics ----------
    private int[][] highScores;

    private int lastInput;

    private int anchor;
    private int bonusCount2;
    private boolean exitRequested;

    private int anchorSize;
    private byte[][] byteRows;
    private String[][] dialogLines;

    private int gapSize;
    private int boundsY;
    private int bestTime;
    private int lastAction;
    private int leftOffset;
    private int bottomOffset;
    public int animationIndex;

    public final String[] getInfoLines()
    {
        String[] lines;
        switch (lastAction)
        {
            case 1:
                // Both strings are built before resetRound and resetTotals run, so they show the
                // scores of the round that just ended. Moving the resets earlier would show the
                // cleared values.
                lines = new String[]{super.menuTexts[52] + " " + getLevelScore(),
                        super.menuTexts[75] + " " + getTotalScore()};
                // The round is reset before the totals. Both resets happen on every call with
                // lastAction 1, so building this page again shows fresh values.
                resetRound();
                resetTotals();
                break;
            default:
                // When lastAction is not 1, leftOffset picks the page layout. Any other value
                // returns null, and callers that loop over the result need a non-null array.
                switch (leftOffset)
                {
                    case 1:
                        return new String[]{super.menuTexts[52] + " " + getLevelScore(),
                                super.menuTexts[39] + " " + formatTime(getDisplayTime())};
                    case 2:
                        return new String[]{super.menuTexts[52] + " " + getLevelScore(),
                                super.menuTexts[39] + " " + formatTime(getDisplayTime()),
                                super.menuTexts[51] + " " + super.rewardCount + " X " + 20,
                                super.menuTexts[56] + " " + formatTime(bottomOffset)};
                    case 3:
                    {
                        // In simple mode the target-time line is left out, so the array has two
                        // entries instead of three.
                        if (!isSimpleMode())
                            lines = new String[3];
                        else
                            lines = new String[2];
                        lines[0] = super.menuTexts[53] + " " + bestTime;
                        // Column 3 of the current stage row is the target. The second line shows
                        // how much of it is left, for example a target of 50 and bestTime 32 gives
                        // 18. The value goes negative once bestTime passes the target.
                        int target = stageTable[super.totalCount][super.currentSlot][3];
                        lines[1] = super.menuTexts[54] + " " + (target - bestTime);
                        if (!isSimpleMode())
                        {
                            lines[2] = super.menuTexts[55] + " " + formatTime(super.targetTime);
                            return lines;
                        }
                        return lines;
                    }
                    case 4:
                        // The array size must match the lines filled below: three lines normally,
                        // two in simple mode.
                        if (!isSimpleMode())
                            lines = new String[3];
                        else
                            lines = new String[2];
                        lines[0] = super.menuTexts[-1] + " " + 12;
                        lines[1] = super.menuTexts[-1] + " " + super.extraCount;
                        if (!isSimpleMode())
                        {
                            lines[2] = super.menuTexts[55] + " " + formatTime(super.targetTime);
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
    public final void buildMenu(int kind)
    {
        switch (kind)
        {
            case 2:
            {
                // Entry ids 112 and 111 are the two sound choices. The focus below picks whichever
                // matches the current sound state.
                configure(super.menuTexts[18], super.sharedTexts[14], null, 28, 1, 1, true);
                addEntryNoImage(super.sharedTexts[8], null, 112);
                addEntryNoImage(super.sharedTexts[9], null, 111);
                boolean soundToggle = super.soundEnabled;
                focusItem(soundToggle ? 112 : 111);
                return;
            }

            case 3:
                // main menu
                configure(super.menuTexts[26], super.sharedTexts[14], null, 8, 1, 1, true);
                // With a selection there are two entries, one continuing through advanceStep() and
                // one opening page 26. Without a selection only the second entry is shown, and it
                // uses id 0x4E.
                if (hasSelection())
                {
                    addEntryNoImage(super.menuTexts[14], null, advanceStep());
                    addEntryNoImage(super.menuTexts[15], null, 26);
                } else
                {
                    addEntryNoImage(super.menuTexts[15], null, 0x4E);
                }
                addEntryNoImage(super.menuTexts[72], null, 0x4B);
                addEntryNoImage(super.menuTexts[17], null, 4);
                // The catalog entry is shown only when a catalog URL is set.
                if (getCatalogUrl() != null)
                    addEntryNoImage(super.menuTexts[20], null, 0x17);
                addEntryNoImage(super.sharedTexts[17], null, 6);
                addEntryNoImage(super.sharedTexts[12], null, 8);
                focusItem(0);
                return;

            case 4:
            {
                // sound options
                configure(super.menuTexts[17], super.sharedTexts[14], super.sharedTexts[11], 3, 1, 1, true);
                int b = 20;
                if (super.soundEnabled) b = 19;
                // The id packs an extra value in the upper 16 bits and the action in the lower 16.
                // Here 1 << 16 | 4 gives 65540, action 4.
                addEntryNoImage(super.sharedTexts[b], null, (1 << 16) | 4);
                addEntryNoImage(super.sharedTexts[23], null, (2 << 16) | 0x71);
                if (hasMultipleLabels())
                    addEntryNoImage(super.menuTexts[25], null, 5);
                focusItem(-1);
                return;
            }

            case 5:
                // info scroll view
                addMenuItems(4, super.sharedTexts[11]);
                return;

            case 6:
                // lastTicks is passed as the return target for this page. The about entry is
                // offered only when it equals 3.
                configure(super.sharedTexts[17], super.sharedTexts[14], super.sharedTexts[11], super.lastTicks, 1, 1, true);
                addEntryNoImage(super.menuTexts[0], null, 70);
                addEntryNoImage(super.menuTexts[8], null, 71);
                addEntryNoImage(super.menuTexts[2], null, 72);
                addEntryNoImage(super.menuTexts[4], null, 73);
                addEntryNoImage(super.menuTexts[72], null, 77);
                if (super.lastTicks == 3)
                    addEntryNoImage(super.menuTexts[12], null, 7);
                focusItem(0);
                return;

            case 7:
            {
                // about: name, version and vendor from the application descriptor
                String[] appInfo = new String[3];
                configure(super.menuTexts[12], null, super.sharedTexts[11], 6, 2, 8, true);
                appInfo[0] = ((MIDlet) GameMidlet.instance).getAppProperty("MIDlet-Name");
                appInfo[1] = ((MIDlet) GameMidlet.instance).getAppProperty("MIDlet-Version");
                appInfo[2] = ((MIDlet) GameMidlet.instance).getAppProperty("MIDlet-Vendor");
                addEntryNoImage(super.menuTexts[13], appInfo, 6);
                focusItem(0);
                return;
            }

            case 8:
                configure(super.sharedTexts[12], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntryNoImage(super.menuTexts[29], null, 20);
                focusItem(0);
                return;

            case 9:
                configure(super.menuTexts[24], null, super.sharedTexts[11], 100, 2, 8, true);
                // Exactly ten rows are listed, so dialogLines and highScores for the stage need at
                // least ten entries. currentStage is 1-based.
                for (int i = 0; i < 10; i++)
                {
                    BitmapFont font = super.textFont;
                    String prefix = (i + 1) + ". ";
                    String name = dialogLines[currentStage - 1][i];
                    String time = " " + formatTime(highScores[currentStage - 1][i]);
                    int width = super.lineWidth;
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
                        // Only the number of wrapped lines matters here, and passing null is what
                        // the call is given for that.
                        lineCount = GameCanvasBase.wrapText(font, label.toCharArray(), width, null).length;
                    } while (--length > 1 && lineCount > 1);
                    // If even a one-character name still wraps, the name is dropped and only the
                    // rank and time remain.
                    if (lineCount > 1)
                        label = prefix + time;
                    addEntryNoImage(label, null, 3);
                }
                focusItem(0);
                return;

            case 12:
            {
                // message info list (records)
                configure(super.sharedTexts[5], super.sharedTexts[14], super.sharedTexts[11], advanceStep(), 1, 5, true);
                addEntryNoImage(super.sharedTexts[1], null, advanceStep());
                if (advanceStep() == 13)
                {
                    // The reward entry appears only on step 13 and only when at least one reward
                    // exists.
                    boolean flag = super.rewardCount > 0 ? true : false;
                    if (flag)
                    {
                        addEntryNoImage(super.sharedTexts[22] + " " + super.rewardCount, null, 84);
                    }
                }
                boolean s = super.soundEnabled;
                int img = s ? 19 : 20;
                addEntryNoImage(super.sharedTexts[img], null, (1 << 16) | 12);
                addEntryNoImage(super.sharedTexts[17], null, 6);
                addEntryNoImage(super.sharedTexts[3], null, 69);
                focusItem(0);
                return;
            }

            case 17:
            {
                // A slot whose value is 0 is skipped. The slot list is refreshed and the next slot
                // becomes current, so the details below read the advanced slot.
                int slot = super.currentSlot;
                boolean condition = (super.slotValues[slot] != 0);
                if (!condition)
                {
                    updateSlotList();
                    slot++;
                    super.currentSlot = slot;
                }
                configure(super.menuTexts[34] + " " + (super.totalCount + 1), super.sharedTexts[14],
                        super.sharedTexts[11], 3, 16, 7, true);
                String[] details = new String[2];
                // Column 0 of the stage row is the stage type. Type 13 uses a different caption
                // for the slot value.
                if (stageTable[super.totalCount][super.currentSlot][0] != 13)
                    details[0] = super.menuTexts[41] + " " + Integer.toString(super.slotValues[slot]);
                else
                    details[0] = super.menuTexts[38] + " " + Integer.toString(super.slotValues[slot]);
                // A positive column 2 is a fixed time for the stage. Otherwise the running display
                // time is shown.
                if (stageTable[super.totalCount][super.currentSlot][2] > 0)
                    details[1] = super.menuTexts[39] + " " + formatTime(stageTable[super.totalCount][super.currentSlot][2]);
                else
                    details[1] = super.menuTexts[39] + " " + formatTime(getDisplayTime());
                String title;
                // The title is looked up only while animationIndex is inside cellMap. Past the end
                // the entry has no title.
                if (animationIndex < cellMap.length)
                {
                    int index = slotLabelIndex[stageTable[super.totalCount][super.currentSlot][1]];
                    title = super.menuTexts[index];
                } else
                {
                    title = null;
                }
                Image image = super.slotImages[slot];
                badges[depth] = null;
                // The entry id is the slot number offset by 89, so each slot gets its own id.
                addEntry(title, details, slot + 89, image);
                entryEnabled[depth - 1] = true;
                // hasFlag, once set, stays set. It becomes true when the menu is deeper than one
                // level.
                hasFlag = depth > 1 || hasFlag;
                focusItem(0);
                return;
            }

            case 18:
            case 91:
            {
                // info page (statistic)
                configure(getSecondaryLabel(), super.sharedTexts[10], super.sharedTexts[16], 3, 2, 9, true);
                // getInfoLines may reset round and total scores, so it runs before the labels are
                // added. It must not be called twice for one page.
                String[] infoLines = this.getInfoLines();
                addEntryNoImage(getPrimaryLabel(), null, 0x50);
                // The empty entry is a spacer line between the label and the statistics.
                addEntryNoImage("", null, 0x50);
                for (int i = 0; i < infoLines.length; i++)
                    addEntryNoImage(infoLines[i], null, 0x50);
                focusItem(0);
                return;
            }

            case 23:
                // install confirm
                configure(super.menuTexts[20], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntryNoImage(super.menuTexts[19], null, 24);
                focusItem(0);
                return;

            case 26:
                configure(super.menuTexts[15], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntryNoImage(super.menuTexts[22], null, 79);
                focusItem(0);
                break;

            case 57:
                addMenuItems(63, null);
                return;

            case 68:
            {
                // promocode entry
                maxInputLength = 1;
                configure(super.menuTexts[21], super.sharedTexts[10], super.sharedTexts[13], 3, 4, 1, false);
                // Both input rows carry the same packed id, with 1 in the upper half and action
                // 0x4E, so focusing by that id selects the first row.
                int promoCode = (1 << 16) | 0x4E;
                addEntryNoImage("", null, promoCode);
                addEntryNoImage("", null, promoCode);
                focusItem(promoCode);
                return;
            }

            case 69:
                // purchase / info detail
                configure(super.sharedTexts[12], super.sharedTexts[8], super.sharedTexts[9], 12, 2, 5, false);
                addEntryNoImage(super.sharedTexts[4], null, 0x3);
                focusItem(0);
                return;

            case 70:
                configure(super.menuTexts[0], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntryNoImage(super.menuTexts[1], null, 6);
                focusItem(0);
                return;

            case 71:
                configure(super.menuTexts[8], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntryNoImage(super.menuTexts[10], null, 6);
                focusItem(0);
                return;

            case 72:
                configure(super.menuTexts[2], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntryNoImage(super.menuTexts[3], null, 6);
                focusItem(0);
                return;

            case 73:
                configure(super.menuTexts[4], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntryNoImage(super.menuTexts[5], null, 6);
                focusItem(0);
                return;

            case 74:
                configure(super.menuTexts[6], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntryNoImage(super.menuTexts[7], null, 6);
                focusItem(0);
                return;

            case 75:
            {
                configure(super.menuTexts[72], super.sharedTexts[14], super.sharedTexts[11], 3, 1, 8, true);
                // The six conditions are indexed by the step position i, so getTimeSteps() must
                // return at most six steps. Each entry gets shadowImage only when its condition
                // holds.
                for (int i = 0; i < getTimeSteps().length; i++)
                {
                    int txt = getTimeSteps()[i];
                    byte[] cond = new byte[6];
                    // Achievement conditions need at least one inventory item or at least five
                    // achievements. The counts come from countNonZero.
                    cond[0] = (byte) (countNonZero(inventory) >= 1 ? 1 : 0);
                    cond[1] = (byte) (flagAll ? 1 : 0);
                    cond[2] = (byte) (countNonZero(achievements) >= 5 ? 1 : 0);
                    cond[3] = (byte) (hintsOn ? 1 : 0);
                    cond[4] = (byte) (isFull ? 1 : 0);
                    cond[5] = (byte) (hasRecord ? 1 : 0);
                    Image img;
                    if (cond[i] == 0)
                        img = null;
                    else
                        img = super.shadowImage;
                    // The step's text index goes in the upper 16 bits with action 0x4C, so page 76
                    // can find which step was chosen.
                    addEntry(super.menuTexts[txt], null, txt << 16 | 0x4C, img);
                }
                focusItem(0);
                return;
            }

            case 76:
            {
                int selected = getSelectedStep();
                int i = 0;
                int hintIndex;
                while (true)
                {
                    if (i >= getTimeSteps().length)
                    {
                        hintIndex = -1;
                        break;
                    }
                    if (getTimeSteps()[i] == selected)
                    {
                        // The hint text indexes run in parallel with getTimeSteps(): the step at
                        // position i uses hint 58 + 2·i.
                        hintIndex = (new int[]{58, 60, 62, 64, 66, 68})[i];
                        break;
                    }
                    i++;
                }
                configure(super.menuTexts[selected], null, super.sharedTexts[11], 75, 2, 8, true);
                addEntryNoImage(super.menuTexts[hintIndex], null, 75);
                focusItem(0);
                return;
            }

            case 77:
                configure(super.menuTexts[72], null, super.sharedTexts[11], 6, 2, 8, true);
                addEntryNoImage(super.menuTexts[71], null, 6);
                focusItem(0);
                return;

            case 92:
            {
                // Simple mode gives this page no right-hand soft label. Page 94 always has one.
                if (!isSimpleMode())
                    configure(super.menuTexts[30], super.sharedTexts[10], super.sharedTexts[11], 3, 2, 10, true);
                else
                    configure(super.menuTexts[30], super.sharedTexts[10], null, 3, 2, 10, true);
                // Column 1 of the cellMap row for animationIndex is the text index of the message.
                int id = cellMap[animationIndex][1];
                addEntryNoImage(super.menuTexts[id], null, 93);
                focusItem(0);
                return;
            }

            case 94:
            {
                configure(super.menuTexts[30], super.sharedTexts[10], super.sharedTexts[11], 3, 2, 10, true);
                int id = cellMap[animationIndex][1];
                addEntryNoImage(super.menuTexts[id], null, 93);
                focusItem(0);
                return;
            }

            case 95:
            {
                String menuTitle;
                switch (stageTable[super.totalCount][super.currentSlot][0])
                {
                    case 14: menuTitle = super.menuTexts[37]; break;
                    default: menuTitle = null; break;
                }

                configure(menuTitle, super.sharedTexts[14], super.sharedTexts[11], 3, 16, 7, true);

                String[] pValues;
                // Type 14 shows how much of the target in column 3 is left after count, and its
                // time. Other types show no detail lines.
                if (stageTable[super.totalCount][super.currentSlot][0] == 14)
                {
                    pValues = new String[2];
                    pValues[0] = super.menuTexts[41] + " " + (stageTable[super.totalCount][super.currentSlot][3] - count);

                    if (!hasExtraData())
                        pValues[1] = super.menuTexts[39] + " " + formatTime(stageTable[super.totalCount][super.currentSlot][2]);
                    else
                        pValues[1] = super.menuTexts[39] + " " + formatTime(getDisplayTime());
                } else
                {
                    if (stageTable[super.totalCount][super.currentSlot][0] == 15)
                        (new String[1])[0] = super.menuTexts[-1] + " ";
                    pValues = null;
                }

                String serviceTitle;
                // Type 14 takes its title through slotLabelIndex. Every other type uses
                // slotAction, both indexed by column 1 of the stage row.
                if (stageTable[super.totalCount][super.currentSlot][0] == 14)
                {
                    int index = slotLabelIndex[stageTable[super.totalCount][super.currentSlot][1]];
                    serviceTitle = super.menuTexts[index];
                } else
                {
                    int index = slotAction[stageTable[super.totalCount][super.currentSlot][1]];
                    serviceTitle = super.menuTexts[index];
                }

                addEntry(serviceTitle, pValues, 0x63, iconImage);
                focusItem(0);
                return;
            }

            case 96:
            case 97:
            {
                // Cases 96 and 97 build the same statistics page as 18 and 91, but every line
                // carries id 98.
                configure(getSecondaryLabel(), super.sharedTexts[10], super.sharedTexts[16], 3, 2, 9, true);
                String[] info = getInfoLines();
                addEntryNoImage(getPrimaryLabel(), null, 98);
                addEntryNoImage("", null, 98);
                for (int i = 0; i < info.length; i++)
                    addEntryNoImage(info[i], null, 98);
                focusItem(0);
                return;
            }

            case 100:
                configure(super.menuTexts[24], super.sharedTexts[14], super.sharedTexts[11], 0, 1, 8, true);
                // Two entries are listed, with ids 0x65 and 0x66 for the first and second.
                for (int i = 0; i < 2; i++)
                    addEntryNoImage(super.menuTexts[34] + " " + (i + 1), null, i + 0x65);
                focusItem(0);
                return;

            case 109:
                configure(null, super.sharedTexts[10], null, 3, 2, 1, true);
                addEntryNoImage(super.menuTexts[28], null, 62);
                focusItem(0);
                return;

            case 113:
                configure(super.sharedTexts[23], super.sharedTexts[8], super.sharedTexts[9], 3, 2, 1, false);
                addEntryNoImage(super.menuTexts[23], null, 114);
                focusItem(0);
                return;

            default:
                break;
        }
    }

    /**
     * The unchecked cast to T lets any Throwable, including a checked one, be thrown without a
     * throws clause. The declared RuntimeException return type only lets a caller write "throw
     * rethrow$(e)". The method never actually returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }

}

package unnamed;

import java.util.Random;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BallGameCanvas extends GameCanvasBase implements Runnable {
   public static final int[][] GAME_PALETTES;
   public static final int[] BORDER_COLORS;
   public static final int[] FLAG_BG_COLORS;
   public static final int[] TOP_COLORS;
   public static final int BG_COLOR;
   public static final int MENU_INDENT;
   public static final int MENU_X_OFFSET;
   private static int[][] NEW_GAME_MENU;
   private static boolean droidMode;
   private static String appLocation;
   private static boolean sendSound;
   private static int gameState;
   public static int currentScene;
   private BitmapFont arial;
   private BitmapFont letterFont;
   private String[] debugLines;
   private int wWidth;
   private int panelWidth;
   private int choiceCount;
   private int textTopLine;
   private int textBoxY;
   private int textLineCount;
   private int frameWidth;
   private int score;
   private int panelHeight;
   private int animX;
   private int startY;
   private int animFrame;
   private char[][] textLines;
   private int visibleLines;
   private int choiceOffset;
   private BitmapFont titleFont;
   private BitmapFont labelFont;
   private int marginTop;
   private int marginBottom;
   private BitmapFont tileMap;
   private byte[] grid;
   private byte[] usageCounts;
   private char[][] titleLines;
   private char[] labelChars;
   private int stepCount;
   private int baseX;
   private int baseY;
   private int marginLeft;
   private int marginRight;
   private Image animImage;
   private int animY;
   private char[][] consoleLines;
   public boolean dialogVisible;
   public int h;
   public int w;
   public int mouseY;
   public int fractionX;
   public int fractionY;
   public int mouseX;
   int textBoxHeight;
   int textBoxWidth;
   BitmapFont dialogFont;
   int textIndex;
   int textBase;
   int loadProgress;
   int loadTotal;
   boolean showLoadingScreen;
   int tick;
   byte[] overlayTileX;
   byte[] overlayTileY;
   byte[][] overlayTiles;
   byte[] overlayFlags;
   boolean[] overlayVisible;
   int menuStep;
   int blinkCounter;
   BitmapFont hintSprite;
   int hintFrame;
   char[][] hintLines;
   int selectedEntry;
   boolean heroInTown;

   // clamps the cursor to the layer and scrolls the view when it nears an edge
   private void setKeyState(int x, int y) {
      this.w = x;
      this.h = y;
      if(this.w < this.marginLeft) {
         this.w = this.marginLeft;
      }

      if(this.h < this.marginTop) {
         this.h = this.marginTop;
      }

      if(this.w >= super.currentLayer.pixelWidth - this.marginRight) {
         this.w = super.currentLayer.pixelWidth - this.marginRight - 1;
      }

      if(this.h >= super.currentLayer.pixelHeight - this.marginBottom) {
         this.h = super.currentLayer.pixelHeight - this.marginBottom - 1;
      }

      int edgeX = this.getViewWidth() / 8;
      int edgeY = this.getViewHeight() / 8;
      int newScrollX = super.scrollX;
      int newScrollY = super.scrollY;
      // The edge zone is one eighth of the view. When the cursor enters it, the view jumps by view
      // size minus half the view. A 240-wide view has an edge of 30 and jumps 120 pixels.
      if(this.w - super.scrollX < edgeX) {
         newScrollX -= this.getViewWidth() - (edgeX << 2);
      }

      if(this.w - super.scrollX > this.getViewWidth() - edgeX) {
         newScrollX += this.getViewWidth() - (edgeX << 2);
      }

      if(this.h - super.scrollY < edgeY) {
         newScrollY -= this.getViewHeight() - (edgeY << 2);
      }

      if(this.h - super.scrollY > this.getViewHeight() - edgeY) {
         newScrollY += this.getViewHeight() - (edgeY << 2);
      }

      // A layer at least as large as the view is clamped to [0, layer - view]. A smaller layer
      // gets a negative scroll that centres it, for example -(240 - 160) / 2 = -40.
      if(super.currentLayer.pixelWidth >= this.getViewWidth()) {
         if(newScrollX < 0) {
            newScrollX = 0;
         }

         if(newScrollX >= super.currentLayer.pixelWidth - this.getViewWidth()) {
            newScrollX = super.currentLayer.pixelWidth - this.getViewWidth();
         }
      } else {
         newScrollX = -(this.getViewWidth() - super.currentLayer.pixelWidth >> 1);
      }

      if(super.currentLayer.pixelHeight >= this.getViewHeight()) {
         if(newScrollY < 0) {
            newScrollY = 0;
         }

         if(newScrollY >= super.currentLayer.pixelHeight - this.getViewHeight()) {
            newScrollY = super.currentLayer.pixelHeight - this.getViewHeight();
         }
      } else {
         newScrollY = -(this.getViewHeight() - super.currentLayer.pixelHeight >> 1);
      }

      this.setScroll(newScrollX, newScrollY);
   }

   // accelerates the cursor while a direction is held, with sub-tile precision
   public final void moveCamera(int frameTicks) {
      int oldX = this.w;
      int oldY = this.h;
      if(!this.isRightHeld()) {
         if(this.isLeftHeld()) {
            if(this.mouseX > 0) {
               this.mouseX = 0;
            }

            this.fractionX += this.mouseX * 100;
            this.mouseX -= 1000;
            // Each held frame first adds the current speed to the fraction, then steps it by 1000,
            // capped at ±7000. Speed is reset to zero when the opposite direction was active, so
            // reversing never carries momentum.
            if(this.mouseX <= -7000) {
               this.mouseX = -7000;
            }
         } else {
            this.mouseX = 0;
         }
      } else {
         if(this.mouseX < 0) {
            this.mouseX = 0;
         }

         this.fractionX += this.mouseX * 100;
         this.mouseX += 1000;
         if(this.mouseX >= 7000) {
            this.mouseX = 7000;
         }
      }

      // This second addition runs every frame, so while a direction is held the speed is counted
      // twice per frame. At mouseX 7000 that adds 1,400,000 units to fractionX.
      this.fractionX += this.mouseX * 100;
      if(!this.isDownHeld()) {
         if(this.isUpHeld()) {
            if(this.mouseY > 0) {
               this.mouseY = 0;
            }

            this.fractionY += this.mouseY * 100;
            this.mouseY -= 1000;
            if(this.mouseY <= -7000) {
               this.mouseY = -7000;
            }
         } else {
            this.mouseY = 0;
         }
      } else {
         if(this.mouseY < 0) {
            this.mouseY = 0;
         }

         this.fractionY += this.mouseY * 100;
         this.mouseY += 1000;
         if(this.mouseY >= 7000) {
            this.mouseY = 7000;
         }
      }

      this.fractionY += this.mouseY * 100;
      // One pixel costs 2000000 / tileWidth units. With 16-pixel tiles that is 125000, so a top
      // speed of 7000 (1,400,000 units per frame) moves about 11 pixels a frame.
      int unitsPerPixel = 2000000 / super.currentLayer.tileWidth;
      this.w += this.fractionX / unitsPerPixel;
      // The remainder keeps the sub-pixel carry. Java's % keeps the sign of the dividend, so
      // leftward motion carries a negative fraction.
      this.fractionX %= unitsPerPixel;
      this.h += this.fractionY / unitsPerPixel;
      this.fractionY %= unitsPerPixel;
      // The callback gets the position from before the move. The clamping in setKeyState runs
      // afterwards, so the callback can see an unclamped w and h.
      if(oldX != this.w || oldY != this.h) {
         onCursorMoved(this, oldX, oldY);
      }

      this.setKeyState(this.w, this.h);
   }

   public final void wrapCurrentText() {
      if(this.textIndex != -1) {
         this.textTopLine = 0;
         int index = this.textIndex + this.textBase;
         String text = super.sharedTexts[index];
         this.textLines = GameCanvasBase.wrapText(this.dialogFont, text.toString().toCharArray(), this.textBoxWidth, (String[])null);
         this.textLineCount = this.textLines.length;
         // visibleLines is capped at the wrapped line count, so short texts get a shorter box.
         // textBoxY centres the box above the footer image.
         this.visibleLines = this.textBoxHeight / this.dialogFont.height;
         int shown;
         if(this.textLineCount <= this.visibleLines) {
            shown = this.textLineCount;
         } else {
            shown = this.visibleLines;
         }

         this.visibleLines = shown;
         // The right shift applies to the whole difference, because - binds tighter than >>.
         this.textBoxY = super.screenHeight - this.visibleLines * this.dialogFont.height - this.getFooterImageHeight() >> 1;
         this.dialogVisible = true;
      }
   }

   // picks distinct entries at random, favouring those used least so far
   public final void shuffleOrder() {
      Random random = new Random(System.currentTimeMillis());

      // This clears the previous choices using the old count, before choiceCount is replaced by
      // the new visible count.
      for(int index = 0; index < this.choiceCount; ++index) {
         this.grid[index] = -1;
      }

      this.choiceCount = this.getVisibleCount();
      this.usageCounts = super.slotMeta[super.currentSlot];
      int allEqual = 1;
      if(this.usageCounts == null) {
         this.usageCounts = new byte[this.grid.length];

         for(int index = 0; index < this.grid.length; ++index) {
            this.usageCounts[index] = 0;
         }
      }

      int maxUsage = this.usageCounts[0];
      int[] weights = new int[this.usageCounts.length];

      for(int index = 0; index < this.usageCounts.length; ++index) {
         if(maxUsage != this.usageCounts[index]) {
            allEqual = 0;
         }

         if(maxUsage < this.usageCounts[index]) {
            maxUsage = this.usageCounts[index];
         }
      }

      // When all usage counts are equal, raising the maximum gives every entry weight 1 instead of
      // 0, so the total weight is never zero.
      if(allEqual != 0) {
         ++maxUsage;
      }

      int weightedCount = 0;
      int totalWeight = 0;

      for(int index = 0; index < this.usageCounts.length; ++index) {
         weights[index] = maxUsage - this.usageCounts[index];
         totalWeight += weights[index];
         if(weights[index] != 0) {
            ++weightedCount;
         }
      }

      int filled = 0;
      // When no more entries are under-used than there are slots, all of them are placed directly.
      // Every weight is then raised by one so the random fill can still reach any entry.
      if(weightedCount <= this.choiceCount) {
         for(int index = 0; index < this.usageCounts.length; ++index) {
            if(weights[index] != 0) {
               this.grid[filled] = (byte)(index + this.choiceOffset);
               ++this.usageCounts[index];
               ++filled;
            }
         }

         for(int index = 0; index < this.usageCounts.length; ++index) {
            ++weights[index];
            totalWeight += weights[index];
         }
      }

      while(filled < this.choiceCount) {
         int picked = 0;
         int retry = 1;

         while(retry != 0) {
            picked = 0;
            retry = 0;
            // The target is in [1, totalWeight - 1]. totalWeight must be at least 2, or the modulo
            // divides by zero. The unsigned shift keeps nextInt non-negative before the modulo.
            int target = (random.nextInt() >>> 1) % (totalWeight - 1) + 1;

            // The empty body walks the cumulative weights until the sum reaches target. It stops
            // at the last entry, so picked never passes the end of usageCounts.
            for(int sum = weights[0]; sum < target && picked < this.usageCounts.length - 1; ++picked, sum += weights[picked]) {
            }

            // An entry already in grid triggers a new draw. This loops forever if choiceCount
            // exceeds the number of reachable entries.
            for(int index = 0; index < this.choiceCount; ++index) {
               if(this.grid[index] == picked + this.choiceOffset) {
                  retry = 1;
               }
            }
         }

         this.grid[filled] = (byte)(picked + this.choiceOffset);
         ++filled;
         ++this.usageCounts[picked];
      }

      byte[] counts = this.usageCounts;
      // The counts are written back only for a real slot, so the next shuffle favours entries
      // picked less often.
      if(super.currentSlot != -1) {
         super.slotMeta[super.currentSlot] = null;
         super.slotMeta[super.currentSlot] = counts;
      }

   }

   private void addMenuItems(int flags, String title) {
      String[] entries = super.textTable;
      this.configure(super.menuTexts[25], super.sharedTexts[14], title, 255 << 16 | flags, 1, 1, true);

      for(int index = 0; index < entries.length; ++index) {
         // The entry index goes in the high 16 bits and the caller's flags in the low bits. The
         // title item uses 255 in the high bits, marking it apart from the indexed entries.
         this.addEntryNoImage(entries[index], (String[])null, index << 16 | flags);
      }

      this.focusItem(-1);
   }

   // the char at offset holds the count, the following chars the values
   public static int[] readIntArray(int offset, String data) {
      // Each char is read as one unsigned 16-bit value, so values range from 0 to 65535. A count
      // char of 0 returns an empty array.
      int position = offset + 1;
      char count = data.charAt(offset);
      int[] values = new int[count];

      for(int index = 0; index < count; ++index) {
         values[index] = data.charAt(position);
         ++position;
      }

      return values;
   }

   public BallGameCanvas(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
      // All five arguments are ignored, and the seven-flag constructor is called with false
      // everywhere.
      this(false, false, false, false, false, false, false);
   }

   private void markVisibleTiles(byte[] ids, int from, int to) {
      boolean[] matched = new boolean[256];
      int layerCount = this.tileMap.height;

      for(; from < to; ++from) {
         byte id = ids[from];

         for(int layer = 0; layer < layerCount; ++layer) {
            matched[this.tileMap.getTile(layer, id)] = true;
         }
      }

      int sheet = 0;
      // Tile id 0 is never cleared, so an empty tile reference cannot erase a sheet.
      matched[0] = false;
      int[] sizes = super.layerSizes;

      for(; sheet < sizes.length; ++sheet) {
         // Only sheets with a layer size of 0 are scanned. Each matching cell is zeroed and its
         // pixel rectangle is marked for redraw.
         if(sizes[sheet] == 0) {
            BitmapFont map = super.spriteSheets[sheet];
            int columns = map.height;
            int rows = map.pixelWidth;

            for(int row = 0; row != rows; ++row) {
               for(int column = 0; column != columns; ++column) {
                  if(matched[map.getTile(column, row)]) {
                     if(column >= 0 && row >= 0 && column < map.height && row < map.pixelWidth) {
                        map.data[column + row * map.height] = 0;
                     }

                     int tileWidth = super.currentLayer.tileWidth;
                     int tileHeight = super.currentLayer.height;
                     this.setClipRectShifted(column * tileWidth, row * tileHeight, (column + 1) * tileWidth, (row + 1) * tileHeight);
                  }
               }
            }
         }
      }

   }

   public final void paint2(Graphics graphics) {
      int count = this.overlayFlags.length;

      for(int index = 0; index < count; ++index) {
         byte tileX = this.overlayTileX[index];
         byte tileY = this.overlayTileY[index];
         int tileWidth = super.currentLayer.tileWidth;
         int tileHeight = super.currentLayer.height;
         boolean[] visible = this.overlayVisible;
         BitmapFont layer = super.currentLayer;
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

                  // A standard overlap test. Edges that only touch do not count, because both
                  // comparisons are strict.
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

         // Visibility is computed before the layer repaints and dirtyCount is reset. Doing it
         // after the reset would hide every overlay.
         visible[index] = needsRedraw;
      }

      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      this.drawOverlay(graphics);
      if(this.isRightHeld() || this.isLeftHeld() || this.isDownHeld() || this.isUpHeld()) {
         super.textDirty = true;
      }

      this.drawScene(graphics);
      this.fillBackground(graphics, 0, super.viewY);
      this.drawMarkers(graphics, false, 0);
      this.drawLayer(graphics);
      GameCanvasBase.clipToView(graphics, 0);
      BitmapFont[] sheets = super.tileSheets;
      int[] sizes = super.layerSizes;
      super.currentLayer.paint(graphics, 0, 0, super.scrollX, super.scrollY);
      int overlayCount = this.overlayTiles.length;

      for(int index = 0; index < overlayCount; ++index) {
         if(this.overlayVisible[index]) {
            byte tileX = this.overlayTileX[index];
            byte tileY = this.overlayTileY[index];
            byte[] tiles = this.overlayTiles[index];
            int x = tileX * super.currentLayer.tileWidth - super.scrollX;
            int y = tileY * super.currentLayer.height - super.scrollY;

            for(int layer = 0; layer < tiles.length; ++layer) {
               if(tiles[layer] != 0) {
                  // Stored tile values are 1-based and unsigned, so 0 means empty and 255 maps to
                  // frame 254.
                  sheets[sizes[layer]].drawFrame(graphics, x, y, (tiles[layer] & 255) - 1, 0);
               }
            }
         }
      }

      this.fillBackground(graphics, 0, 0);
      this.drawSelector(graphics, this.w - super.scrollX, this.h - super.scrollY, false, 0);
      this.drawLetterbox(graphics, 0, 0);
      // The caller's clip is restored, because the drawing steps above change it.
      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      // The dirty list is cleared only after drawing, ready for the next frame's overlap tests.
      super.currentLayer.dirtyCount = 0;
      this.drawDialog(graphics);
   }

   protected final void paintMenu(Graphics graphics) {
      int clipX = graphics.getClipX();
      int clipY = graphics.getClipY();
      int clipWidth = graphics.getClipWidth();
      int clipHeight = graphics.getClipHeight();
      graphics.setClip(0, 0, super.screenWidth, this.panelHeight);

      for(int index = 0; index < BORDER_COLORS.length; ++index) {
         graphics.setColor(BORDER_COLORS[index]);
         graphics.fillRect(index, index, super.screenWidth - (index << 1), this.panelHeight - (index << 1));
      }

      for(int index = 0; index < FLAG_BG_COLORS.length; ++index) {
         graphics.setColor(FLAG_BG_COLORS[index]);
         graphics.fillRect(super.screenWidth - 14 + BORDER_COLORS.length + index, BORDER_COLORS.length + index, this.panelWidth + (FLAG_BG_COLORS.length - 1 << 1) - (index << 1), this.panelHeight - (BORDER_COLORS.length << 1) - (index << 1));
      }

      this.labelFont.drawChars(graphics, this.labelChars, 0, this.labelChars.length, super.screenWidth - 14 + (BORDER_COLORS.length + (FLAG_BG_COLORS.length - 1) + (this.panelWidth >> 1)), (this.panelHeight >> 1) - (this.labelFont.height >> 1), 17);
      this.drawCharLines(graphics, this.titleFont, this.titleLines, 0, 2, BORDER_COLORS.length + this.panelWidth + (FLAG_BG_COLORS.length - 1 << 1) + TOP_COLORS.length + 2, BORDER_COLORS.length + (TOP_COLORS.length - 1) + 1, 20);
      this.drawOverlay(graphics);
      this.drawScene(graphics);
      if(this.animImage != null) {
         Image image = this.animImage;
         int frameOffset = this.animFrame * this.frameWidth;
         int x = this.animX - super.scrollX;
         int y = this.animY - super.scrollY + super.viewY;
         int width = this.frameWidth;
         int height = this.animImage.getHeight();
         int savedClipX = graphics.getClipX();
         int savedClipY = graphics.getClipY();
         int savedClipWidth = graphics.getClipWidth();
         int savedClipHeight = graphics.getClipHeight();
         // The image is a horizontal strip of frames. Clipping to one frame width and shifting
         // left by frame × width shows only the current frame.
         graphics.clipRect(x, y, width, height);
         graphics.drawImage(image, x - frameOffset, y, 20);
         graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
      }

      if(this.isTransitioning()) {
         // The second check repeats the first. Markers blink using the low bit of blinkCounter.
         if(this.isTransitioning()) {
            onCursorMoved(this, this.w, this.h);
            this.drawMarkers(graphics, true, this.blinkCounter & 1);
         }
      } else {
         this.drawMarkers(graphics, false, 0);
      }

      this.drawLayer(graphics);
      if(this.isInIntro()) {
         int textWidth = 0;
         int hintX = this.getHalfWidth();
         int hintY = this.computeOffset();
         if(this.hintLines != null) {
            textWidth = super.headerFont.charsWidth(this.hintLines[0], 0, this.hintLines[0].length);
         }

         this.drawBar(graphics, hintX, hintY, textWidth + (super.screenWidth >> 3));
         if(this.hintSprite != null) {
            BitmapFont sprite = this.hintSprite;
            int spriteY = hintY - (this.getPreferredWidth() >> 1);
            int frame = this.hintFrame;
            int savedClipX = graphics.getClipX();
            int savedClipY = graphics.getClipY();
            int savedClipWidth = graphics.getClipWidth();
            int savedClipHeight = graphics.getClipHeight();
            int left = hintX - (sprite.frameWidths[frame] >> 1);
            int top = spriteY - (sprite.frameHeights[frame] >> 1);
            short width = sprite.frameWidths[frame];
            short height = sprite.frameHeights[frame];
            if(width >= 1 && height >= 1) {
               graphics.clipRect(left, top, width, height);
               int drawX = left - sprite.frameOffsetX[frame];
               int drawY = top - sprite.frameOffsetY[frame];

               // Any runtime failure while drawing, such as a missing image or a bad index, only
               // skips this sprite frame.
               try {
                  byte imageIndex = sprite.data[frame];
                  graphics.drawImage(sprite.images[imageIndex], drawX, drawY, 20);
               } catch (RuntimeException ignored) {
                  // a frame without a loaded image is simply not drawn
               }

               graphics.setClip(savedClipX, savedClipY, savedClipWidth, savedClipHeight);
            }
         }

         if(this.hintLines != null) {
            BitmapFont font = super.headerFont;
            char[][] lines = this.hintLines;
            int lineCount = this.hintLines.length;
            int lineOffset = this.getPreferredWidth();
            this.drawCharLines(graphics, font, lines, 0, lineCount, hintX, hintY + ((this.getOffsetY() >> 1) - lineOffset), 1);
         }
      }

      graphics.setClip(clipX, clipY, clipWidth, clipHeight);
      super.currentLayer.dirtyCount = 0;
      this.drawDialog(graphics);
   }

   public final void paintContent(Graphics graphics) {
      if(this.consoleLines != null) {
         try {
            graphics.setColor(16777188);
            graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
            this.drawCharLines(graphics, super.headerFont, this.consoleLines, 0, this.consoleLines.length, 0, 0, 20);
            return;
         } catch (Exception error) {
            error.printStackTrace();
            this.shutdown();
            return;
         }
      } else {
         try {
            if(this.isLoaded()) {
               currentScene = gameState;
               switch(gameState) {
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
                  this.paintMenu2(graphics);
                  return;
               case 12:
               case 69:
                  if(this.heroInTown) {
                     this.refreshLayer();
                     super.textDirty = true;
                     // While the hero is in town, the step result chooses which scene draws
                     // underneath the paintMenu2 overlay.
                     switch(this.advanceStep()) {
                     case 13:
                        this.paintMenu(graphics);
                        break;
                     case 14:
                        this.paint2(graphics);
                        break;
                     case 15:
                        this.paintPanel(graphics);
                     }
                  }

                  this.paintMenu2(graphics);
                  return;
               case 13:
                  this.paintMenu(graphics);
                  if(this.dialogVisible) {
                     this.paintScreen(graphics);
                     return;
                  }
                  break;
               case 14:
                  this.paint2(graphics);
                  if(this.dialogVisible) {
                     this.paintScreen(graphics);
                     return;
                  }
                  break;
               case 15:
                  this.paintPanel(graphics);
                  if(this.dialogVisible) {
                     this.paintScreen(graphics);
                     return;
                  }
                  break;
               default:
                  break;
               case 55:
               case 56:
               case 65:
                  graphics.setColor(super.splashColor);
                  graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
                  Image banner = super.bannerImage;
                  if(banner != null) {
                     graphics.drawImage(banner, super.screenWidth - banner.getWidth() >> 1, super.screenHeight - banner.getHeight() >> 1, 20);
                  }

                  // State 55 shows only the banner. States 56 and 65 also show wrapped text on a
                  // black box sized to the widest line.
                  if(gameState != 55) {
                     int maxWidth = 0;
                     String[] lines = this.wrapStrings(super.textFont, super.sharedTexts[24], (String)null, super.screenWidth);
                     int y = super.screenHeight - super.textFont.height * lines.length - 2;

                     for(int index = 0; index < lines.length; ++index) {
                        int lineWidth = super.textFont.stringWidth(lines[index], lines[index].length());
                        if(lineWidth > maxWidth) {
                           maxWidth = lineWidth;
                        }
                     }

                     graphics.setColor(0);
                     graphics.fillRect((super.screenWidth - maxWidth >> 1) - 1, y, maxWidth + 2, super.textFont.height * lines.length);

                     for(int index = 0; index < lines.length; ++index) {
                        super.textFont.drawString(graphics, lines[index], super.screenWidth >> 1, y, 17);
                        y += super.textFont.height;
                     }
                  }
               }
            } else {
               int barY = super.screenHeight - 5 - 10;
               if(this.showLoadingScreen) {
                  graphics.setColor(4161173);
                  graphics.fillRect(0, 0, super.screenWidth, super.screenHeight);
               }

               graphics.fillRect(0, barY - 2, super.screenWidth - 1, 8);
               graphics.setColor(8354165);
               graphics.drawRect(0, barY - 2, super.screenWidth - 1, 8);
               graphics.setColor(13434880);
               // loadTotal must be non-zero. The fill grows with loadProgress up to screenWidth -
               // 4 pixels.
               graphics.fillRect(2, barY, (super.screenWidth - 6) * this.loadProgress / this.loadTotal + 2, 5);
               if((!this.hasMultipleLabels() || super.selectedIndex != 255) && super.textFont != null && this.showLoadingScreen) {
                  super.textFont.drawString(graphics, super.sharedTexts[0], super.screenWidth / 2, barY - 4, 33);
                  return;
               }
            }

            return;
         } catch (Exception error) {
            error.printStackTrace();
            this.consoleLines = GameCanvasBase.wrapText(super.textFont, error.toString().toCharArray(), super.screenWidth, (String[])null);
            return;
         }
      }
   }

}

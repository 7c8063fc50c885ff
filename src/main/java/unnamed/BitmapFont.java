package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One class for four kinds of object; each kind uses only its own members.
 * <ul>
 * <li>Font (fontById): draws and measures text with the handset's Font; no glyph art ships.</li>
 * <li>Frame sheet (load, or the Image constructor): frames cut from images. A tile sheet is a
 * frame sheet whose frame N draws tile value N + 1; its frames have the scene's tile size.</li>
 * <li>Tile map (the DataInputStream constructor): a grid of unsigned byte cells. A scene layer is
 * one, and so is the piece set (one row per piece, the piece's tile values across the
 * columns).</li>
 * <li>Scene (the five-argument constructor): the layers of a level, redrawn through a list of
 * dirty rectangles in view coordinates.</li>
 * </ul>
 * Data formats, big-endian as DataOutputStream writes them, names as writeUTF writes them.
 * <p>
 * Frame sheet file, read by load(path):
 * <pre>
 *   int   imageCount
 *   imageCount x UTF   image name without the leading '/' (loaded as "/" + name)
 *   int   frameCount
 *   frameCount x { byte imageIndex, short x, short y, short width, short height }
 * </pre>
 * (x, y) is the frame's top-left corner in its image; the rectangle lies inside the image.
 * <p>
 * Tile map, read by new BitmapFont(DataInputStream):
 * <pre>
 *   int   columns
 *   int   rows
 *   columns * rows bytes, row after row: 0 is no tile, N draws frame N - 1 of the layer's sheet
 * </pre>
 * A level file (GameCanvasBase.loadLayers) holds: int (skipped), int sheetCount, sheetCount x UTF
 * frame sheet file name, int layerCount, layerCount x int (the sheet index of each layer), then
 * layerCount tile maps, bottom layer first.
 */
public final class BitmapFont
{
  // most dirty rectangles kept; once full, the last one grows to cover new ones
  private static final int MAX_DIRTY = 16;
  /**
   * 0xFFFFFF, white. drawChars and drawString always set it, so the caller's last colour is
   * overwritten.
   */
  private static final int TEXT_COLOR = 16777215;

  // font: the handset font and its line height
  private Font font;
  /**
   * The line height in pixels. Only a font made by fontById sets it.
   */
  public int height;

  // frame sheet: for each frame its image and its rectangle in that image
  public Image[] images;
  /**
   * Each entry indexes images. It is read as unsigned (& 0xFF), so a sheet can use up to 256
   * images.
   */
  public byte[] frameImage;
  public short[] frameOffsetX;
  public short[] frameOffsetY;
  public short[] frameWidths;
  public short[] frameHeights;

  // tile map: the cells, row after row
  public int columns;
  public int rows;
  /**
   * There are columns * rows cells. Cell (c, r) is at c + r * columns.
   */
  public byte[] data;

  // scene: view and map sizes in pixels, and the tile size
  public int viewWidth;
  public int viewHeight;
  public int mapWidth;
  public int mapHeight;
  public int tileWidth;
  public int tileHeight;
  // left edge of the map when it is narrower than the view and centred, else 0
  public int marginX;
  // rectangles to redraw, in view coordinates; the callers clear dirtyCount after a frame
  public int dirtyCount;
  public int[] dirtyLeft;
  public int[] dirtyTop;
  public int[] dirtyRight;
  public int[] dirtyBottom;
  /**
   * Used by scenes only: layer i is drawn with tileSheets[layerSheets[i]].
   */
  private BitmapFont[] tileSheets;
  private BitmapFont[] maps;
  private int[] layerSheets;

  /**
   * Used by fontById and load, which each fill only their own kind's members.
   */
  private BitmapFont()
  {
  }

  /**
   * A frame sheet of one frame: the whole image.
   */
  public BitmapFont(Image image)
  {
    this.images = new Image[] { image };
    this.frameImage = new byte[1];
    this.frameOffsetX = new short[1];
    this.frameOffsetY = new short[1];
    // Stored as short, like the sizes in a frame sheet file.
    this.frameWidths = new short[] { (short)image.getWidth() };
    this.frameHeights = new short[] { (short)image.getHeight() };
  }

  /**
   * Reads a tile map: int columns, int rows, then one byte per cell, row after row.
   */
  public BitmapFont(DataInputStream in) throws IOException
  {
    this.columns = in.readInt();
    this.rows = in.readInt();
    // A negative count makes the array allocation throw before any cell is read.
    this.data = new byte[this.columns * this.rows];
    // If the stream ends before every cell is read, this throws EOFException.
    in.readFully(this.data);
  }

  /**
   * A scene: layer i is the tile map maps[i], drawn with tileSheets[layerSheets[i]]. The tile size
   * is that of frame 0 of sheet 0; the map size is that of the largest layer. The whole view
   * starts dirty.
   */
  public BitmapFont(BitmapFont[] tileSheets, BitmapFont[] maps, int[] layerSheets, int viewWidth, int viewHeight)
  {
    this.tileSheets = tileSheets;
    this.maps = maps;
    this.layerSheets = layerSheets;
    this.viewWidth = viewWidth;
    this.viewHeight = viewHeight;
    // The tile size comes only from frame 0 of sheet 0. draw and getCellRect step every layer by
    // it, so every sheet's frames must share this size. A size of 0 would make draw divide by
    // zero.
    this.tileWidth = tileSheets[0].frameWidths[0];
    this.tileHeight = tileSheets[0].frameHeights[0];
    for (int i = 0; i < maps.length; i++)
    {
      // Example: 20 columns of 16-pixel tiles give 320.
      this.mapWidth = Math.max(this.mapWidth, maps[i].columns * this.tileWidth);
      this.mapHeight = Math.max(this.mapHeight, maps[i].rows * this.tileHeight);
    }
    // Shift binds looser than minus, so this is (viewWidth - mapWidth) / 2. A view of 240 and a
    // map of 200 give 20; a map as wide as the view, or wider, gives 0.
    this.marginX = Math.max(0, this.viewWidth - this.mapWidth >> 1);
    this.dirtyLeft = new int[MAX_DIRTY];
    this.dirtyTop = new int[MAX_DIRTY];
    this.dirtyRight = new int[MAX_DIRTY];
    this.dirtyBottom = new int[MAX_DIRTY];
    // This makes the first draw paint the whole view.
    invalidate(0, 0, this.viewWidth, this.viewHeight);
  }

  /**
   * Font 0 is the regular font, 1 the bold one.
   */
  public static BitmapFont fontById(int id)
  {
    BitmapFont result = new BitmapFont();
    // Any id other than 1 gives the plain style.
    result.font = Font.getFont(Font.FACE_SYSTEM, id == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    result.height = result.font.getHeight();
    return result;
  }

  /**
   * Reads a frame sheet file (format at the top of the class) and loads its images.
   */
  public static BitmapFont load(String path) throws IOException
  {
    // A missing resource comes back as null rather than an exception, so it is turned into an
    // IOException here.
    InputStream stream = BitmapFont.class.getResourceAsStream(path);
    if (stream == null)
      throw new IOException("no resource " + path);
    DataInputStream in = new DataInputStream(stream);
    try
    {
      BitmapFont sheet = new BitmapFont();
      int count = in.readInt();
      sheet.images = new Image[count];
      for (int i = 0; i < count; i++)
        sheet.images[i] = Image.createImage("/" + in.readUTF());
      count = in.readInt();
      sheet.frameImage = new byte[count];
      sheet.frameOffsetX = new short[count];
      sheet.frameOffsetY = new short[count];
      sheet.frameWidths = new short[count];
      sheet.frameHeights = new short[count];
      for (int i = 0; i < count; i++)
      {
        // The byte is signed, but drawFrame reads it & 0xFF.
        sheet.frameImage[i] = in.readByte();
        sheet.frameOffsetX[i] = in.readShort();
        sheet.frameOffsetY[i] = in.readShort();
        sheet.frameWidths[i] = in.readShort();
        sheet.frameHeights[i] = in.readShort();
      }
      return sheet;
    }
    finally
    {
      // Closing the data stream also closes the resource stream, whether reading succeeded or
      // threw.
      in.close();
    }
  }

  /**
   * A rectangle as {left, top, right, bottom}.
   */
  public static int[] rect(int left, int top, int right, int bottom)
  {
    return new int[] { left, top, right, bottom };
  }

  // ---- font ----

  /**
   * Width of length chars from offset; a length of 0 or less gives 0.
   */
  public int charsWidth(char[] chars, int offset, int length)
  {
    // Length is clamped, so a run past the array end is measured only up to the end. An offset at
    // or past the end gives 0.
    length = Math.min(length, chars.length - offset);
    if (length <= 0)
      return 0;
    return this.font.charsWidth(chars, offset, length);
  }

  /**
   * Width of the first length chars of text.
   */
  public int stringWidth(String text, int length)
  {
    length = Math.min(length, text.length());
    if (length <= 0)
      return 0;
    return this.font.substringWidth(text, 0, length);
  }

  /**
   * Draws in the font's own colour, white, whatever colour the caller last set, as a font of
   * white glyph art would; anchor is a Graphics text anchor (0 means TOP | LEFT).
   */
  public void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y, int anchor)
  {
    g.setFont(this.font);
    g.setColor(TEXT_COLOR);
    g.drawChars(chars, offset, length, x, y, anchor);
  }

  public void drawString(Graphics g, String text, int x, int y, int anchor)
  {
    g.setFont(this.font);
    g.setColor(TEXT_COLOR);
    g.drawString(text, x, y, anchor);
  }

  // ---- frame sheet ----

  /**
   * Draws a frame as stored, with its top-left corner at (x, y); the game passes no transform other
   * than 0. A frame that does not exist draws nothing.
   */
  public void drawFrame(Graphics g, int x, int y, int frame, int transform)
  {
    // A negative or too-large frame number draws nothing instead of throwing.
    if ((frame < 0) || (frame >= this.frameWidths.length))
      return;
    Image image = this.images[this.frameImage[frame] & 0xFF];
    int width = this.frameWidths[frame];
    int height = this.frameHeights[frame];
    // The clip is saved because clipRect can only narrow it. Restoring it afterwards keeps the
    // frame's clip from reaching the caller.
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    g.clipRect(x, y, width, height);
    // The whole image is drawn, shifted so the frame's corner lands on (x, y), and the clip cuts
    // away the rest. 20 is TOP | LEFT.
    g.drawImage(image, x - this.frameOffsetX[frame], y - this.frameOffsetY[frame], 20);
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }

  // ---- tile map ----

  /**
   * The cell value 0..255; 0 outside the map.
   */
  public int getTile(int column, int row)
  {
    if ((column < 0) || (row < 0) || (column >= this.columns) || (row >= this.rows))
      return 0;
    // & 0xFF makes bytes 128..255 read as those values instead of as negatives.
    return this.data[column + row * this.columns] & 0xFF;
  }

  // ---- scene ----

  /**
   * The map rectangle of a cell; all layers share the scene's tile size, so layer does not change
   * it.
   */
  public int[] getCellRect(int column, int row, int layer)
  {
    // Example: with 16-pixel tiles, cell (2, 3) gives {32, 48, 48, 64}.
    return rect(column * this.tileWidth, row * this.tileHeight, (column + 1) * this.tileWidth, (row + 1) * this.tileHeight);
  }

  /**
   * Marks a view rectangle for redraw; it is cut to the view, and an empty one is dropped.
   */
  public void invalidate(int left, int top, int right, int bottom)
  {
    // Clamping to the view means no stored rectangle ever lies outside it.
    left = Math.max(left, 0);
    top = Math.max(top, 0);
    right = Math.min(right, this.viewWidth);
    bottom = Math.min(bottom, this.viewHeight);
    if ((left >= right) || (top >= bottom))
      return;
    int i = this.dirtyCount;
    // When all 16 slots are used, the new rectangle merges into the last one as the bounding box
    // of both. More gets redrawn, but nothing is dropped.
    if (i == MAX_DIRTY)
    {
      i--;
      left = Math.min(left, this.dirtyLeft[i]);
      top = Math.min(top, this.dirtyTop[i]);
      right = Math.max(right, this.dirtyRight[i]);
      bottom = Math.max(bottom, this.dirtyBottom[i]);
    }
    else
    {
      this.dirtyCount++;
    }
    this.dirtyLeft[i] = left;
    this.dirtyTop[i] = top;
    this.dirtyRight[i] = right;
    this.dirtyBottom[i] = bottom;
  }

  /**
   * Redraws only the dirty rectangles, with the view's top-left corner at (x, y) and the map
   * scrolled by (scrollX, scrollY): each rectangle is cleared to black, then the layers are drawn
   * bottom first. The dirty list is left for the caller to clear; the clip is restored.
   */
  public void draw(Graphics g, int x, int y, int scrollX, int scrollY)
  {
    int clipX = g.getClipX();
    int clipY = g.getClipY();
    int clipWidth = g.getClipWidth();
    int clipHeight = g.getClipHeight();
    for (int i = 0; i < this.dirtyCount; i++)
    {
      int left = this.dirtyLeft[i];
      int top = this.dirtyTop[i];
      int width = this.dirtyRight[i] - left;
      int height = this.dirtyBottom[i] - top;
      // Each rectangle starts from the caller's clip rather than the previous rectangle's, since
      // clipRect only narrows.
      g.setClip(clipX, clipY, clipWidth, clipHeight);
      g.clipRect(x + left, y + top, width, height);
      // Black goes down first, so a cell that is 0 in every layer shows black rather than the old
      // picture.
      g.setColor(0);
      g.fillRect(x + left, y + top, width, height);
      // the cells under the rectangle; a negative map position has no cell
      int firstColumn = Math.max(0, (left + scrollX) / this.tileWidth);
      int firstRow = Math.max(0, (top + scrollY) / this.tileHeight);
      // The cell of the rectangle's last pixel, inclusive. Example: left 0, width 32, no scroll
      // and 16-pixel tiles give column 1.
      int lastColumn = (left + width - 1 + scrollX) / this.tileWidth;
      int lastRow = (top + height - 1 + scrollY) / this.tileHeight;
      for (int layer = 0; layer < this.maps.length; layer++)
      {
        BitmapFont map = this.maps[layer];
        BitmapFont sheet = this.tileSheets[this.layerSheets[layer]];
        // Layers may differ in size, so each is cut to its own extent.
        int endRow = Math.min(lastRow, map.rows - 1);
        int endColumn = Math.min(lastColumn, map.columns - 1);
        for (int row = firstRow; row <= endRow; row++)
          for (int column = firstColumn; column <= endColumn; column++)
          {
            // Tile N draws frame N - 1. A 0 leaves the lower layers showing.
            int tile = map.data[column + row * map.columns] & 0xFF;
            if (tile != 0)
              sheet.drawFrame(g, x + column * this.tileWidth - scrollX, y + row * this.tileHeight - scrollY, tile - 1, 0);
          }
      }
    }
    // The caller's clip comes back, undoing the last rectangle's narrowing.
    g.setClip(clipX, clipY, clipWidth, clipHeight);
  }
}

package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet that the handset starts: it keeps itself in instance, makes the game canvas the
 * current screen and hands the handset's life cycle on to it.
 */
public final class GameMidlet extends MIDlet
{
  public static GameMidlet instance;
  private BallGameCanvas canvas;

  /**
   * The first start creates the canvas; every start (re)starts its loop through resume().
   */
  protected void startApp()
  {
    // startApp also runs after every pause. Only the first call builds the canvas, so the game's
    // state survives a pause.
    if (this.canvas == null)
    {
      instance = this;
      this.canvas = new BallGameCanvas();
      Display.getDisplay(this).setCurrent(this.canvas);
    }
    this.canvas.resume();
  }

  /**
   * The host's pause is taken as the canvas being hidden: the loop pauses and the continue screen
   * shows until 5 is released.
   */
  protected void pauseApp()
  {
    // A pause that comes before the first start has no canvas yet.
    if (this.canvas != null)
      this.canvas.hideNotify();
  }

  protected void destroyApp(boolean unconditional)
  {
    if (this.canvas != null)
      this.canvas.shutdown();
  }
}

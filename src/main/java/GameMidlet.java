import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The game's start: shows the canvas and runs its main loop. */
public final class GameMidlet extends MIDlet {
	private GameCanvas canvas;

	protected void startApp() {
		if (canvas == null) {
			canvas = new GameCanvas(this);
			Display.getDisplay(this).setCurrent(canvas);
			new Thread(canvas).start();
		} else {
			Display.getDisplay(this).setCurrent(canvas);
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		GameCanvas.exitRequested = true;
	}
}

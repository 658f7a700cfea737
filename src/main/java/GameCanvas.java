/*
 * A full-screen Canvas whose run loop, on its own thread, creates the GameEngine and runs one
 * frame at a time. Each frame takes one queued key code, calls engine.frame to draw into the
 * offscreen buffer, and repaints by copying that buffer. It then sleeps whatever is left of
 * frameDelay, at least 1 ms. The keyPressed and keyReleased callbacks fill the key queue and the
 * held and tapped bits. The synchronized methods share that state between the callbacks and the
 * loop.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The phone screen: a main loop that runs a frame every GameEngine.frameDelay ms into an offscreen
 * buffer, and key presses turned into the codes the handlers test (-1..-8, 35, 42, 48..57).
 */
public final class GameCanvas extends Canvas implements Runnable {
	public static GameCanvas instance;
	public static int screenWidth, screenHeight;
	public static boolean exitRequested;
	public Graphics screenGraphics;
	public GameEngine engine;
	private GameMidlet midlet;
	Image buffer; // what screenGraphics draws into
	/**
	 * A first-in first-out queue of at most 16 codes. Presses that arrive while it is full are
	 * dropped from the queue but still set their bits.
	 */
	private int[] pressed = new int[16]; // codes not yet handled
	private int count;
	/**
	 * tapped keeps a key's bit until readKeys runs, so a press released before the next read is
	 * still seen once.
	 */
	private int held, tapped; // Account key bits

	public GameCanvas(GameMidlet midlet) {
		instance = this;
		this.midlet = midlet;
		setFullScreenMode(true);
		resize(getWidth(), getHeight());
	}

	private void resize(int w, int h) {
		screenWidth = w;
		screenHeight = h;
		buffer = Image.createImage(w, h);
		screenGraphics = buffer.getGraphics();
	}

	protected void sizeChanged(int w, int h) {
		if (w != screenWidth || h != screenHeight)
			resize(w, h);
	}

	public static void log(String text) {
		System.out.println(text);
	}

	// Back to the title and main menu
	public static void restartMidlet() {
		instance.engine.setGameState(7);
	}

	public void run() {
		engine = new GameEngine(this, Display.getDisplay(midlet));
		engine.start();
		while (!exitRequested) {
			long begin = System.currentTimeMillis();
			KeyEvent key = new KeyEvent(nextKey());
			try {
				screenGraphics.setClip(0, 0, screenWidth, screenHeight);
				// A RuntimeException from a frame is printed, and the loop carries on with the
				// next frame.
				engine.frame(key);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			repaint();
			// serviceRepaints waits for the pending paint, so the buffer is copied before the next
			// frame draws into it.
			serviceRepaints();
			// For example, with frameDelay 80, a 50 ms frame sleeps 30 ms, and a 100 ms frame
			// sleeps 1 ms.
			long rest = engine.frameDelay - (System.currentTimeMillis() - begin);
			try {
				Thread.sleep(rest > 1 ? rest : 1);
			} catch (InterruptedException e) {
			}
		}
		midlet.notifyDestroyed();
	}

	protected void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	private synchronized int nextKey() {
		if (count == 0)
			return 0;
		int code = pressed[0];
		// The remaining codes shift down one place, and count drops by one.
		System.arraycopy(pressed, 1, pressed, 0, --count);
		return code;
	}

	// The held keys for the hero; a key pressed and released between two frames counts once
	public synchronized int readKeys() {
		int keys = held | tapped;
		tapped = 0;
		return keys;
	}

	public synchronized void clearKeys() {
		count = 0;
		held = tapped = 0;
	}

	private int toGameCode(int keyCode) {
		// Digits, '#', '*' and the codes -1 to -8 pass through unchanged. Any other key is mapped
		// by its game action, or dropped as 0.
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9 || keyCode == KEY_POUND || keyCode == KEY_STAR
				|| keyCode <= -1 && keyCode >= -8)
			return keyCode;
		switch (getGameAction(keyCode)) {
		case UP:
			return -1;
		case DOWN:
			return -2;
		case LEFT:
			return -3;
		case RIGHT:
			return -4;
		case FIRE:
			return -5;
		}
		return 0;
	}

	private static int bit(int code) {
		switch (code) {
		case -3:
		case KEY_NUM4:
			return Account.LEFT;
		case -4:
		case KEY_NUM6:
			return Account.RIGHT;
		case -1:
		case KEY_NUM2:
			return Account.UP;
		case -2:
		case KEY_NUM8:
			return Account.DOWN;
		case -5:
		case KEY_NUM5:
			return Account.FIRE;
		}
		return 0;
	}

	protected synchronized void keyPressed(int keyCode) {
		int code = toGameCode(keyCode);
		if (code == 0)
			return;
		if (count < pressed.length)
			pressed[count++] = code;
		// Codes with no direction or fire, such as '#', add no bit. They only reach the queue.
		held |= bit(code);
		tapped |= bit(code);
	}

	protected synchronized void keyReleased(int keyCode) {
		// A release clears only held. tapped keeps the bit until the next readKeys.
		held &= ~bit(toGameCode(keyCode));
	}
}

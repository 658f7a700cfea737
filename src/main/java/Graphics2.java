import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Render state over the canvas graphics: a colour, a level and an alpha (both 0 = opaque .. 32 = clear)
 * and flags (16 fill with the colour at the level, 0x20 blend by the alpha, 0x800 mirror).
 */
public final class Graphics2 {
	private int color;
	private int level;
	private int flags;
	private int alpha;

	public static int rgb(int r, int g, int b) {
		return (r << 16) | (g << 8) | b;
	}

	public static int getWidth() {
		return GameCanvas.screenWidth;
	}

	public static int getHeight() {
		return GameCanvas.screenHeight;
	}

	public final void setStyle(int color, int level, int flags) {
		this.color = color;
		this.level = level;
		this.flags = flags;
	}

	public final void reset() {
		setStyle(0, 0, 0);
	}

	public final void setAlpha(int alpha) {
		this.alpha = alpha;
	}

	public final int getColor() {
		return color;
	}

	public final int getAlpha() {
		return alpha;
	}

	public final int getLevel() {
		return level;
	}

	public final int getFlags() {
		return flags;
	}

	private static int clamp(int clearness) {
		return clearness < 0 ? 0 : (clearness > 32 ? 32 : clearness);
	}

	public final void fillRect(int x, int y, int w, int h) {
		int c = clamp(level);
		if (c >= 32 || w <= 0 || h <= 0)
			return;
		Graphics g = GameCanvas.instance.screenGraphics;
		if (c == 0) {
			g.setColor(color);
			g.fillRect(x, y, w, h);
			return;
		}
		int[] row = new int[w];
		int argb = ((32 - c) * 255 / 32) << 24 | (color & 0xffffff);
		for (int i = 0; i < w; i++)
			row[i] = argb;
		for (int j = 0; j < h; j++)
			g.drawRGB(row, 0, w, x, y + j, w, 1, true);
	}

	// Clears the whole screen to black
	public final void c() {
		Graphics g = GameCanvas.instance.screenGraphics;
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	// Draws w x h of the image from (sx, sy) with its left (anchor 0), centre (1) or right (2) at x
	public final void drawImage(int x, int y, int w, int h, SpriteImage img, int sx, int sy, int anchor) {
		if (img == null || img.image == null)
			return;
		if (w <= 0 || h <= 0) {
			w = img.width - sx;
			h = img.height - sy;
		}
		if (anchor == 1)
			x -= w / 2;
		else if (anchor == 2)
			x -= w;
		// filled with the colour: clear by the level; blended (0x20): clear by the alpha
		int c = clamp((flags & 16) != 0 ? level : ((flags & 0x20) != 0 ? alpha : 0));
		if (c >= 32)
			return;
		int transform = (flags & 0x800) != 0 ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		Graphics g = GameCanvas.instance.screenGraphics;
		if (c == 0 && (flags & 16) == 0) {
			g.drawRegion(img.image, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		// blended or filled with the colour: go through the pixels
		Image part = Image.createImage(img.image, sx, sy, w, h, transform);
		int[] pixels = new int[w * h];
		part.getRGB(pixels, 0, w, 0, 0, w, h);
		int a = (32 - c) * 255 / 32;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int pa = (p >>> 24) * a / 255;
			pixels[i] = pa << 24 | ((flags & 16) != 0 ? color & 0xffffff : p & 0xffffff);
		}
		g.drawRGB(pixels, 0, w, x, y, w, h, true);
	}
}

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

	/**
	 * Clearness outside 0..32 is pinned to the ends, so a negative level draws opaque and anything
	 * above 32 draws nothing.
	 */
	private static int clamp(int clearness) {
		return clearness < 0 ? 0 : (clearness > 32 ? 32 : clearness);
	}

	public final void fillRect(int x, int y, int w, int h) {
		int c = clamp(level);
		// Fully clear or empty means nothing to draw; the size check also keeps new int[w * h]
		// from getting a negative or zero size.
		if (c >= 32 || w <= 0 || h <= 0)
			return;
		Graphics g = GameCanvas.instance.screenGraphics;
		// Opaque fills use the plain graphics call and skip the slow read-back of screen pixels.
		if (c == 0) {
			g.setColor(color);
			g.fillRect(x, y, w, h);
			return;
		}
		int[] pixels = new int[w * h];
		// Clearness becomes an alpha byte, e.g. c = 16 gives (32 - 16) * 255 / 32 = 127, about
		// half see-through.
		int argb = ((32 - c) * 255 / 32) << 24 | (color & 0xffffff);
		for (int i = 0; i < pixels.length; i++)
			pixels[i] = argb;
		blend(pixels, w, x, y, h);
	}

	// Mixes a w-wide block of ARGB pixels into what the screen holds, where it lies on the screen
	private static void blend(int[] pixels, int w, int x, int y, int h) {
		// Only the part of the block that lies on the screen is read and mixed, so off-screen
		// blocks cost nothing.
		int left = Math.max(x, 0), top = Math.max(y, 0);
		int cw = Math.min(x + w, GameCanvas.screenWidth) - left, ch = Math.min(y + h, GameCanvas.screenHeight) - top;
		if (cw <= 0 || ch <= 0)
			return;
		int[] under = new int[cw * ch];
		GameCanvas.instance.buffer.getRGB(under, 0, cw, left, top, cw, ch);
		for (int j = 0; j < ch; j++)
			for (int i = 0; i < cw; i++) {
				// The pixel index skips whatever was clipped off the block's left and top edges.
				int p = pixels[(top - y + j) * w + left - x + i], a = p >>> 24, u = under[j * cw + i];
				// The result is stored without alpha, and drawRGB is told not to process alpha, so
				// the mixed pixel replaces the screen pixel.
				int r = ((p >> 16 & 255) * a + (u >> 16 & 255) * (255 - a)) / 255;
				int g = ((p >> 8 & 255) * a + (u >> 8 & 255) * (255 - a)) / 255;
				int b = ((p & 255) * a + (u & 255) * (255 - a)) / 255;
				under[j * cw + i] = r << 16 | g << 8 | b;
			}
		GameCanvas.instance.screenGraphics.drawRGB(under, 0, cw, left, top, cw, ch, false);
	}

	// Clears the whole screen to black
	public final void clearToBlack() {
		Graphics g = GameCanvas.instance.screenGraphics;
		g.setColor(0);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	// Draws w x h of the image from (sx, sy) with its left (anchor 0), centre (1) or right (2) at x
	public final void drawImage(int x, int y, int w, int h, SpriteImage img, int sx, int sy, int anchor) {
		if (img == null || img.image == null)
			return;
		// A zero or negative size means the rest of the image from (sx, sy) to its right and
		// bottom edges.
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
		// Only an opaque, unfilled draw goes straight to drawRegion; every other case is mixed
		// pixel by pixel.
		if (c == 0 && (flags & 16) == 0) {
			g.drawRegion(img.image, sx, sy, w, h, transform, x, y, Graphics.TOP | Graphics.LEFT);
			return;
		}
		// blended or filled with the colour: go through the pixels
		Image part = Image.createImage(img.image, sx, sy, w, h, transform);
		int[] pixels = new int[w * h];
		part.getRGB(pixels, 0, w, 0, 0, w, h);
		// The image's own alpha is scaled by the clearness, e.g. c = 8 gives a = 191, so a solid
		// pixel ends at 191 of 255.
		int a = (32 - c) * 255 / 32;
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			int pa = (p >>> 24) * a / 255;
			// Filling swaps in the style colour but keeps the image's alpha, so the shape stays
			// and only its colour changes.
			pixels[i] = pa << 24 | ((flags & 16) != 0 ? color & 0xffffff : p & 0xffffff);
		}
		blend(pixels, w, x, y, h);
	}
}

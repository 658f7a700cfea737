/*
 * Tests the text renderer by pointing the shared canvas's screen graphics at a recording Graphics
 * that keeps each drawn point's colour, then reading back 6-by-12 glyph cells; each test puts the
 * canvas's own graphics back in finally.
 */
import static org.junit.Assert.assertEquals;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class TextRendererTest {

	// remembers the colour of every pixel drawn
	static class RecordingGraphics extends Graphics {
		Hashtable pixels = new Hashtable();
		int color;

		public void setColor(int rgb) {
			color = rgb;
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
			// Only each line's start point is kept, keyed "x,y", and a later draw at the same
			// point overwrites its colour.
			pixels.put(x1 + "," + y1, new Integer(color));
		}

		// the colour of the glyph cell at (x, line), -1 when nothing is drawn there
		int colorAt(int x, int top) {
			for (int y = top; y < top + 12; y++)
				for (int dx = 0; dx < 6; dx++)
					if (pixels.get((x + dx) + "," + y) != null)
						return ((Integer) pixels.get((x + dx) + "," + y)).intValue();
			return -1;
		}
	}

	// a renderer that draws into g instead of the screen
	private static TextRenderer renderer(RecordingGraphics g) throws Exception {
		Phone.engine();
		GameCanvas.instance.screenGraphics = g;
		TextRenderer text = new TextRenderer();
		text.graphics = new Graphics2();
		return text;
	}

	@Test
	public void colourTagsSwitchColoursAndLinesBreakAtWidthAndSlash() throws Exception {
		Graphics screen = Phone.engine().canvas.screenGraphics;
		RecordingGraphics g = new RecordingGraphics();
		try {
			TextRenderer text = renderer(g);
			text.setMaxWidth(30);
			// Width 30 holds five 6-pixel cells: "ab" draws in 0xff, "/c1" turns "cd" green at x
			// 12, "/c" restores 0xff at x 24, the rest wraps to y 13, and "/" starts y 26.
			text.drawWrapped("ab/c1cd/c/efgh/ij", 0, 0, 0, 0xff, 0);
			assertEquals(0xff, g.colorAt(0, 0));
			assertEquals(0x00ff00, g.colorAt(12, 0));
			assertEquals(0xff, g.colorAt(24, 0));
			assertEquals(-1, g.colorAt(30, 0));
			assertEquals(0xff, g.colorAt(0, 13));
			assertEquals(0xff, g.colorAt(0, 26));
			assertEquals(-1, g.colorAt(0, 39));
			// Six cells at width 30 need two 13-pixel lines, hence 26.
			assertEquals(26, text.measureHeight("abcdef", 30));
		} finally {
			GameCanvas.instance.screenGraphics = screen;
		}
	}

	@Test
	public void aCounterDrawsOnlyItsFirstCharacters() throws Exception {
		Graphics screen = Phone.engine().canvas.screenGraphics;
		RecordingGraphics g = new RecordingGraphics();
		try {
			TextRenderer text = renderer(g);
			KeyEvent shown = new KeyEvent(0);
			// From 0 the counter reaches 3, yet the third cell at x 12 stays empty.
			text.drawFitted("abcd", 0, 0, shown, 0);
			assertEquals(3, shown.code);
			assertEquals(-1, g.colorAt(12, 0));
			// Starting from 3, the third character appears in colour 0 while the fourth at x 18
			// does not.
			text.drawFitted("abcd", 0, 20, shown, 0);
			assertEquals(0, g.colorAt(12, 20));
			assertEquals(-1, g.colorAt(18, 20));
		} finally {
			GameCanvas.instance.screenGraphics = screen;
		}
	}
}

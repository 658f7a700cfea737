/*
 * Shared helpers for the menu screens and the stage: state-stack operations that mark
 * BoardData.cells so that BoardData.run calls each new state's enter, plus dialog setup, drawing
 * and key handling. It also draws bars, number boxes and scroll bars through Graphics2 and
 * TextRenderer, and holds the selection steppers and the per-entity status timers. A state shown
 * through push, replace or pop always goes through its enter again before it is drawn.
 */
import javax.microedition.lcdui.Canvas;

/**
 * The shared toolkit: the state stacks of the menu groups, dialogs, menu drawing, selection steppers,
 * and the status effects of the stage's entities.
 */
public final class Game {
	public Graphics2 graphics;
	public TextRenderer textRenderer;
	public AudioPlayer audio;
	public Account account;

	public GameStatus state = new GameStatus();
	public SpriteManager animator;
	public Sprite effectSprite = new Sprite(); // status overlays, /r/spr/22.spr
	public SpriteBank sprites;
	public TileMath map;
	public Screen screen;
	public EntityPool entityPool;

	// ---- state stacks: group g's states on target t, enter pending while BoardData.cells[g][s] == -1

	public final void replaceState(int g, Target t, int s) {
		// Marks the state's enter as pending even when s already is the top, so replacing a state
		// with itself re-enters it.
		t.stack[t.index] = s;
		BoardData.cells[g][s] = -1;
	}

	public final void pushState(int g, Target t, int s) {
		// The state below keeps its stack entry and its frame count. Only the new top is marked
		// pending.
		t.index++;
		replaceState(g, t, s);
	}

	public final void popState(int g, Target t) {
		// The index never goes below 0. Popping the bottom state re-enters it, and any revealed
		// state has its enter run again.
		if (t.index > 0)
			t.index--;
		BoardData.cells[g][t.stack[t.index]] = -1;
	}

	// the state under the top
	public static int stateBelow(int g, Target t) {
		// With only one entry, this returns that entry itself.
		return t.stack[t.index > 0 ? t.index - 1 : 0];
	}

	// ---- dialogs: buttons 0 one OK, 1 yes/no, 2 two labelled (setButtonLabel), -1 none

	public final void openDialog(ArchiveSlot d, boolean f, int w, int h, String title, String text, int buttons) {
		d.title = title;
		d.text = text;
		d.width = w;
		d.height = h;
		// -1 gives no buttons, 0 gives one, and any other value gives two. Labels are set here
		// only for 0 and 1. For 2, the caller sets them with setButtonLabel.
		d.buttonCount = buttons < 0 ? 0 : (buttons == 0 ? 1 : 2);
		// Each newly opened dialog starts with its first button selected.
		d.selection.code = 0;
		d.visible = true;
		if (buttons == 0) {
			d.buttons[0].label = "确定";
		} else if (buttons == 1) {
			d.buttons[0].label = "是";
			d.buttons[1].label = "否";
		}
	}

	public final void drawDialog(ArchiveSlot d, int x, int y) {
		graphics.reset();
		graphics.setStyle(Graphics2.rgb(31, 33, 63), 0, 16);
		// The background is filled first, then four 2-pixel border strips are drawn over its
		// edges.
		graphics.fillRect(x, y, d.width, d.height);
		graphics.setStyle(Graphics2.rgb(146, 109, 255), 0, 16);
		graphics.fillRect(x, y, d.width, 2);
		graphics.fillRect(x, y + d.height - 2, d.width, 2);
		graphics.fillRect(x, y, 2, d.height);
		graphics.fillRect(x + d.width - 2, y, 2, d.height);
		graphics.reset();
		// Body text starts 8 px below the top edge. A non-empty title moves it down a further 18
		// px.
		int top = y + 8;
		if (d.title != null && d.title.length() > 0) {
			textRenderer.setColor(Graphics2.rgb(182, 219, 85));
			textRenderer.drawAligned(x + d.width / 2, top, d.title, 1, 0);
			top += 18;
		}
		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.setMaxWidth(d.width - 16);
		if (d.text != null)
			textRenderer.drawFitted(d.text, x + 8, top, null, 0);
		int gap = 8;
		int bx = x + d.width / 2;
		// The buttons' bottom edge sits 8 px above the dialog's bottom edge. Button 0's height
		// places both buttons.
		int by = y + d.height - 8 - d.buttons[0].height;
		if (d.buttonCount == 1) {
			drawLine(d.buttons[0], bx - d.buttons[0].width / 2, by, true);
		} else if (d.buttonCount == 2) {
			// Both buttons sit around the centre with an 8 px gap. For example, with x 0, width
			// 176 and buttons 60 wide, bx is 88: the first starts at 24 and the second at 92.
			drawLine(d.buttons[0], bx - gap / 2 - d.buttons[0].width, by, d.selection.code == 0);
			drawLine(d.buttons[1], bx + gap / 2, by, d.selection.code == 1);
		}
	}

	public final void handleKey(ArchiveSlot d, KeyEvent e) {
		// Dialogs with one button or none ignore keys. Only left and right move the selection
		// between the two buttons.
		if (d.buttonCount < 2)
			return;
		if (e.code == -3 || e.code == Canvas.KEY_NUM4)
			d.selection.code = 0;
		else if (e.code == -4 || e.code == Canvas.KEY_NUM6)
			d.selection.code = 1;
	}

	// moves the list's selection and keeps it among the rows shown
	public final void handleKey(ListCursor l, KeyEvent e) {
		if (l.count == 0)
			return;
		if (e.code == -1 || e.code == Canvas.KEY_NUM2)
			stepSelectionClamped(l.selected, l.count, false);
		else if (e.code == -2 || e.code == Canvas.KEY_NUM8)
			stepSelectionClamped(l.selected, l.count, true);
		// Scrolls so the selection stays among the visible rows. For example, with firstRow 0,
		// visibleRows 5 and the selection moving to 5, firstRow becomes 1.
		if (l.selected.code < l.firstRow)
			l.firstRow = l.selected.code;
		else if (l.selected.code >= l.firstRow + l.visibleRows)
			l.firstRow = l.selected.code - l.visibleRows + 1;
	}

	public final void handleKey(ScrollBar s, KeyEvent e) {
		// The position stays within 0..count-1.
		if (e.code == -1 || e.code == Canvas.KEY_NUM2) {
			if (s.position > 0)
				s.position--;
		} else if (e.code == -2 || e.code == Canvas.KEY_NUM8) {
			if (s.position < s.count - 1)
				s.position++;
		}
	}

	public static void setButtonSize(TextLine b, int w, int h) {
		b.width = w;
		b.height = h;
	}

	public static void setButtonSizes(TextLine[] b, int w, int h) {
		for (int i = 0; i < b.length; i++)
			setButtonSize(b[i], w, h);
	}

	public final void setButtonLabel(TextLine b, int w, int h, String label) {
		setButtonSize(b, w, h);
		b.label = label;
	}

	public final void drawLine(TextLine b, int x, int y, boolean selected) {
		drawTab(x, y, b.width, b.height, selected ? 0 : 1, selected);
		textRenderer.setColor(selected ? Graphics2.rgb(255, 255, 255) : Graphics2.rgb(31, 33, 63));
		// The label is centred vertically on the assumption that text is 12 px high.
		textRenderer.drawAligned(x + b.width / 2, y + (b.height - 12) / 2, b.label, 1, 0);
	}

	// ---- menu drawing

	public final void clearScreen() {
		graphics.reset();
		graphics.setStyle(Graphics2.rgb(20, 22, 48), 0, 16);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		graphics.reset();
	}

	public final void drawImage(int x, int y, int w, int h, SpriteImage img, int sx, int sy, int anchor) {
		graphics.drawImage(x, y, w, h, img, sx, sy, anchor);
	}

	public final void drawImage(SpriteImage img, int x, int y) {
		drawImage(x, y, 0, 0, img, 0, 0, 0);
	}

	// a bar: style 0 selected, 1 normal, 2 input box; hilite draws its frame
	public final void drawTab(int x, int y, int w, int h, int style, boolean hilite) {
		// The style indexes this array: 0 selected, 1 normal, 2 input box.
		int[] colors = { Graphics2.rgb(146, 109, 255), Graphics2.rgb(182, 190, 230), Graphics2.rgb(0, 0, 0) };
		graphics.reset();
		graphics.setStyle(colors[style], 0, 16);
		graphics.fillRect(x, y, w, h);
		if (hilite || style == 2) {
			graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
			graphics.fillRect(x, y, w, 1);
			graphics.fillRect(x, y + h - 1, w, 1);
			graphics.fillRect(x, y, 1, h);
			graphics.fillRect(x + w - 1, y, 1, h);
		}
		graphics.reset();
	}

	// the box a number is drawn in
	public final void drawPanel(int x, int y, int w, int h) {
		drawTab(x, y, w, h, 2, false);
	}

	// right-aligned at x, in the graphics' colour
	public final void drawNumber(int x, int y, int v) {
		textRenderer.setColor(graphics.getColor());
		textRenderer.drawAligned(x, y, String.valueOf(v), 2, 0);
	}

	public final void drawScrollBar(ScrollBar s, int x, int y) {
		// Each visible row is 19 px. For example, visible 5 gives height 95. With count 10 and
		// position 3, the thumb starts at y+28 and is max(4, 9) = 9 px tall.
		int height = 19 * s.visible;
		graphics.setStyle(Graphics2.rgb(72, 76, 149), 0, 16);
		graphics.fillRect(x, y, 4, height);
		if (s.count > 0) {
			graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
			graphics.fillRect(x, y + height * s.position / s.count, 4, Math.max(4, height / s.count));
		}
		graphics.reset();
	}

	public final void playCue(int id, int arg) {
		// arg is not passed on. The cue plays once, and because playTrack stops the current track
		// first, any music ends.
		audio.playTrack(id, false);
	}

	// ---- selection steppers

	// wraps around 0..count-1
	public static void stepSelection(KeyEvent sel, int count, boolean forward) {
		if (count <= 0)
			return;
		// Adding count before the modulo keeps the result non-negative when stepping back from 0.
		// For example, code 0, count 4, backward gives (-1+4)%4 = 3.
		sel.code = ((forward ? sel.code + 1 : sel.code - 1) + count) % count;
	}

	// stops at 0 and count-1
	public static void stepSelectionClamped(KeyEvent sel, int count, boolean forward) {
		// With count 0 or 1, the selection never moves.
		if (forward && sel.code < count - 1)
			sel.code++;
		else if (!forward && sel.code > 0)
			sel.code--;
	}

	public static void setFlag(KeyEvent k, boolean on) {
		k.code = on ? 1 : 0;
	}

	// new-game values of the script chunk
	public static void applyChunk(Chunk chunk) {
		// Every byte is zeroed and the length is reset to the full buffer.
		for (int i = 0; i < chunk.data.length; i++)
			chunk.data[i] = 0;
		chunk.length = chunk.data.length;
	}

	// ---- status effects of entities: timers[k].remaining > 0 while status k holds

	public static void resetStatus(Entity e) {
		for (int k = 0; k < e.timers.length; k++) {
			e.timers[k].remaining = 0;
			e.timers[k].ticks = 0;
		}
		e.stateHolder.reset();
	}

	public static boolean hasStatus(Entity e, int k) {
		// updateStatus lowers each running timer by one per call and stops at 0, so the status
		// ends after that many calls.
		return e.timers[k].remaining > 0;
	}

	public final void updateStatus(Entity e) {
		for (int k = 0; k < e.timers.length; k++)
			if (e.timers[k].remaining > 0)
				e.timers[k].remaining--;
	}

	public final void animateStatus(Entity e) {
		if (e.sprite != null)
			animator.advanceFrame(e.sprite, e.pose, true);
	}

	// 11 = damage (d.kind), 15 = walked off a ledge
	public final void postEvent(Entity from, Entity to, int event, ItemData d) {
		// Damage is 10 per kind, so kind 2 deals 20. Account.hurt only applies that amount to the
		// hero; any other entity counts it as one hit. Events other than 11 do nothing here.
		if (event == 11 && to != null)
			account.hurt(to, 10 * d.kind);
	}

	public static void prepareItem(ItemData it, int kind, Object source, boolean facing, int value) {
		it.kind = (byte) kind;
		it.flags = (byte) (facing ? 1 : 0);
		it.timer = value;
	}

	public static boolean isItemId(int id) {
		// Ids 1000 through 1569 are items.
		return id >= 1000 && id < 1570;
	}

	public static Object elementAt(EntityPool list, int i) {
		return list.items[i];
	}
}

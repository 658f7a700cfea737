final class TextBuffer {
	String a = ""; // notice text
	boolean b; // going to the ship
	boolean c; // notice pending
	boolean d; // debug keys
	int e; // fade level
	int f, g; // camera glide frames
	short h, i; // map origin
	short j, k; // scroll
	short l, m; // scroll target
	short n, o; // smoothed position
	int p; // phase
	int q; // tick
	int r, s; // story fade-ins
	KeyEvent t = new KeyEvent(0); // map
	KeyEvent u = new KeyEvent(0); // pause menu row
	Rect v = new Rect();
	Rect[] w = new Rect[4];
	Target x = new Target();
	Sprite y = new Sprite(); // world map sprite
	StatBlock z = new StatBlock(); // cursor
	StatBlock A = new StatBlock(); // story
	StatBlock B = new StatBlock(); // map marker
	StatBlock C = new StatBlock(); // hero marker
	ArchiveSlot D = new ArchiveSlot();

	TextBuffer() {
		for (int i = 0; i < w.length; i++)
			w[i] = new Rect();
	}
}

final class GameState {
	boolean paused;
	boolean dirty; // trial mode chosen
	int progress; // progress 0..10
	Rect[] cursors = new Rect[3];
	Rect[] rowRects = new Rect[8];
	Sprite titleSprite = new Sprite(); // title sprite
	StatBlock titlePose = new StatBlock();
	Target stateStack = new Target();
	ArchiveSlot dialog = new ArchiveSlot(); // dialog
	KeyEvent[] selections = new KeyEvent[22]; // selection per state
	int[] firstRows = new int[22];
	ListCursor list = new ListCursor();
	ScrollBar scrollBar = new ScrollBar();
	String[] ranks = new String[0]; // phone numbers from the ranking server, best first
	int[] giftTol = new int[0]; // gifts received: tol and sender
	String[] giftFrom = new String[0];

	/**
	 * Fills every cursor, row rectangle and selection up front, so no slot in these arrays is ever
	 * null when a screen reads it.
	 */
	GameState() {
		for (int i = 0; i < cursors.length; i++)
			cursors[i] = new Rect();
		for (int i = 0; i < rowRects.length; i++)
			rowRects[i] = new Rect();
		for (int i = 0; i < selections.length; i++)
			selections[i] = new KeyEvent(0);
	}
}

final class GameState {
	boolean paused;
	boolean dirty; // trial mode chosen
	int scene; // progress 0..10
	Rect[] cursors = new Rect[3];
	Rect[] sprites = new Rect[8];
	Sprite camera = new Sprite(); // title sprite
	StatBlock stats = new StatBlock();
	Target selectedItem = new Target();
	ArchiveSlot map = new ArchiveSlot(); // dialog
	KeyEvent[] inputEvents = new KeyEvent[22]; // selection per state
	int[] inputTimes = new int[22];
	ListCursor player = new ListCursor();
	ScrollBar inventory = new ScrollBar();
	String[] ranks = new String[0]; // phone numbers from the ranking server, best first
	int[] giftTol = new int[0]; // gifts received: tol and sender
	String[] giftFrom = new String[0];

	GameState() {
		for (int i = 0; i < cursors.length; i++)
			cursors[i] = new Rect();
		for (int i = 0; i < sprites.length; i++)
			sprites[i] = new Rect();
		for (int i = 0; i < inputEvents.length; i++)
			inputEvents[i] = new KeyEvent(0);
	}
}

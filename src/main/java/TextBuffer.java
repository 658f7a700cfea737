final class TextBuffer {
	String notice = ""; // notice text
	boolean goingToShip; // going to the ship
	boolean noticePending; // notice pending
	boolean debugKeys; // debug keys
	int fadeLevel; // fade level
	int scrollFrame, smoothFrame; // camera glide frames
	short originX, originY; // map origin
	short scrollX, scrollY; // scroll
	short scrollTargetX, scrollTargetY; // scroll target
	short smoothX, smoothY; // smoothed position
	int phase; // phase
	int tick; // tick
	int storyFade, titleFade; // story fade-ins
	KeyEvent selectedMap = new KeyEvent(0); // map
	KeyEvent menuRow = new KeyEvent(0); // pause menu row
	Rect shopBox = new Rect();
	Rect[] menuRects = new Rect[4];
	Target stateStack = new Target();
	Sprite mapSprite = new Sprite(); // world map sprite
	StatBlock cursorPose = new StatBlock(); // cursor
	StatBlock storyPose = new StatBlock(); // story
	StatBlock mapMarker = new StatBlock(); // map marker
	StatBlock heroMarker = new StatBlock(); // hero marker
	ArchiveSlot dialog = new ArchiveSlot();

	/**
	 * All four menu rectangles exist from construction, so no reader meets a null one.
	 */
	TextBuffer() {
		for (int i = 0; i < menuRects.length; i++)
			menuRects[i] = new Rect();
	}
}

/**
 * Tutorial popup state; shown counts the characters shown so far.
 */
final class ButtonState {
	boolean open; // tutorial popup open
	int phase; // opening phase 0..3
	int tutorial; // tutorial index
	KeyEvent shown = new KeyEvent(0); // characters shown
}

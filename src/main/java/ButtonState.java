final class ButtonState {
	boolean pressed; // tutorial popup open
	int kind; // opening phase 0..3
	int code; // tutorial index
	KeyEvent event = new KeyEvent(0); // characters shown
}

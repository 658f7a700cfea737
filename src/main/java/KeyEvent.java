final class KeyEvent {
	int code; // key code, selection index or counter

	KeyEvent(int value) {
		code = value;
	}
}

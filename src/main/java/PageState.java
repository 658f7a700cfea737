final class PageState {
	KeyEvent selected = new KeyEvent(0); // help topic shown
}

/**
 * topic.code indexes GameData's help titles and contents alike.
 */
final class PageState {
	KeyEvent topic = new KeyEvent(0); // help topic shown
}

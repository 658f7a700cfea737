/**
 * Holds one slot's display state: title, page and start index, button count, size, enabled and
 * visible flags, text, and two buttons that the constructor fills so neither entry starts null.
 */
final class ArchiveSlot {

	String title; // title text
	EffectPool slotData = new EffectPool();

	KeyEvent selection = new KeyEvent(0);

	int pageNumber;
	int startIndex;
	int buttonCount;

	int width;
	int height;

	boolean enabled;
	boolean visible;

	String text;
	TextLine[] buttons = new TextLine[2];

	ArchiveSlot() {
		for (int i = 0; i < buttons.length; i++)
			buttons[i] = new TextLine();
	}
}

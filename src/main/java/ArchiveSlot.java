final class ArchiveSlot {

	String title; // title text
	EffectPool slotData = new EffectPool();

	KeyEvent key = new KeyEvent(0);

	int pageNumber;
	int startIndex;
	int count;

	int width;
	int height;

	boolean enabled;
	boolean visible;

	String label;
	TextLine[] items = new TextLine[2];

	ArchiveSlot() {
		for (int i = 0; i < items.length; i++)
			items[i] = new TextLine();
	}
}

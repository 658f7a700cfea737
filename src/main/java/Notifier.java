/** A short message at the top of the play screen: 2 obtained an item, 5 the bag is full. */
final class Notifier {
	GameData gameData;
	String text = "";
	int timer;

	final void show(int kind, short itemId) {
		String name = itemId >= 2000 ? gameData.getEquipName(itemId - 2000) : gameData.getItemName(itemId - 1000);
		text = kind == 5 ? "背包已满：" + name : "获得 " + name;
		timer = 30;
	}

	final void tick() {
		if (timer > 0 && --timer == 0)
			text = "";
	}
}

/** The items of the save: equipping and the quick keys that use a stack. */
final class Inventory {
	Account account;

	final void add(ItemSlot slot) {
		if (slot != null)
			slot.equipped = true;
	}

	final void assign(ItemSlot slot, int key) {
		if (slot != null)
			slot.quickKey = key;
	}

	// Recomputes the hero's health limit from the equipped items
	final void refresh(boolean heal) {
		HeroStats stats = account.save.heroData;
		stats.maxHp = 100;
		for (int k = 0; k < account.save.items.length; k++) {
			ItemSlot slot = account.save.items[k];
			if (slot.id >= 2000 && slot.equipped)
				stats.maxHp += 10 * account.itemTable.getEquipPower(slot.id - 2000);
		}
		if (heal || stats.hp > stats.maxHp)
			stats.hp = stats.maxHp;
	}
}

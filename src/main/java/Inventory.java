/** The items of the save: equipping and the quick keys that use a stack. */
final class Inventory {
	Account account;

	/**
	 * A null slot is ignored; neither method touches any other slot.
	 */
	final void equip(ItemSlot slot) {
		if (slot != null)
			slot.equipped = true;
	}

	final void assign(ItemSlot slot, int key) {
		if (slot != null)
			slot.quickKey = key;
	}

	// Keeps the hero's health within its limit, or fills it up
	final void refresh(boolean heal) {
		HeroStats stats = account.save.heroData;
		// Without heal only an overflow is cut, e.g. hp 120 of 100 becomes 100.
		if (heal || stats.hp > stats.maxHp)
			stats.hp = stats.maxHp;
	}
}

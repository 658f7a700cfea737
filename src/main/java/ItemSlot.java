/**
 * One of the save's forty item slots; id 0 marks it empty.
 */
final class ItemSlot {
	short id; // 0 = empty
	short count;
	boolean equipped;
	int quickKey; // key that uses it, 0 = none
}

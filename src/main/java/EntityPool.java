/** A small list: its first size items are in use. */
final class EntityPool {
	Object[] items = new Object[16];
	int size;
}

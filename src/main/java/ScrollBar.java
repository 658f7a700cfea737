/**
 * Plain holder of three ints: position, count and visible.
 */
final class ScrollBar {
	int position;
	int count;
	int visible;
}

/**
 * A mutable rectangle: top-left corner, width and height.
 */
final class Rect {
	int x, y, w, h;
}

/**
 * Plain mutable record of a visibility flag, a step counter and a position.
 */
final class Marker {
	boolean visible;
	int step;
	int x, y;
}

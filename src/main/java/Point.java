/**
 * A mutable pair of integer coordinates.
 */
final class Point {
	int x, y;
}

/**
 * One map cell; all off-map points in TileMath share a single instance.
 */
final class TileState {
	byte content; // 0 empty, 1 and 2 solid, 3 hazard, 4 platform, 5 target
	boolean locked;
	int endingShown;
}

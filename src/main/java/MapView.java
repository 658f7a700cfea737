/**
 * Map view state: size, 32-pixel default tiles, scroll position, shake and per-cell tile states.
 */
final class MapView {
	boolean loaded;
	short rows, columns, tileWidth = 32, tileHeight = 32;
	short scrollCol, scrollRow, scrollOffsetX, scrollOffsetY, visibleCols, visibleRows, originX, originY;
	int shake;
	TileState[] cells = new TileState[0];
	TargetFlags targetFlags = new TargetFlags();
}

import java.io.DataInputStream;
import java.io.InputStream;

/** The stage map: tiles of /r/map/<stage>.map, the camera over them and pixel/tile conversions. */
public final class TileMath {
	public MapView view = new MapView();
	public short[][] spawns = new short[0][]; // class, sprite, tile x, tile y, item id
	private static TileState outside = new TileState();

	// Reads /r/map/<stage>.map, or /r/map/common.map when the stage has no map of its own
	public final boolean load(int stage) {
		InputStream in = getClass().getResourceAsStream("/r/map/" + stage + ".map");
		// With neither file present, in stays null, so the first read throws and the catch returns
		// false.
		if (in == null)
			in = getClass().getResourceAsStream("/r/map/common.map");
		try {
			DataInputStream data = new DataInputStream(in);
			// The map is built in a fresh view and swapped in only on success, so a broken file
			// leaves the old view in place.
			MapView v = new MapView();
			v.columns = data.readShort();
			v.rows = data.readShort();
			// Tile sizes are one unsigned byte, 0 to 255; a size of 0 throws in the divisions
			// below and fails the load.
			v.tileWidth = (short) data.readUnsignedByte();
			v.tileHeight = (short) data.readUnsignedByte();
			// Cells are row-major: cell (col, row) is at row * columns + col.
			v.cells = new TileState[v.columns * v.rows];
			for (int i = 0; i < v.cells.length; i++) {
				v.cells[i] = new TileState();
				v.cells[i].content = data.readByte();
			}
			// The spawn count is unsigned, and each record takes 2 + 1 + 2 + 2 + 2 = 9 bytes.
			spawns = new short[data.readUnsignedShort()][5];
			for (int i = 0; i < spawns.length; i++) {
				spawns[i][0] = (short) data.readUnsignedShort();
				spawns[i][1] = (short) data.readUnsignedByte();
				spawns[i][2] = data.readShort();
				spawns[i][3] = data.readShort();
				spawns[i][4] = data.readShort();
			}
			data.close();
			// Two extra tiles cover the partial tiles at both edges while scrolled, e.g. 240 / 32
			// + 2 = 9 columns.
			v.visibleCols = (short) (GameCanvas.screenWidth / v.tileWidth + 2);
			v.visibleRows = (short) (GameCanvas.screenHeight / v.tileHeight + 2);
			v.loaded = true;
			view = v;
			return true;
		} catch (Exception e) {
			GameCanvas.log("map " + stage + ": " + e);
			return false;
		}
	}

	/**
	 * Anything off the map reads as 0, empty.
	 */
	public final int tileAt(MapView v, int col, int row) {
		if (col < 0 || row < 0 || col >= v.columns || row >= v.rows)
			return 0;
		return v.cells[row * v.columns + col].content;
	}

	// the feet stand on every tile but empty ones
	public static boolean isSolid(int tile) {
		return tile != 0;
	}

	// a jump goes up through empty tiles and platforms
	public static boolean isOpen(int tile) {
		return tile == 0 || tile == 4;
	}

	public static int toScreenX(MapView v, int x) {
		// Subtracts the scroll in whole tiles plus the offset, then adds the origin that carries
		// the shake.
		return x - v.scrollCol * v.tileWidth - v.scrollOffsetX + v.originX;
	}

	public static int toScreenY(MapView v, int y) {
		return y - v.scrollRow * v.tileHeight - v.scrollOffsetY + v.originY;
	}

	public static int tileCenterX(MapView v, int tx) {
		return tx * v.tileWidth + v.tileWidth / 2;
	}

	public static TileState cellAt(MapView v, int px, int py) {
		// A small negative px truncates to column 0, so the sign is checked on px rather than on
		// col.
		int col = px / v.tileWidth, row = py / v.tileHeight;
		if (px < 0 || py < 0 || col >= v.columns || row >= v.rows)
			return outside;
		return v.cells[row * v.columns + col];
	}

	public static int tileTypeAt(MapView v, int px, int py) {
		return cellAt(v, px, py).content;
	}

	public static void startShake(MapView v, int frames) {
		v.shake = frames;
	}

	// true when a target tile (5) lies within r pixels of (x, y)
	public final boolean isTargetNear(MapView v, int x, int y, int r) {
		// Samples every half tile across a square of side 2r, so no tile inside the square is
		// stepped over.
		for (int py = y - r; py <= y + r; py += v.tileHeight / 2)
			for (int px = x - r; px <= x + r; px += v.tileWidth / 2)
				if (tileTypeAt(v, px, py) == 5)
					return true;
		return false;
	}

	// Scrolls the view so that the entity stays in the middle of the screen
	public final void follow(Entity e) {
		MapView v = view;
		// The camera's left edge centres the entity and stays between 0 and the map width minus
		// the screen width.
		int x = clamp(e.posX + e.width / 2 - GameCanvas.screenWidth / 2, v.columns * v.tileWidth - GameCanvas.screenWidth);
		int y = clamp(e.posY + e.height / 2 - GameCanvas.screenHeight / 2, v.rows * v.tileHeight - GameCanvas.screenHeight);
		// Splits the pixel scroll into whole tiles and a remainder: 70 with 32-pixel tiles gives
		// column 2, offset 6.
		v.scrollCol = (short) (x / v.tileWidth);
		v.scrollOffsetX = (short) (x % v.tileWidth);
		v.scrollRow = (short) (y / v.tileHeight);
		v.scrollOffsetY = (short) (y % v.tileHeight);
		// The origin resets on every call, so a shake offset lasts one frame.
		v.originX = v.originY = 0;
		if (v.shake > 0) {
			v.shake--;
			// Alternates between 2 and -2 while the count runs down; the last frame, with shake at
			// 0, gives 2.
			v.originY = (short) ((v.shake & 1) == 0 ? 2 : -2);
		}
	}

	private static int clamp(int value, int max) {
		// A map smaller than the screen gives a negative max, and the scroll then stays 0.
		return value > max ? (max < 0 ? 0 : max) : (value < 0 ? 0 : value);
	}

	// Sky, then the tiles in view as plain cells
	public final void draw(Graphics2 g) {
		MapView v = view;
		g.reset();
		g.setStyle(Graphics2.rgb(96, 128, 176), 0, 16);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		for (int row = v.scrollRow; row < v.scrollRow + v.visibleRows; row++)
			for (int col = v.scrollCol; col < v.scrollCol + v.visibleCols; col++) {
				int tile = tileAt(v, col, row);
				// colors covers types 1 to 4; empty (0) and target (5) tiles are never drawn.
				if (tile == 0 || tile == 5)
					continue;
				int x = toScreenX(v, col * v.tileWidth), y = toScreenY(v, row * v.tileHeight);
				int[] colors = { 0, 0x7a5230, 0x5a5a5a, 0xc03020, 0x9a7040 };
				g.setStyle(colors[tile], 0, 16);
				// Platforms draw as a 6-pixel strip at the top of their cell.
				g.fillRect(x, y, v.tileWidth, tile == 4 ? 6 : v.tileHeight);
			}
		g.reset();
	}
}

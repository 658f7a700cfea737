/*
 * Builds stages in memory and checks hero movement: landing, walls, falling speed, jumping, pits
 * and clearing a region. stage resets the save, sets state 1, frees every used entity slot and
 * builds a MapView from digit strings. It then installs the spawn list, clears the account and
 * spawns the hero. hold presses a key on the canvas, runs idle frames and releases the key, so
 * movement comes from the held key and not from each frame's empty KeyEvent.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StageTest {

	// a play state on a map drawn with digits, the hero spawned standing on tile (x, y), spawn list given
	static GameEngine stage(int x, int y, short[][] spawns, String... rows) throws Exception {
		GameEngine engine = Phone.engine();
		engine.account.save = new SaveState();
		engine.state = 1;
		// Entities left by earlier tests are removed, so counts and hero lookups see only this
		// stage.
		for (int i = 0; i < 128; i++)
			if (engine.entities.entities[i].inUse)
				engine.entities.removeEntity(engine.entities.entities[i]);
		MapView v = new MapView();
		v.columns = (short) rows[0].length();
		v.rows = (short) rows.length;
		v.cells = new TileState[v.columns * v.rows];
		for (int i = 0; i < v.cells.length; i++) {
			v.cells[i] = new TileState();
			// Each digit becomes that tile's content at row i / columns and column i % columns,
			// the same row * columns + col layout TileMath reads.
			v.cells[i].content = (byte) (rows[i / v.columns].charAt(i % v.columns) - '0');
		}
		v.visibleCols = 9;
		v.visibleRows = 12;
		v.loaded = true;
		engine.map.view = v;
		engine.map.spawns = spawns;
		engine.account.clear();
		// Class 11 is spawned at tile (x, y); hero reads it back through account.hero.entity.
		engine.entities.spawnEntity(11, 0, x, y);
		return engine;
	}

	static Entity hero(GameEngine engine) {
		return engine.account.hero.entity;
	}

	// frames with a key held (0 = none)
	static void hold(GameEngine engine, int key, int frames) {
		if (key != 0)
			GameCanvas.instance.keyPressed(key);
		for (int i = 0; i < frames; i++)
			engine.frame(new KeyEvent(0));
		if (key != 0)
			GameCanvas.instance.keyReleased(key);
	}

	@Test
	public void theHeroLandsAndAWallStopsHim() throws Exception {
		GameEngine engine = stage(1, 3, new short[0][], "000000000", "000001000", "000001000", "111111111", "111111111");
		hold(engine, 0, 10);
		assertTrue(hero(engine).onGround);
		// The checks take tiles as 32 pixels: the feet rest at 3 * 32 - 1 = 95, above ground row
		// 3, and the wall in column 5 stops the right edge at 5 * 32 - 1 = 159.
		assertEquals(3 * 32 - 1, hero(engine).posY + hero(engine).height);
		hold(engine, -4, 40);
		assertEquals(5 * 32 - 1, hero(engine).posX + hero(engine).width);
	}

	@Test
	public void aFallThroughOpenAirGathersSpeed() throws Exception {
		GameEngine engine = stage(1, 3, new short[0][], "000000000", "000000000", "000000000", "111111111", "111111111");
		Entity hero = hero(engine);
		hero.posY = 0;
		hero.speedY = 2;
		hero.gravity = 1;
		// One stepAirborne call moves by the current speed, then adds gravity: posY 0 + 2 = 2 and
		// speedY 2 + 1 = 3.
		engine.entities.stepAirborne(hero);
		assertEquals(2, hero.posY);
		assertEquals(3, hero.speedY);
	}

	@Test
	public void aJumpClearsOneTile() throws Exception {
		// A block one tile high stands at column 3, row 2; holding -1 while walking right must
		// carry the hero over it, past x 128.
		GameEngine engine = stage(1, 3, new short[0][], "000000000", "000000000", "000100000", "111111111", "111111111");
		hold(engine, 0, 10);
		hold(engine, -4, 8);
		GameCanvas.instance.keyPressed(-1);
		hold(engine, -4, 20);
		GameCanvas.instance.keyReleased(-1);
		assertTrue(hero(engine).posX > 4 * 32);
	}

	@Test
	public void fallingIntoAPitCostsALifeAndRestarts() throws Exception {
		// Column 2 of rows 3 and 4 is empty and forms a pit; walking into it drops lives from 5 to
		// 4, keeps state 1 and leaves spawnTileX at 2.
		GameEngine engine = stage(1, 3, new short[0][], "000000000", "000000000", "000000000", "110111111", "110111111");
		hold(engine, 0, 10);
		assertEquals(5, engine.account.save.lives);
		hold(engine, -4, 30);
		assertEquals(4, engine.account.save.lives);
		assertEquals(1, engine.state);
		assertEquals(2, hero(engine).spawnTileX);
	}

	@Test
	public void theLastColumnClearsTheRegion() throws Exception {
		// Walking right from tile 5 for 30 frames reaches the last column, which switches to state
		// 4, marks region [0][0] cleared and opens [0][1].
		GameEngine engine = stage(5, 3, new short[0][], "000000000", "000000000", "000000000", "111111111", "111111111");
		hold(engine, -4, 30);
		assertEquals(4, engine.state);
		assertTrue(engine.account.save.regionCleared[0][0]);
		assertTrue(engine.account.save.regionOpen[0][1]);
	}
}

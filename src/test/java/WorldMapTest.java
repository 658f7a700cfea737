/*
 * Drives a fresh game to the world map with simulated key presses and checks map and region
 * selection, unlocking, saving from the pause menu and the ending; progress is read from the top
 * of the map's state stack.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WorldMapTest {

	// a new game's world map, notice and first story read
	private static GameEngine newGame() throws Exception {
		GameEngine engine = Phone.engine();
		engine.account.save = new SaveState();
		engine.setGameState(4);
		while (top(engine) != 0)
			Phone.press(engine, top(engine) == 5 && engine.worldMap.mapState.phase == 2 ? -5 : 0, -5);
		return engine;
	}

	private static int top(GameEngine engine) {
		Target t = engine.worldMap.mapState.stateStack;
		return t.stack[t.index];
	}

	@Test
	public void mapsStopAtTheEndsAndLockedRegionsAreNotEntered() throws Exception {
		GameEngine engine = newGame();
		SaveState save = engine.account.save;
		assertTrue(save.regionOpen[0][0]);
		// On map 0 a -3 leaves the selection at 0.
		Phone.press(engine, -3);
		assertEquals(0, engine.worldMap.mapState.selectedMap.code);
		Phone.press(engine, -4, -4, -3);
		assertEquals(1, engine.worldMap.mapState.selectedMap.code);
		Phone.press(engine, -5);
		assertEquals(0, top(engine));
		Phone.press(engine, -3, -5);
		assertEquals(3, top(engine));
		// With region 1 still locked the move is refused and region 0 stays; once opened, -4
		// reaches 1 and a further -4 stays there.
		Phone.press(engine, -4);
		assertEquals(0, save.region.code);
		save.regionOpen[0][1] = true;
		Phone.press(engine, -4);
		assertEquals(1, save.region.code);
		Phone.press(engine, -4);
		assertEquals(1, save.region.code);
	}

	@Test
	public void clearingTheLastRegionOfMap8OpensMap9() throws Exception {
		GameEngine engine = newGame();
		SaveState save = engine.account.save;
		// Index regionCounts[8] - 1 marks the last region of map 8.
		save.regionCleared[8][engine.worldMap.regionCounts[8] - 1] = true;
		engine.account.openEarned();
		assertTrue(save.mapOpen[9]);
		assertTrue(save.regionOpen[9][0]);
	}

	@Test
	public void thePauseMenuSavesToTheRecord() throws Exception {
		GameEngine engine = newGame();
		engine.account.save.money = 77;
		engine.worldMap.mapState.menuRow.code = 0;
		// Row 0 is chosen; record 2, read back, must hold the money set above and resume state 4,
		// the state newGame entered.
		Phone.press(engine, -7, -5);
		assertEquals(10, top(engine));
		SaveState saved = new SaveState();
		saved.loadState(ResourceManager.loadRecord(2), 0);
		assertEquals(77, saved.money);
		assertEquals(4, saved.resumeState);
	}

	@Test
	public void theLastChapterEndsTheGameAtTheTitle() throws Exception {
		GameEngine engine = newGame();
		engine.account.save.chapter = 7;
		engine.worldMap.showStory();
		// At most 60 presses, so a phase that never reaches 2 fails the test instead of hanging
		// it.
		for (int i = 0; i < 60 && engine.worldMap.mapState.phase != 2; i++)
			Phone.press(engine, 0);
		Phone.press(engine, -5);
		assertEquals(7, engine.state);
		assertTrue(engine.account.save.gameCompleted);
	}
}

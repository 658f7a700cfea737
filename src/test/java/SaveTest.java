/*
 * Checks how the play menu treats the save in record 2. Starting a new game over a save asks
 * first. Continuing restores the progress that was written. A 10-byte record leaves the SaveState
 * defaults.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SaveTest {

	// from the title to the play menu's item n, chosen
	private static GameEngine choose(int item) throws Exception {
		GameEngine engine = Phone.menu(0);
		engine.mainScreen.gameData.selections[2].code = item;
		Phone.press(engine, -5);
		return engine;
	}

	private static int top(GameEngine engine) {
		Target t = engine.mainScreen.gameData.stateStack;
		return t.stack[t.index];
	}

	@Test
	public void newGameOverASaveAsksFirst() throws Exception {
		// A one-byte record 2 counts as an existing save, so a new game stays in state 7 with 4 on
		// the stack until it is confirmed.
		ResourceManager.saveRecord(2, new byte[] { 1 });
		GameEngine engine = choose(1);
		assertEquals(7, engine.state);
		assertEquals(4, top(engine));
		Phone.press(engine, -5);
		assertEquals(2, top(engine));
		// Confirming reaches game state 4 and sets freshGameMark to 9.
		Phone.press(engine, -5, -3, -5);
		assertEquals(4, engine.state);
		assertEquals(9, engine.account.save.freshGameMark);
	}

	@Test
	public void aSaveContinuesWithItsProgress() throws Exception {
		GameEngine engine = Phone.engine();
		SaveState save = engine.account.save = new SaveState();
		save.mapId = 3;
		save.region.code = 2;
		save.chapter = 2;
		save.money = 500;
		save.lives = 3;
		save.regionOpen[3][2] = true;
		save.resumeState = 4;
		// The progress is written, then the in-memory save is replaced, so the asserts can pass
		// only if continuing reads the record back.
		engine.account.markSaved();
		engine.account.writeSave();
		engine.account.save = new SaveState();
		choose(0);
		save = engine.account.save;
		assertEquals(4, engine.state);
		assertEquals(3, save.mapId);
		assertEquals(2, save.region.code);
		assertEquals(2, save.chapter);
		assertEquals(500, save.money);
		assertEquals(3, save.lives);
		assertTrue(save.regionOpen[3][2]);
		// The world map selects the saved map id, 3.
		assertEquals(3, engine.worldMap.mapState.selectedMap.code);
	}

	@Test
	public void aShortRecordKeepsTheDefaults() throws Exception {
		// The record is too short to hold a save, so chapter stays 1 and money and mapId stay 0.
		ResourceManager.saveRecord(2, new byte[10]);
		GameEngine engine = choose(0);
		assertEquals(1, engine.account.save.chapter);
		assertEquals(0, engine.account.save.money);
		assertEquals(0, engine.account.save.mapId);
	}
}

/*
 * Plays short stages built by StageTest.stage, mostly on FLAT. Each test spawns the hero plus one
 * or two objects and holds keys for some frames. It then checks pickups, the bag limit, the gold
 * cap, tutorial scrolls, attack direction and contact damage.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StagePlayTest {
	/**
	 * Rows 3 and 4 are solid, so a hero spawned on tile row 3 lands with his feet on top of row 3.
	 */
	static final String[] FLAT = { "000000000", "000000000", "000000000", "111111111", "111111111" };

	/**
	 * Each spawn row is class, sprite, tile x, tile y and item id. The first row is class 11 at
	 * tile (1, 3), the class StageTest.stage spawns as the hero. The second row puts the given
	 * object at tile x on row 3.
	 */
	static short[][] spawns(int cls, int sprite, int x, int item) {
		return new short[][] { { 11, 0, 1, 3, 0 }, { (short) cls, (short) sprite, (short) x, 3, (short) item } };
	}

	/**
	 * Scans all 128 slots, and inUse skips freed ones.
	 */
	static int count(GameEngine engine, int type) {
		int n = 0;
		for (int i = 0; i < 128; i++)
			if (engine.entities.entities[i].inUse && engine.entities.entities[i].type == type)
				n++;
		return n;
	}

	static Entity find(GameEngine engine, int type) {
		for (int i = 0; i < 128; i++)
			if (engine.entities.entities[i].inUse && engine.entities.entities[i].type == type)
				return engine.entities.entities[i];
		return null;
	}

	@Test
	public void aPickedItemJoinsTheBagAndDoesNotComeBack() throws Exception {
		// Item 1012 lies at tile 3; holding -4 for 20 frames walks the hero right from tile 1 onto
		// it.
		GameEngine engine = StageTest.stage(1, 3, spawns(30, 0, 3, 1012), FLAT);
		StageTest.hold(engine, -4, 20);
		SaveState save = engine.account.save;
		assertEquals(6, engine.account.addItem(1012, 0).count);
		// The pickup sets bit value 2 in taken[0][0][0], and after startStage no class-30 entity
		// comes back.
		assertTrue((save.taken[0][0][0] & 2) != 0);
		StageTest.hold(engine, 0, 10);
		assertEquals(0, count(engine, 30));
		engine.account.startStage();
		assertEquals(0, count(engine, 30));
	}

	@Test
	public void aFullBagLeavesTheItemAndSaysSo() throws Exception {
		GameEngine engine = StageTest.stage(1, 3, spawns(30, 0, 3, 1002), FLAT);
		// Giving every empty slot of the 40 id 1001 fills the bag, so the item stays and a
		// bag-full notice appears.
		for (int k = 0; k < 40; k++)
			if (engine.account.save.items[k].id == 0)
				engine.account.save.items[k].id = 1001;
		StageTest.hold(engine, -4, 20);
		assertEquals(1, count(engine, 30));
		assertTrue(engine.account.notifier.text.startsWith("\u80cc\u5305\u5df2\u6ee1"));
	}

	@Test
	public void goldIsCappedAtOneBillion() throws Exception {
		GameEngine engine = StageTest.stage(1, 3, spawns(30, 0, 3, 1100), FLAT);
		// Adding the item's gold to 999999950 would pass 1000000000, and the total is capped at
		// exactly that.
		engine.account.save.money = 999999950;
		StageTest.hold(engine, -4, 20);
		assertEquals(1000000000, engine.account.save.money);
	}

	@Test
	public void aScrollOpensItsTutorialWhichTypesOutAndCloses() throws Exception {
		GameEngine engine = StageTest.stage(1, 3, spawns(30, 0, 3, 1504), FLAT);
		// mapId starts at 3 so the check below shows that closing the tutorial resets it to 0.
		engine.account.save.mapId = 3;
		StageTest.hold(engine, -4, 20);
		ButtonState popup = engine.codeEntry.popup;
		assertTrue(popup.open);
		assertEquals(4, popup.tutorial);
		assertTrue(engine.account.save.scrollsFound[4]);
		int length = engine.gameData.getTutorialText(4).length();
		// The text types out over frames; the first -5 shows all of it, and the second closes the
		// popup.
		assertTrue(popup.shown.code < length);
		Phone.press(engine, -5);
		assertTrue(popup.shown.code >= length);
		Phone.press(engine, -5);
		assertFalse(popup.open);
		assertEquals(0, engine.account.save.mapId);
		assertEquals(1, engine.account.save.flags.values[64]);
		assertFalse(engine.handler.isPaused());
	}

	@Test
	public void anAttackHitsTheMonsterInFrontAndNotTheOneBehind() throws Exception {
		GameEngine engine = StageTest.stage(2, 3, new short[][] { { 52, 3, 3, 3, 0 }, { 52, 3, 0, 3, 0 } }, FLAT);
		// With movesHorizontally cleared, WorldScene.updateEffect returns before patrol, so the
		// type-52 monsters stay at tiles 3 and 0, on either side of the hero at tile 2.
		for (int i = 0; i < 128; i++)
			engine.entities.entities[i].movesHorizontally = engine.entities.entities[i].type != 52;
		StageTest.hold(engine, 0, 8);
		// The hero is turned toward the monster at tile 3 before -5 attacks for 6 frames.
		StageTest.hero(engine).facingRight = true;
		StageTest.hold(engine, -5, 6);
		Entity front = null, behind = null;
		for (int i = 0; i < 128; i++) {
			Entity e = engine.entities.entities[i];
			if (e.inUse && e.type == 52) {
				if (e.posX > StageTest.hero(engine).posX)
					front = e;
				else
					behind = e;
			}
		}
		assertEquals(1, front.hitsTaken);
		assertEquals(0, behind.hitsTaken);
	}

	@Test
	public void aMonsterTouchCostsHealthOnceInAWhileAndTheLastHealthALife() throws Exception {
		GameEngine engine = StageTest.stage(2, 3, new short[][] { { 52, 3, 2, 3, 0 } }, FLAT);
		find(engine, 52).movesHorizontally = false;
		StageTest.hold(engine, 0, 8);
		// After 8 frames of contact, hp is 90. At 10 hp the next 10 frames cost nothing, which
		// shows the pause between hits. Within 15 more frames the last hp goes and lives drop from
		// 5 to 4.
		assertEquals(90, engine.account.save.heroData.hp);
		engine.account.save.heroData.hp = 10;
		StageTest.hold(engine, 0, 10);
		assertEquals(10, engine.account.save.heroData.hp);
		StageTest.hold(engine, 0, 15);
		assertEquals(4, engine.account.save.lives);
	}
}

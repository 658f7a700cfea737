/*
 * From game state 7 with selection 0, an idle frame leaves state 0 on top of the stack, and keys
 * -5 then -4 bring state 1 to the top and move the selection to 1.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void startShowsTitleThenMainMenu() throws Exception {
		GameEngine engine = Phone.engine();
		engine.setGameState(7);
		Target menu = engine.mainScreen.gameData.stateStack;
		engine.mainScreen.gameData.selections[1].code = 0;
		Phone.press(engine, 0);
		assertEquals(0, menu.stack[menu.index]);
		Phone.press(engine, -5, -4);
		assertEquals(1, menu.stack[menu.index]);
		assertEquals(1, engine.mainScreen.gameData.selections[1].code);
	}
}

/*
 * Drives the settings, help and exit screens, each opened through Phone.menu, and checks the top
 * of the state stack and the values each key changes. Key -7 returns each of these screens to
 * state 1. Settings changed by keys take effect at once and come back through loadSettings.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainMenuTest {

	private static int top(GameEngine engine) {
		Target t = engine.mainScreen.gameData.stateStack;
		return t.stack[t.index];
	}

	@Test
	public void settingsApplyAtOnceAndAreReadBackFromRecordZero() throws Exception {
		GameEngine engine = Phone.menu(2);
		engine.options.settings.selected.code = 0;
		engine.options.settings.values[2].code = 2;
		// Starting on row 0 with values[2] at 2, these keys leave values[2] at 1, which is read
		// back below, and set frameDelay to 75.
		Phone.press(engine, -2, -2, -3);
		assertEquals(75, engine.frameDelay);
		Phone.press(engine, -7);
		assertEquals(1, top(engine));
		// The value is overwritten with 3 first, so the check proves loadSettings restores the
		// stored 1 and not the in-memory value.
		engine.options.settings.values[2].code = 3;
		engine.options.loadSettings();
		assertEquals(1, engine.options.settings.values[2].code);
		assertEquals(75, engine.frameDelay);
	}

	@Test
	public void settingsStepsWrapAndTheSoundToggleSkipsZero() throws Exception {
		GameEngine engine = Phone.menu(2);
		engine.options.settings.selected.code = 0;
		engine.options.settings.values[0].code = 0;
		engine.options.settings.values[1].code = 1;
		// Value 0 wraps down to 4, the top of its 0..4 range.
		Phone.press(engine, -3);
		assertEquals(4, engine.options.settings.values[0].code);
		Phone.press(engine, -2, -4);
		assertEquals(2, engine.options.settings.values[1].code);
		// The sound value steps 1, 2, then back to 1 without taking 0, and audio.config.soundMode
		// follows it.
		Phone.press(engine, -4);
		assertEquals(1, engine.options.settings.values[1].code);
		assertEquals(1, engine.audio.config.soundMode);
	}

	@Test
	public void helpTurnsTopicsAroundTheEnds() throws Exception {
		GameEngine engine = Phone.menu(4);
		assertEquals(20, top(engine));
		assertEquals(14, engine.help.state.topic.code);
		// Help opens on topic 14; four -4 presses pass 17 and wrap to 0, and -3 wraps from 0 back
		// to 17.
		Phone.press(engine, -4, -4, -4, -4);
		assertEquals(0, engine.help.state.topic.code);
		Phone.press(engine, -3);
		assertEquals(17, engine.help.state.topic.code);
		Phone.press(engine, -7);
		assertEquals(1, top(engine));
	}

	@Test
	public void exitReturnsOnTheRightSoftKeyAndEndsOnTheLeft() throws Exception {
		GameEngine engine = Phone.menu(5);
		assertEquals(21, top(engine));
		Phone.press(engine, -7);
		assertEquals(1, top(engine));
		// Phone set exitRequested to stop the main loop, so it is cleared here and only the -5, -6
		// presses can set it again.
		GameCanvas.exitRequested = false;
		Phone.press(engine, -5, -6);
		assertTrue(GameCanvas.exitRequested);
	}
}

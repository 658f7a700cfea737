/**
 * Test helper: starts the game once, as a MIDlet in MicroEmulator's headless mode with record stores in
 * memory, stops its main loop at the title and hands its engine to the tests, which then run frames.
 */
final class Phone {
	private static GameEngine engine;

	static synchronized GameEngine engine() throws Exception {
		// The game starts once per JVM, and every test shares this engine and its state.
		if (engine == null) {
			org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--usesystemclassloader", "GameMidlet" });
			// Waits at most 200 × 50 ms = 10 s for state 7; exitRequested then stops the main
			// loop, and the 300 ms sleep lets it stop before the tests drive frames.
			for (int i = 0; i < 200 && (GameCanvas.instance == null || GameCanvas.instance.engine == null
					|| GameCanvas.instance.engine.state != 7); i++)
				Thread.sleep(50);
			GameCanvas.exitRequested = true;
			Thread.sleep(300);
			engine = GameCanvas.instance.engine;
		}
		return engine;
	}

	// one frame per key
	static void press(GameEngine engine, int... keys) {
		for (int i = 0; i < keys.length; i++)
			engine.frame(new KeyEvent(keys[i]));
	}

	// the title, then main-menu item n, opened
	static GameEngine menu(int item) throws Exception {
		GameEngine engine = engine();
		engine.setGameState(7);
		press(engine, -5);
		engine.mainScreen.gameData.selections[1].code = item;
		press(engine, -5);
		return engine;
	}
}

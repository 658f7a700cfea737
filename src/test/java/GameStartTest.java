import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void startReachesMainMenu() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--usesystemclassloader", "GameMidlet" });
		for (int i = 0; i < 100 && (GameCanvas.instance == null || GameCanvas.instance.engine == null || GameCanvas.instance.engine.state != 7); i++)
			Thread.sleep(100);
		GameEngine engine = GameCanvas.instance.engine;
		GameCanvas.exitRequested = true;
		Thread.sleep(500);
		System.out.println("after exit");
		ResourceManager.saveRecord(3, new byte[] {1,2,3});
		System.out.println("LOADED " + ResourceManager.loadRecord(3).length);
		engine.frame(new KeyEvent(-5));
		Target menu = engine.mainScreen.gameData.selectedItem;
		assertEquals(1, menu.stack[menu.index]);
	}
}

/*
 * Shows one help topic at a time from GameData's title and content tables, with the current index
 * kept in PageState; handleKey steps that index and draw renders the topic it points to.
 */
import javax.microedition.lcdui.Canvas;

/** Help viewer: shows one of GameData's help topics; left and right turn the topics. */
public final class PhoneDialog {
	public PageState state = new PageState();
	public GameData gameData;
	public Game game;
	public GameEngine engine;
	public Graphics2 graphics;
	public TextRenderer textRenderer;

	public final void setTopic(int topic) {
		state.topic.code = topic;
	}

	/**
	 * The negative codes grouped with keys 4 and 2 step back and those with 6 and 8 step forward,
	 * through Game.stepSelection over the title count. The method always returns false.
	 */
	public final boolean handleKey(KeyEvent event) {
		switch (event.code) {
		case -3:
		case Canvas.KEY_NUM4:
		case -1:
		case Canvas.KEY_NUM2:
			Game.stepSelection(state.topic, gameData.help.titles.length, false);
			break;
		case -4:
		case Canvas.KEY_NUM6:
		case -2:
		case Canvas.KEY_NUM8:
			Game.stepSelection(state.topic, gameData.help.titles.length, true);
			break;
		}
		return false;
	}

	// Draws the topic: its title, the text and its number
	public final void draw() {
		int topic = state.topic.code;
		int left = engine.centerX - 100;
		int top = engine.centerY - 100;
		game.drawTab(left, top, 200, 17, 0, true);
		textRenderer.setColor(Graphics2.rgb(31, 33, 63));
		textRenderer.drawAligned(engine.centerX, top + 3, gameData.help.titles[topic], 1, 0);
		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.setMaxWidth(196);
		// The text wraps at 196 pixels inside the 200-wide box, and the footer shows topic + 1, so
		// topic 0 reads "< 1 >".
		textRenderer.drawWrapped(gameData.help.contents[topic], left + 2, top + 30, 0, textRenderer.layout.color, 0);
		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(engine.centerX, engine.centerY + 100, "< " + (topic + 1) + " >", 1, 0);
	}
}

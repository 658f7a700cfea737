/*
 * Builds every shared object once, wires each screen and subsystem to the instances it needs, then
 * drives the game one frame at a time. start loads the font and data tables and enters the title
 * state. setGameState switches between the title, the world map and the two play states, either
 * resetting the target screen or loading a stage. frame hands each tick to the board runner for
 * the menu screens, or to play for stages; while the gift shop is open it is run over the main
 * screen's current state instead. Play ends when the account reports an outcome, which either
 * returns to the world map or restarts the same state.
 */
import javax.microedition.lcdui.Display;

/**
 * The top-level state machine (1 play, 4 world map, 5 ship, 7 title and main menu, and the gift shop over
 * them), one frame of it at a time, and the wiring of the screens to their shared objects.
 */
public final class GameEngine {
	public int centerX, centerY; // screen centre
	public int frameDelay = 50; // ms per frame
	public static boolean settingsOpen; // the settings are open
	public int state;
	public boolean giftShop; // group 10 is shown over the state

	public GameCanvas canvas;
	public Graphics2 graphics = new Graphics2();
	public TextRenderer textRenderer = new TextRenderer();
	public CacheManager images = new CacheManager();
	public AudioPlayer audio = new AudioPlayer();
	public Game game = new Game();
	public BoardData board = new BoardData();
	public SpriteManager animator = new SpriteManager();
	public Screen screen = new Screen();
	public TileMath map = new TileMath();
	public Geometry geometry = new Geometry();
	public Handler handler = new Handler();
	public Account account = new Account();
	public GameData gameData = new GameData();
	public EntityManager entities = new EntityManager();
	public OptionsMenu options = new OptionsMenu();
	public CodeEntry codeEntry = new CodeEntry();
	public PhoneDialog help = new PhoneDialog();
	public Icon icon = new Icon();
	public MainScreen mainScreen = new MainScreen();
	public GameScreen worldMap = new GameScreen();
	public GiftShopScreen giftShopScreen = new GiftShopScreen();
	public WorldScene world = new WorldScene();
	public HudScene hud = new HudScene();
	public SlotManager stage = new SlotManager();

	/**
	 * All subsystems share the single graphics, animator, map, screen and account instances made
	 * in the field initializers, so this wiring has to be complete before start is called.
	 */
	public GameEngine(GameCanvas canvas, Display display) {
		this.canvas = canvas;
		centerX = GameCanvas.screenWidth >> 1;
		centerY = GameCanvas.screenHeight >> 1;
		textRenderer.graphics = graphics;
		audio.display = display;
		animator.graphics = graphics;
		animator.images = images;

		game.graphics = graphics;
		game.textRenderer = textRenderer;
		game.audio = audio;
		game.account = account;
		game.animator = animator;
		// The game draws from the account's bank, the same sprite arrays that start fills below.
		game.sprites = account.bank;
		game.map = map;
		game.screen = screen;

		board.mainScreen = mainScreen;
		board.worldMap = worldMap;
		board.giftShopScreen = giftShopScreen;

		account.graphics = graphics;
		account.animator = animator;
		account.map = map;
		account.screen = screen;
		account.geometry = geometry;
		account.gameData = gameData;
		account.entities = entities;
		account.codeEntry = codeEntry;
		account.worldMap = worldMap;
		account.notifier.gameData = gameData;

		gameData.effects = new ScriptLoader();
		gameData.entities = entities;
		gameData.account = account;
		gameData.game = game;

		entities.animator = animator;
		entities.game = game;
		entities.account = account;
		entities.options = options;
		entities.gameData = gameData;
		entities.map = map;
		entities.handler = handler;
		entities.geometry = geometry;
		entities.graphics = graphics;
		entities.screen = screen;
		entities.stage = stage;
		entities.world = world;
		entities.hud = hud;

		world.animator = animator;
		world.monsterSprites = new ObjectPool();
		world.map = map;
		world.screen = screen;
		world.graphics = graphics;
		world.entities = entities;
		hud.world = world;
		hud.animator = animator;
		hud.map = map;
		hud.screen = screen;
		hud.graphics = graphics;
		hud.handler = handler;
		hud.entities = entities;
		stage.animator = animator;
		stage.map = map;
		stage.screen = screen;
		stage.graphics = graphics;
		stage.account = account;
		stage.audio = audio;
		stage.worldMap = worldMap;

		options.game = game;
		options.audio = audio;
		options.engine = this;
		options.graphics = graphics;
		options.textRenderer = textRenderer;
		options.images = images;
		options.storage = new ResourceManager();

		codeEntry.account = account;
		codeEntry.graphics = graphics;
		codeEntry.gameData = gameData;
		codeEntry.textRenderer = textRenderer;
		codeEntry.engine = this;
		codeEntry.handler = handler;

		help.gameData = gameData;
		help.game = game;
		help.engine = this;
		help.graphics = graphics;
		help.textRenderer = textRenderer;

		mainScreen.engine = this;
		mainScreen.battle = account;
		mainScreen.board = board;
		mainScreen.images = images;
		mainScreen.game = game;
		mainScreen.geometry = geometry;
		mainScreen.worldMap = worldMap;
		mainScreen.options = options;
		mainScreen.audio = audio;
		mainScreen.icon = icon;
		mainScreen.help = help;
		mainScreen.graphics = graphics;
		mainScreen.cursor = new CursorModel();
		mainScreen.animator = animator;
		mainScreen.textRenderer = textRenderer;

		worldMap.account = account;
		worldMap.board = board;
		worldMap.animator = animator;
		worldMap.game = game;
		worldMap.audio = audio;
		worldMap.graphics = graphics;
		worldMap.engine = this;
		worldMap.images = images;
		worldMap.textRenderer = textRenderer;
		worldMap.geometry = geometry;
		worldMap.screenLayer = new ScreenLayer();
		worldMap.options = options;
		worldMap.cursorModel = new CursorModel();
		worldMap.help = help;

		giftShopScreen.renderer = game;
		giftShopScreen.board = board;
		giftShopScreen.engine = this;
		giftShopScreen.images = images;
		giftShopScreen.graphics = graphics;
		giftShopScreen.textRenderer = textRenderer;
		giftShopScreen.icon = icon;
		giftShopScreen.account = account;
	}

	// Loads the font, the tables and the saved settings, then shows the title
	public final void start() {
		BitmapFont.instance = new BitmapFont();
		// A missing or bad font is only logged, and start goes on with the instance it has already
		// created.
		try {
			BitmapFont.instance.loadFont("r/font");
		} catch (Exception e) {
			GameCanvas.log("font: " + e);
		}
		// initObjects comes before the table loaders, and all of them finish before the first
		// state is set.
		gameData.initObjects();
		gameData.loadMonsters();
		gameData.loadSkills();
		gameData.loadItems();
		gameData.loadEquipments();
		gameData.loadSubEquipments();
		gameData.loadSubBasics();
		gameData.loadMissions();
		gameData.loadDictionary();
		gameData.loadTutorial();
		gameData.loadHelp();
		gameData.loadStages();
		gameData.loadQuests();
		options.loadSettings();
		// Sprite 21 goes into the bank's chest slot, and each listed id loads into the sprites
		// array at that same index, so sprite 8 lands in sprites[8].
		animator.loadSprite(21, account.bank.chest);
		int[] objects = { 3, 4, 8, 9, 13 };
		for (int i = 0; i < objects.length; i++)
			animator.loadSprite(objects[i], account.bank.sprites[objects[i]]);
		setGameState(7);
	}

	public final void setGameState(int s) {
		state = s;
		// Any state change drops the gift-shop overlay.
		giftShop = false;
		switch (s) {
		case 7:
			mainScreen.reset();
			break;
		case 4:
			worldMap.reset();
			// a chapter's story shows once, at the first world-map entry in it
			if (!account.save.storyFlags[account.save.chapter]) {
				account.save.storyFlags[account.save.chapter] = true;
				worldMap.showStory();
			}
			break;
		case 1:
		case 5:
			// The stage id packs the map and region together: map 3, region 2 gives stage 32.
			// boardShip sets map 9 and region 0, which gives stage 90.
			playStage(account.save.mapId * 10 + account.save.region.code);
			break;
		}
	}

	// Clears the entities, loads the stage's map and spawns the hero, who brings in the rest
	private void playStage(int stage) {
		// Every in-use entity is removed before the new map loads, so nothing from the previous
		// stage carries over.
		for (int i = 0; i < entities.entities.length; i++)
			if (entities.entities[i].inUse)
				entities.removeEntity(entities.entities[i]);
		map.load(stage);
		// Mode 0 unfreezes the handler in case a popup had paused the previous stage.
		handler.setMode(0);
		account.clear();
		// Only the first spawn entry of kind 11 is created; its next three values are passed on to
		// spawnEntity.
		for (int i = 0; i < map.spawns.length; i++)
			if (map.spawns[i][0] == 11) {
				entities.spawnEntity(11, map.spawns[i][1], map.spawns[i][2], map.spawns[i][3]);
				break;
			}
	}

	// Boards the ship: map 9, played as a stage
	public final void boardShip(int s) {
		account.save.mapId = 9;
		account.save.region.code = 0;
		setGameState(s);
	}

	// The gift shop (group 10) over the current screen, from its state s: 0 buys tol, 6 sends a gift
	public final void openGiftShop(int s) {
		// The tracker index is reset to 0 and the 13 cells of group 10 are set to -1 before
		// replaceState enters state s.
		Target t = giftShopScreen.gameState.tracker;
		t.index = 0;
		for (int i = 0; i < 13; i++)
			BoardData.cells[10][i] = -1;
		game.replaceState(10, t, s);
		giftShop = true;
	}

	public final void closeGiftShop() {
		giftShop = false;
	}

	// The key just handled is not seen again
	public final void clearKeys() {
		canvas.clearKeys();
	}

	// One frame: the key, then the state's logic, then its drawing
	public final void frame(KeyEvent key) {
		// The centre is recomputed every frame, so a change in screen size takes effect on the
		// next frame.
		centerX = GameCanvas.screenWidth >> 1;
		centerY = GameCanvas.screenHeight >> 1;
		// The style and alpha go back to opaque defaults each frame, so no setting carries over
		// from the previous frame's drawing.
		graphics.reset();
		graphics.setAlpha(0);
		if (giftShop) {
			// While the shop is open, the main screen's current state (the top of its stack) is
			// drawn underneath and group 10 runs with the key. The normal state does not run at
			// all.
			Target t = mainScreen.gameData.stateStack;
			board.drawState(6, t.stack[t.index], 0);
			board.run(10, giftShopScreen.gameState.tracker, key, this);
			return;
		}
		switch (state) {
		case 7:
			board.run(6, mainScreen.gameData.stateStack, key, this);
			break;
		case 4:
			board.run(9, worldMap.mapState.stateStack, key, this);
			break;
		case 1:
		case 5:
			play(key);
			break;
		}
	}

	// One frame of a stage: the tutorial popup or the entities, the end of the stage, then the drawing
	private void play(KeyEvent key) {
		// Held keys are read into the account every frame, separately from the single key event.
		account.keys = canvas.readKeys();
		// An open popup takes the key and the entities do not update. Only when the popup is
		// closed do the quick-slot key and the entity update run.
		if (codeEntry.popup.open) {
			codeEntry.advance();
			codeEntry.handleKey(key);
		} else {
			// The mode is reset to 0 here, so a pause lasts only while the popup is open.
			if (handler.isPaused())
				handler.setMode(0);
			account.useQuickSlot(key.code);
			entities.updateActiveEntities();
		}
		SaveState save = account.save;
		if (account.outcome == 1) {
			// Progress is recorded only in state 1; state 5 returns to the map without it.
			// Example: on a map with 4 regions, first clearing region 3 while in chapter 2 moves
			// the save to chapter 3, and the chapter never goes past 7.
			if (state == 1) {
				// the last region of a map cleared for the first time opens the next chapter
				if (save.region.code == worldMap.regionCounts[save.mapId] - 1 && !save.regionWasCleared && save.chapter < 7)
					save.chapter++;
				save.regionCleared[save.mapId][save.region.code] = true;
				account.openEarned();
			}
			setGameState(4);
			return;
		} else if (account.outcome != 0) {
			// Outcome 2 re-enters the same state, which reloads its stage; any other nonzero
			// outcome goes to the world map.
			setGameState(account.outcome == 2 ? state : 4);
			return;
		}
		// Drawing happens only while the stage goes on: the map first, then the entities and the
		// HUD on top, and the popup last.
		map.draw(graphics);
		entities.drawAll();
		drawHud();
		if (codeEntry.popup.open)
			codeEntry.draw();
	}

	// health, lives, money and the last message
	private void drawHud() {
		SaveState save = account.save;
		// A 16-pixel bar across the top is filled at level 12, which is partly clear on the 0 to
		// 32 scale, as the HUD background.
		graphics.setStyle(0, 12, 16);
		graphics.fillRect(0, 0, GameCanvas.screenWidth, 16);
		graphics.setStyle(Graphics2.rgb(200, 40, 40), 0, 16);
		// The red health bar is 60 pixels wide at full health: hp 30 of 120 gives 60*30/120 = 15
		// pixels, and negative hp shows an empty bar.
		graphics.fillRect(4, 4, 60 * Math.max(save.heroData.hp, 0) / save.heroData.maxHp, 8);
		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.drawAligned(70, 2, "x" + save.lives + "  $" + save.money, 0, 0);
		// The notifier's text is centred under the bar and is empty once its timer has run out.
		textRenderer.drawAligned(centerX, 20, account.notifier.text, 1, 0);
	}
}

/*
 * Runs the title and front-end menus as a set of screen states kept on gameData.stateStack: each
 * state has an open method that prepares shared data, a draw method and a key handler that moves
 * between states with game.pushState, popState or replaceState. All of them share gameData's
 * selections, dialog, list, scroll bar and progress counter, so the open step must run before its
 * draw step, and a handler's saved selection is what the next open restores. The play menu and its
 * dialogs end in enterSaveSlot, which clears or reloads the save and hands control to the engine.
 * The ranking path asks, counts progress up to 10, fetches ranks and gifts, then shows the list,
 * the gifts and the balance in turn.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainScreen {

	public GameEngine engine;
	
	public Account battle;
	public BoardData board;
	public CacheManager images;
	public Game game;
	public Geometry geometry;
	public GameScreen worldMap;
	public OptionsMenu options;
	public AudioPlayer audio;

	public Icon icon;
	public PhoneDialog help;

	public GameCanvas canvas; // 游戏画面
	public Graphics2 graphics;
	public CursorModel cursor;
	
	Image[] logoImages;
	
	public SpriteManager animator;
	public TextRenderer textRenderer;
	public byte[] flags= new byte[]
	{ 6, 3, 1, 0, 0, 1, 3 };
	public GameState gameData = new GameState();
	
	Image exitImage;
	Image[] iconImages;
	/**
	 * Step of the two-press quit confirmation: 0 before the right soft key is pressed, 1 after.
	 */
	int quitStep;
	public MainScreen() {
		canvas = GameCanvas.instance;
	}

	public final void reset() {
		gameData.paused = false;

		// Marks columns 0 to 18 of board row 6 with -1.
		for (int i = 0; i < 19; i++) 
			BoardData.cells[6][i] = -1;
		

		Geometry.setRect(gameData.cursors[0], 0, 0, 0, 0);
		Geometry.setRect(gameData.cursors[1], 0, 0, 0, 0);
		Geometry.setRect(gameData.cursors[2], 0, 0, 0, 0);

		options.applySettings();

		// screen centre.
		engine.centerX = (GameCanvas.screenWidth >> 1);
		engine.centerY = (GameCanvas.screenHeight >> 1);

		animator.loadSprite(104, gameData.titleSprite);

		// Zeroing the stack index before the replace makes the title the only state, whatever
		// screens were open before.
		gameData.stateStack.index = 0;

		game.replaceState(6, gameData.stateStack, 0);
	}

	/**
	 * Either starts a fresh save (newGame) or restores the stored one, then picks the engine
	 * state; the stored record is chosen by the trial flag copied from gameData.dirty.
	 */
	private void enterSaveSlot(boolean newGame) {
		//  clear save data.
		battle.clear();

		if (newGame) {
			System.out
					.println("清空存档清空存档清空存档清空存档清空存档清空存档");

			battle.save = new SaveState();

			battle.clear();
			// The trial flag is copied into the new save after clear(), so clearing cannot undo
			// it.
			battle.save.trailMode = gameData.dirty;
			// Mark 9 flags a save that has never been played; the restore branch checks it.
			battle.save.freshGameMark = 9;

			Game.applyChunk(battle.saveHolder.chunk);

			engine.setGameState(4);
		} else {
			//  restore system data.
			battle.save.trailMode = gameData.dirty;
			battle.load();

			byte[] bytes;
			// Trial and full games keep their saves in separate records, 1 and 2.
			if (battle.save.trailMode)
				bytes = ResourceManager.loadRecord(1);
			else
				bytes = ResourceManager.loadRecord(2);
			if (bytes != null) {
				// loadState returns the offset just past the save fields; the remaining
				// chunk.length bytes from there are copied into the chunk.
				int offset = battle.save.loadState(bytes, 0);

				ResourceManager.copyBytes(bytes,
						battle.saveHolder.chunk.data, offset,
						battle.saveHolder.chunk.length);
			}
			// Example: a save with mark 9 and resumeState 4 still goes to state 1, because the
			// fresh-game mark is tested first; only a played save with resumeState 4 resumes in
			// state 4.
			if (battle.save.freshGameMark == 9) {
				engine.setGameState(1);
			} else if (battle.save.resumeState == 4) {
				engine.setGameState(4);
			} else
				engine.setGameState(1);
		}

		if (gameData.paused)
			game.playCue(83, 0);
	}

	/**
	 * enterSaveSlot sets the trial flag from gameData.dirty; this variant then forces it to true
	 * afterwards.
	 */
	private void enterSaveSlotWithFlag(boolean flag) {
		enterSaveSlot(flag);

		battle.save.trailMode = true;
	}

	public final void openTitle() {
		Sprite sprite = gameData.titleSprite;
		StatBlock pose = gameData.titlePose;
		// The layer pass only runs while the pose's action and frame are within the sprite's
		// counts; an invalid frame or layer is logged and skipped.
		if (pose.action < sprite.actionCount) {
			int action = animator.currentAction(sprite, pose);
			if (pose.frame < sprite.frameCounts[action]) {
				int color = animator.graphics.getColor();
				int alpha = animator.graphics.getAlpha();
				int level = animator.graphics.getLevel();
				int styleFlags = animator.graphics.getFlags();
				int frameIndex;
				if ((frameIndex = animator.validFrame(sprite, pose.action, pose.frame)) >= 0) {
					byte layers = sprite.frameLayerCounts[frameIndex];

					for (int layer = 0; layer < layers; layer++) {

						int layerIndex;
						if ((layerIndex = animator.findLayer(sprite, pose.action, pose.frame, layer)) < 0) {
							GameCanvas.log("pLayer < 0. i=" + layer);
						} else {

							animator.images.getImage(sprite.layerImages[layerIndex]);

							animator.graphics.setAlpha(sprite.layerAlphas[layerIndex] + alpha);

							// Style bit 0x20 is added only when the layer's alpha plus the current
							// alpha is above zero.
							if (sprite.layerAlphas[layerIndex] + alpha > 0) {

								animator.graphics.setStyle(color, level, styleFlags | 0x20);
							} else {
								animator.graphics.setStyle(color, level, styleFlags);
							}
						}
					}
				} else {
					GameCanvas.log("pFrame < 0");
				}
			}
		}

		gameData.progress = 0;

		audio.playTrack(0, true);

		// Screens lower than 320 pixels use action 3, others action 0; a 240x320 screen gets 0.
		if (GameCanvas.screenHeight < 320)
			animator.setAction(gameData.titleSprite, gameData.titlePose, 3);
		else
			animator.setAction(gameData.titleSprite, gameData.titlePose, 0);
	}

	/**
	 * Only the OK code leaves the title for state 1, but every event is reported as handled.
	 */
	public final boolean onTitleKey(KeyEvent event) {
		if (event.code == -5) {
			game.replaceState(6, gameData.stateStack, 1);
		}
		return true;
	}

	/**
	 * Sets the title sprite's action by screen height, then loads the two logo images once;
	 * drawMainMenu indexes logoImages, so this must run before it.
	 */
	public final void loadLogoImages() {
		if (GameCanvas.screenHeight < 320) {
			animator.setAction(gameData.titleSprite, gameData.titlePose, 5);
		} else {
			animator.setAction(gameData.titleSprite, gameData.titlePose, 2);
		}

		if (logoImages == null) {
			logoImages = new Image[2];
			for (int i = 0; i < logoImages.length; i++)
				try {
					logoImages[i] = Image.createImage("/r/logo/more" + i
							+ ".png");
				} catch (IOException error) {
					// A failed image stays null, and drawLogo skips null images.
					error.printStackTrace();
				}
		}
	}

	/**
	 * Maps a main-menu row to the image id of its label; any index not listed keeps 1555.
	 */
	public static int getTextId(int index) {
		int textId = 1555;
		switch (index) {
		case 0:
			textId = 1555;
			break;
		case 2:
			textId = 1556;
			break;
		case 3:
			textId = 1557;
			break;
		case 4:
			textId = 1553;
			break;
		case 5:
			textId = 1558;
			break;
		}
		return textId;
	}

	/**
	 * Draws image 1554 at (x, y) with one of two style and flag sets; drawMainMenu draws the
	 * unselected form and then the selected form at the same spot.
	 */
	public final void drawButton(int x, int y, boolean selected) {
		graphics.reset();
		if (selected) {
			graphics.setStyle(0, 32, 2112);

			game.drawImage(x, y, 0, 0,
					images.getImage(1554), 0,
					0, 0);
		} else {
			graphics.setStyle(0, 32, 64);

			game.drawImage(x, y, 0, 0,
					images.getImage(1554), 0,
					0, 2);
		}
	}

	/**
	 * Handles the main menu: the keys paired with 4 and 6 move among the six rows without passing
	 * the ends, OK opens the row's state, and only the OK path returns true.
	 */
	public final boolean onMainMenuKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -3:
		case Canvas.KEY_NUM4:
			Game.stepSelectionClamped(gameData.selections[1],
					6, false);
			break;

		case -4:
		case Canvas.KEY_NUM6:
			Game.stepSelectionClamped(gameData.selections[1],
					6, true);
			break;

		case -7:
		case -8:
			game.replaceState(6,
					gameData.stateStack, 0);
			break;

		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			switch (gameData.selections[1]
					.code) {
			case 0:
			{
				// Playing from the menu starts with the trial flags cleared; only the play menu's
				// third row sets them.
				gameData.dirty = false;
				battle.save.trailMode = false;

				game.pushState(6,
						gameData.stateStack, 2);
			}
				break;

			case 1:
				game.pushState(6,
						gameData.stateStack, 6);
				break;

			case 2: {
				// The music stops for the settings screen; onSettingsKey plays track 0 again and
				// clears settingsOpen when leaving.
				audio.stopMusic();

				GameEngine.settingsOpen = true;

				game.pushState(6,
						gameData.stateStack, 15);
			}
				break;

			case 3: {
				game.pushState(6,
						gameData.stateStack, 16);
			}
				break;

			case 4:
				game.pushState(6,
						gameData.stateStack, 20);
				help.setTopic(14);
				break;
			case 5:
				game.pushState(6,
						gameData.stateStack, 21);
				break;
			}
			return true;
		}

		return false;
	}

	/**
	 * Handles the play menu's three rows: the keys paired with 4 and 2 step back, those paired
	 * with 6 and 8 step forward.
	 */
	public final boolean onPlayMenuKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -3:
		case Canvas.KEY_NUM4:
			Game.stepSelection(gameData.selections[2], 3, false);
			break;

		case -2:
		case Canvas.KEY_NUM8:
			Game.stepSelection(gameData.selections[2], 3, true);
			break;

		case -4:
		case Canvas.KEY_NUM6:
			Game.stepSelection(gameData.selections[2], 3, true);
			break;

		case -1:
		case Canvas.KEY_NUM2:
			Game.stepSelection(gameData.selections[2], 3, false);
			break;

		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;

		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			switch (gameData.selections[2]
					.code) {
			// Continue: with no save the no-save prompt (state 3) opens, otherwise the stored save
			// is loaded as a full game.
			case 0:
				gameData.dirty = false;
				battle.save.trailMode = false;

				if (!battle.hasSave()) { // 如果没有系统数据
					// prompt no archive data

					game.pushState(6,
							gameData.stateStack, 3);
				} else {
					enterSaveSlot(false);

					battle.save.trailMode = false;
				}
				return true;

			// New game: with no save it starts at once after closing this menu; with a save it
			// asks first in state 4.
			case 1:
				if (!battle.hasSave()) { // 是否有档
					game.popState(6,
							gameData.stateStack);
					enterSaveSlot(true);
				} else {
					gameData.dirty = false;
					battle.save.trailMode = false;

					// prompt has archive data
					game.pushState(6,
							gameData.stateStack, 4);
				}
				return true;

			// Trial: the flags are set before state 5 opens, so its dialog and later handlers see
			// trial mode.
			case 2: {
				gameData.dirty = true;
				battle.save.trailMode = true;

				game.pushState(6,
						gameData.stateStack, 5);
			}
				return true;
			}
			break;
		}

		return false;
	}

	/**
	 * Maps a play-menu row 0 to 2 to label ids 1559 to 1561; any other index gets 1559.
	 */
	public static int getTextIdB(int index) {
		int textId = 1559;
		switch (index) {
		case 0:
			textId = 1559;
			break;
		case 1:
			textId = 1560;
			break;
		case 2:
			textId = 1561;
			break;
		}
		return textId;
	}

	/**
	 * Confirms the no-save prompt: OK closes it, and only the first button (selection 0) starts a
	 * new game, in trial form when gameData.dirty is set. Other keys move within the dialog.
	 */
	public final boolean onNoSaveKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);

			if (gameData.dialog.selection.code == 0) {
				if (gameData.dirty)
					enterSaveSlotWithFlag(true);
				else
					enterSaveSlot(true);
				return true;
			}
			break;

		default:
			game.handleKey(gameData.dialog, event);
		}

		return false;
	}

	/**
	 * Confirms overwriting: the trial form depends on the save's own trial flag, and after the new
	 * game starts the save's region code is set to 0.
	 */
	public final boolean onOverwriteKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);

			if (gameData.dialog.selection.code == 0) {
				if (battle.save.trailMode)
					enterSaveSlotWithFlag(true);
				else
					enterSaveSlot(true);

				battle.save.region.code = 0;
				return true;
			}
			break;

		default:
			game.handleKey(gameData.dialog, event);
		}

		return false;
	}

	/**
	 * After OK closes the dialog nothing more happens while the wallet's pendingCount is 0.
	 * Otherwise selection 0 asks to overwrite (state 4); any other selection loads the save in
	 * trial form, or opens the no-save prompt when none exists.
	 */
	public final boolean onPurchaseKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);

			if (battle.wallet.pendingCount == 0)
				break;

			boolean load2 = gameData.dialog.selection.code == 0;

			if (!load2) {

				if (battle.hasSave()) {
					enterSaveSlotWithFlag(false);
					return true;
				}

				game.pushState(6,
						gameData.stateStack, 3);
			} else
				game.pushState(6,
						gameData.stateStack, 4);

			break;
		default:
			game.handleKey(gameData.dialog, event);
		}

		return false;
	}

	/**
	 * Confirms the ranking connection: the first button opens the connection state 8, whose
	 * progress updateProgress drives.
	 */
	public final boolean onConnectKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);

			if (gameData.dialog.selection.code == 0) {
				game.pushState(6,
						gameData.stateStack, 8);
			}
			break;
		default:
			game.handleKey(gameData.dialog, event);
		}

		return false;
	}

	/**
	 * Draws the dialog centred, then a 138x6 bar whose inner fill is 136 * progress / 10 wide:
	 * progress 5 gives 68 pixels, 10 gives the full 136.
	 */
	public final void drawProgress() {
		game.drawDialog(gameData.dialog,
				engine.centerX - gameData.dialog.width / 2,
				engine.centerY - gameData.dialog.height / 2);

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.setMaxWidth(130);

		graphics.setStyle(0, 0, 16);
		graphics.fillRect(engine.centerX - 69, engine.centerY,
				138, 6);

		graphics.setStyle(Graphics2.rgb(146, 109, 255), 0,
				16);
		graphics.fillRect(engine.centerX - 69 + 1,
				engine.centerY + 1, 136 * gameData.progress / 10, 4);
	}

	/**
	 * Draws up to visibleRows ranking rows 19 pixels apart, starting at centerY - 49 with
	 * list.firstRow; row 0 is the player's own line, and row n shows n with ranks[n - 1], which is
	 * why openRankDialog counts ranks.length + 1 rows.
	 */
	public final void drawRanking() {
		int topY = engine.centerY - 59 + 10;

		int topX = engine.centerX - 71;

		game.clearScreen();

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(engine.centerX - 70,
				engine.centerY - 75,
				"순위", 0, 1);
		textRenderer.drawAligned(engine.centerX - 10,
				engine.centerY - 75, "전화번호", 0,
				1);
		
		graphics.setStyle(Graphics2.rgb(72, 76, 149), 0,
				16);
		graphics
				.fillRect(engine.centerX - 71, engine.centerY - 64 + 5,
						142, 1);
		graphics.setStyle(0, 0, 16);
		graphics
				.fillRect(engine.centerX - 71, engine.centerY - 63 + 5,
						142, 1);

		game.drawScrollBar(gameData.scrollBar,
				engine.centerX + 70, topY);

		for (int i = 0, ranking = gameData.list.firstRow; i < gameData.list.visibleRows; topY += 19, i++, ranking++) {
			game.drawTab(topX - 2, topY, 19, 17, (gameData.list.selected.code == ranking) ? 0 : 1, false);

			game.drawTab(topX + 21, topY, 116, 17, 
					(gameData.list.selected.code == ranking) ? 0	: 1,
					(gameData.list.selected.code == ranking));
			// update rankings cursor.
			Geometry.setRect(gameData.rowRects[i],
					topX - 2, topY, 139, 17);

			// The selected row and row 0 are drawn in white, all others in dark text.
			if ((gameData.list.selected.code == ranking) || (ranking == 0)) {
				textRenderer.setColor(Graphics2.rgb(255, 255, 255));
			} else {
				textRenderer.setColor(Graphics2.rgb(31, 33, 63));
			}

			if (ranking == 0) {
				String infoText = "내 순위 ";
				textRenderer.drawAligned(topX + 130,
						topY + 3, infoText,
						2, 1);
			} else {
				String topText = String.valueOf(ranking);
				textRenderer.drawAligned(topX + 7,
						topY + 3, topText,
						1, 1);
				textRenderer.drawAligned(topX + 26, topY + 3, gameData.ranks[ranking - 1], 0, 1);
			}
		}
	}

	/**
	 * OK only acts on row 0, opening the player's details (state 14); other keys move the list and
	 * scroll bar and store the new position in slot 9, which openRankDialog(9) restores.
	 */
	public final boolean onRankKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			if (gameData.selections[9].code == 0) {
				game.pushState(6,
						gameData.stateStack, 14);
			}
			break;
		default:
			game.handleKey(gameData.list, event);
			game.handleKey(gameData.scrollBar, event);
			gameData.selections[9] = gameData.list.selected;
			gameData.firstRows[9] = gameData.list.firstRow;
		}

		return false;
	}
	
	/**
	 * Back or OK closes this state; nothing else is handled.
	 */
	public final boolean onInfoKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);
			break;
		}

		return false;
	}

	/**
	 * Draws each visible gift row with its amount right-aligned at x + 35 and its sender
	 * right-aligned at x + 125; rows are read from firstRow + i, so firstRow + visibleRows must
	 * not pass the gift arrays' length.
	 */
	public final void drawGifts() {
		int topY = engine.centerY - 59 + 10;

		int topX = engine.centerX - 71;
		game.drawDialog(gameData.dialog,
				engine.centerX - gameData.dialog.width / 2,
				engine.centerY - gameData.dialog.height / 2);

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(engine.centerX - 70,
				engine.centerY - 75,
				"받은 톨", 0, 1);
		textRenderer.drawAligned(engine.centerX - 15,
				engine.centerY - 75, "선물보낸사람", 0,
				1);

		graphics.setStyle(Graphics2.rgb(72, 76, 149), 0,
				16);
		graphics
				.fillRect(engine.centerX - 71, engine.centerY - 64 + 5,
						142, 1);
		graphics.setStyle(0, 0, 16);
		graphics
				.fillRect(engine.centerX - 71, engine.centerY - 63 + 5,
						142, 1);

		for (int i = 0; i < gameData.list.visibleRows; topY += 19, i++) {
			String num = gameData.giftFrom[gameData.list.firstRow + i];
			game.drawTab(topX - 2, topY, 40, 17, 0, false);
			game.drawTab(topX + 40, topY, 96, 17, 0, false);

			textRenderer.setColor(Graphics2.rgb(255, 255, 255));

			String numName = String.valueOf(gameData.giftTol[gameData.list.firstRow + i]);
			textRenderer.drawAligned(topX + 35, topY + 3,
					numName, 2, 1);

			textRenderer.drawAligned(topX + 125, topY + 3,
					num, 2, 1);

		}
	}

	/**
	 * Closing the gift list with back or OK opens the balance (state 13); other keys scroll it and
	 * save the position in slot 11.
	 */
	public final boolean onGiftsKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);
			game.pushState(6,
					gameData.stateStack, 13);
			break;
		default:
			game.handleKey(gameData.list, event);
			game.handleKey(gameData.scrollBar, event);
			gameData.selections[11] = gameData.list.selected;
			gameData.firstRows[11] = gameData.list.firstRow;
		}

		return false;
	}

	/**
	 * Draws the same progress bar as drawProgress, on a cleared screen instead of over the dialog.
	 */
	public final void drawLoading() {
		game.clearScreen();

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.setMaxWidth(130);

		graphics.setStyle(0, 0, 16);
		graphics.fillRect(engine.centerX - 69, engine.centerY,
				138, 6);

		graphics.setStyle(Graphics2.rgb(146, 109, 255), 0,
				16);
		graphics.fillRect(engine.centerX - 69 + 1,
				engine.centerY + 1, 136 * gameData.progress / 10, 4);
	}

	/**
	 * Shows the currency name and the wallet balance in a centred dialog; updateProgress has
	 * already added received gifts to that balance.
	 */
	public final void drawBalance() {
		game.drawDialog(gameData.dialog,
				engine.centerX - gameData.dialog.width / 2,
				engine.centerY - gameData.dialog.height / 2);

		textRenderer.setMaxWidth(120);
		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(engine.centerX,
				engine.centerY - 15, icon.currencyName, 1,
				0);

		game.drawPanel(engine.centerX - 25,
				engine.centerY - 3 + 10, 51, 13);

		graphics
				.setStyle(Graphics2.rgb(255, 255, 255), 0,
						16);
		game.drawNumber(engine.centerX + 20,
				engine.centerY + 10, battle.wallet.balance);
	}

	/**
	 * Only OK closes the balance; the back keys are ignored here.
	 */
	public final boolean onBalanceKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);
			break;
		}

		return false;
	}

	public final void drawDetails() {
		// The score is fetched before drawing and shown only when row 0, the player's own line, is
		// selected.
		String scoreText = String.valueOf(RankingServer.score(RankingServer.CALLER));
		game.clearScreen();

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));

		graphics.setStyle(Graphics2.rgb(72, 76, 149), 0,
				16);
		graphics
				.fillRect(engine.centerX - 71, engine.centerY - 64 + 5,
						142, 1);
		graphics.setStyle(0, 0, 16);
		graphics
				.fillRect(engine.centerX - 71, engine.centerY - 63 + 5,
						142, 1);

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(engine.centerX,
				engine.centerY - 75,
				"상세 정보", 1,
				1);
		textRenderer.drawAligned(engine.centerX,
				engine.centerY - 40, "전화번호",
				1,
				1);

		textRenderer.drawAligned(engine.centerX,
				engine.centerY, "총 점수",
				1,
				1);

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));

		if (gameData.selections[9].code == 0) {
			textRenderer.drawAligned(engine.centerX,
					engine.centerY + 15, scoreText,
					1,
					1);
		} else {
			String phoneText = "";

			textRenderer.drawAligned(engine.centerX,
					engine.centerY - 40 + 15,
					phoneText, 1,
					1);

			String noScore = "";

			textRenderer.drawAligned(engine.centerX,
					engine.centerY + 15, noScore,
					1,
					1);
		}

		// The button's y works out to centerY + 60.
		game
				.drawLine(
						gameData.dialog.buttons[0],
						engine.centerX
								- gameData.dialog.buttons[0].width / 2,
						engine.centerY
								- 30
								+ 30
								+ 30
								+ 30,
						true);
	}

	/**
	 * Back closes the state; the keys paired with 4 and 6 call Game.setFlag on the help topic with
	 * false or true.
	 */
	public final boolean onControlsKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game
					.popState(
							6,
							gameData.stateStack);
			break;
		default:
			if (event.code != 0) {
				switch (event.code) {
				case -3:
				case Canvas.KEY_NUM4:
					Game.setFlag(help.state.topic, false);
					break;
				case -4:
				case Canvas.KEY_NUM6:
					Game.setFlag(help.state.topic, true);
					break;
				}
			}
		}

		return false;
	}

	/**
	 * Choosing the first button with OK restarts the MIDlet; back only closes the dialog.
	 */
	public final boolean onExitKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);

			if (gameData.dialog.selection.code == 0) {
				GameCanvas.restartMidlet();
			}
			break;
		default:
			game.handleKey(gameData.dialog, event);
		}

		return false;
	}

	/**
	 * Only OK closes this dialog; every other key, the back keys included, goes to dialog
	 * navigation.
	 */
	public final boolean onSaveKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);
			break;
		default:
			game.handleKey(gameData.dialog, event);
		}

		return false;
	}

	/**
	 * Loads the exit image and four icons once. A failed load leaves later icons null, and as the
	 * array is then not null it is not loaded again; loadUiImages shares these fields, so
	 * whichever runs first fixes the array length.
	 */
	public final void loadExitImages() {
		try {
			if (exitImage == null) {
				exitImage = Image.createImage("/r/logo/exit.png");
			}
			if (iconImages == null) {
				iconImages = new Image[4];
				for (int i = 0; i < iconImages.length; i++)
					iconImages[i] = Image.createImage("/r/logo/0" + i
							+ ".png");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Needs two presses to leave: the first right soft key moves to step 1, a second restarts the
	 * MIDlet; the left soft key closes the screen at step 0 or asks to exit at step 1.
	 */
	public final boolean onQuitConfirmKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7: // RIGHT SOFTKEY
			switch (quitStep) {
			case 0:
				quitStep = 1;
				break;
			case 1:
				GameCanvas.restartMidlet();
				break;
			}
			break;

		case -6: // LEFT SOFTKEY
			switch (quitStep) {
			case 0:
				game.popState(6,
						gameData.stateStack);

				quitStep = 0;
				break;
			case 1:
				GameCanvas.exitRequested = true;
				break;
			}
			break;
		}

		return false;
	}

	/**
	 * Same as loadExitImages but with two icons, the two drawQuit uses.
	 */
	public final void loadUiImages() {
		try {
			if (exitImage == null) {
				exitImage = Image.createImage("/r/logo/exit.png");
			}
			if (iconImages == null) {
				iconImages = new Image[2];
				for (int i = 0; i < iconImages.length; i++)
					iconImages[i] = Image.createImage("/r/logo/0" + i
							+ ".png");
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Single-step quit: the left soft key asks to exit, the right one closes the screen.
	 */
	public final boolean onQuitKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -6: // LEFT SOFTKEY
			GameCanvas.exitRequested = true;
			break;
		case -7: // RIGHT SOFTKEY
			game.popState(6,
					gameData.stateStack);
			break;
		}

		return false;
	}

	public final void drawSettings(int frame) {
		game.clearScreen();

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.drawAligned(engine.centerX,
				engine.centerY - 70, "游戏设定",
				4,
				0);

		options.drawMenu();
	}

	/**
	 * Back saves the settings, restarts track 0, clears settingsOpen and closes the screen; other
	 * keys go to the options menu, whose result is returned.
	 */
	public final boolean onSettingsKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
		{
			options.saveSettings();
			audio.playTrack(0, true);
			GameEngine.settingsOpen = false;

			game.popState(6,
					gameData.stateStack);
			break;
		}
		default:
			return options.handleEvent(event);
		}

		return false;
	}

	/**
	 * Back closes help; other keys go to the help dialog and its result is returned.
	 */
	public final boolean onHelpKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			game.popState(6,
					gameData.stateStack);
			break;
		default:
			return help.handleKey(event);
		}

		return false;
	}

	/**
	 * Only OK closes the details.
	 */
	public final boolean onDetailKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			game.popState(6,
					gameData.stateStack);
			break;
		}

		return false;
	}

	// state 0: the title sprite
	public final void drawTitle() {
		game.clearScreen();
		animator.draw(gameData.titleSprite, gameData.titlePose, engine.centerX, engine.centerY, false);
		// Each draw advances the title animation one frame, so the animation speed follows the
		// draw rate.
		animator.advanceFrame(gameData.titleSprite, gameData.titlePose, true);
	}

	private void drawLogo(Image image, int y, int anchor) {
		if (image != null)
			canvas.screenGraphics.drawImage(image, engine.centerX, y, Graphics.HCENTER | anchor);
	}

	// state 1: the six items, the selected one on its button, between the two logos
	public final void drawMainMenu() {
		// The menu is drawn over the animated title and needs loadLogoImages to have filled
		// logoImages.
		drawTitle();
		drawLogo(logoImages[0], 2, Graphics.TOP);
		drawLogo(logoImages[1], GameCanvas.screenHeight - 2, Graphics.BOTTOM);
		int top = engine.centerY - 75;
		for (int i = 0; i < 6; i++) {
			// Rows are 26 pixels apart from centerY - 75, so row 5 sits at centerY + 55; the label
			// is drawn 4 pixels lower.
			int y = top + i * 26;
			if (i == gameData.selections[1].code) {
				drawButton(engine.centerX, y, false);
				drawButton(engine.centerX, y, true);
				graphics.reset();
			}
			game.drawImage(engine.centerX, y + 4, 0, 0, images.getImage(getTextId(i)), 0, 0, 1);
		}
	}

	// state 2: continue, new game and trial over the main menu
	public final void drawPlayMenu() {
		drawMainMenu();
		// The play menu is a 140x90 panel over the main menu, its three rows starting at centerY -
		// 35.
		game.drawTab(engine.centerX - 70, engine.centerY - 45, 140, 90, 1, true);
		for (int i = 0; i < 3; i++) {
			int y = engine.centerY - 35 + i * 26;
			if (i == gameData.selections[2].code) {
				drawButton(engine.centerX, y, false);
				drawButton(engine.centerX, y, true);
				graphics.reset();
			}
			game.drawImage(engine.centerX, y + 4, 0, 0, images.getImage(getTextIdB(i)), 0, 0, 1);
		}
	}

	// states 3, 4 and 5: no save yet, overwrite the save, the trial
	public final void openPlayDialog(int state) {
		if (state == 5) {
			game.openDialog(gameData.dialog, false, 148, 110, "试玩版", "选择新游戏或继续游戏。", 2);
			game.setButtonLabel(gameData.dialog.buttons[0], 60, 19, "新游戏");
			game.setButtonLabel(gameData.dialog.buttons[1], 60, 19, "继续游戏");
			return;
		}
		if (state == 3)
			game.openDialog(gameData.dialog, false, 148, 110, "", "没有存档。/开始新游戏吗？", 1);
		else
			game.openDialog(gameData.dialog, false, 148, 110, "", "已有存档。/覆盖存档开始新游戏吗？", 1);
		Game.setButtonSizes(gameData.dialog.buttons, 47, 19);
		// Overwrite starts on the second button; handlers act only on selection 0, so an immediate
		// OK there cancels instead of erasing the save.
		gameData.dialog.selection.code = state == 4 ? 1 : 0;
	}

	public final void drawPlayDialog() {
		drawPlayMenu();
		game.drawDialog(gameData.dialog, engine.centerX - gameData.dialog.width / 2,
				engine.centerY - gameData.dialog.height / 2);
	}

	// states 6, 9, 11, 13, 14: the ranking's question, its list, the gifts received, the balance, my rank
	public final void openRankDialog(int state) {
		ListCursor list = gameData.list;
		switch (state) {
		case 6:
			game.openDialog(gameData.dialog, false, 148, 110, "", "랭킹에 접속합니다./접속하시겠습니까?", 1);
			Game.setButtonSizes(gameData.dialog.buttons, 47, 19);
			return;
		case 9:
		case 11:
			// The ranking list has one more row than ranks, for the player's line; example: 3
			// ranks give count 4 and, with the 6-row limit, 4 visible rows.
			list.count = state == 9 ? gameData.ranks.length + 1 : gameData.giftTol.length;
			list.selected = gameData.selections[state];
			list.firstRow = gameData.firstRows[state];
			list.visibleRows = Math.min(6, list.count);
			gameData.scrollBar.count = list.count;
			gameData.scrollBar.visible = list.visibleRows;
			gameData.scrollBar.position = list.selected.code;
			// The ranking list draws on a cleared screen, so it opens no dialog.
			if (state == 9)
				return;
			game.openDialog(gameData.dialog, false, 148, 170, "", "", 0);
			break;
		default:
			game.openDialog(gameData.dialog, false, 148, 100, "", "", 0);
		}
		Game.setButtonSize(gameData.dialog.buttons[0], 47, 19);
	}

	// state 8: the connection; at 10 the ranking server answers with its list and the gifts received
	public final void updateProgress() {
		// Called once per tick; the tenth call from 0 reaches 10 and connects.
		if (++gameData.progress < 10)
			return;
		gameData.ranks = RankingServer.connect(battle.save.money);
		Object[] gifts = RankingServer.received(RankingServer.CALLER);
		gameData.giftTol = new int[gifts.length];
		gameData.giftFrom = new String[gifts.length];
		for (int i = 0; i < gifts.length; i++) {
			Object[] gift = (Object[]) gifts[i];
			gameData.giftTol[i] = ((Integer) gift[0]).intValue();
			gameData.giftFrom[i] = (String) gift[1];
			// Each received gift's amount is added to the wallet balance.
			battle.wallet.balance += gameData.giftTol[i];
		}
		// The list replaces the connection state, and gifts are pushed above it, so closing gifts
		// and then the balance comes back to the list.
		game.replaceState(6, gameData.stateStack, 9);
		if (gifts.length > 0)
			game.pushState(6, gameData.stateStack, 11);
	}

	public final void openConnection() {
		// Progress restarts at 0 here; updateProgress does not reset it itself.
		gameData.progress = 0;
		game.openDialog(gameData.dialog, false, 148, 100, "", "랭킹 서버에 접속중입니다.", -1);
	}

	public final void drawMenuDialog() {
		drawMainMenu();
		game.drawDialog(gameData.dialog, engine.centerX - gameData.dialog.width / 2,
				engine.centerY - gameData.dialog.height / 2);
	}

	// state 14, my rank, also opens the gift shop: the left soft key buys tol, the right one sends a gift
	public final boolean onAccountKey(KeyEvent event) {
		if (event.code == -6 || event.code == -7) {
			// The left soft key opens the gift shop at 0, the right at 6; other keys act as in the
			// details screen.
			engine.openGiftShop(event.code == -6 ? 0 : 6);
			return true;
		}
		return onDetailKey(event);
	}

	public final void drawAccount() {
		drawDetails();
		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(4, GameCanvas.screenHeight - 16, "구매", 0, 0);
		textRenderer.drawAligned(GameCanvas.screenWidth - 4, GameCanvas.screenHeight - 16, "선물", 2, 0);
	}

	// states 16 and 20: a help topic
	public final void drawHelp() {
		game.clearScreen();
		help.draw();
	}

	// state 21: the exit picture and the two soft-key icons, left exits, right returns
	public final void drawQuit() {
		game.clearScreen();
		// The exit picture is centred vertically by drawing its top edge half its height above
		// centerY; this needs loadExitImages or loadUiImages to have run.
		drawLogo(exitImage, engine.centerY - exitImage.getHeight() / 2, Graphics.TOP);
		canvas.screenGraphics.drawImage(iconImages[0], 2, GameCanvas.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
		canvas.screenGraphics.drawImage(iconImages[1], GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2,
				Graphics.RIGHT | Graphics.BOTTOM);
	}
}

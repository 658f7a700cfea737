import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainScreen {

	public GameEngine navigator;
	
	public Account battle;
	public BoardData boardState;
	public CacheManager itemBank;
	public Game spritePainter;
	public Geometry renderer;
	public GameScreen resources;
	public OptionsMenu inputController;
	public AudioPlayer audioPlayer;

	public Icon menu;
	public PhoneDialog shop;

	public GameCanvas scene; // 游戏画面
	public Graphics2 graphics;
	public CursorModel cursor;
	
	Image[] logoImages;
	
	public SpriteManager mapView;
	public TextRenderer textRenderer;
	public byte[] flags= new byte[]
	{ 6, 3, 1, 0, 0, 1, 3 };
	public GameState gameData = new GameState();
	
	Image exitImage;
	Image[] iconImages;
	int state;
	public MainScreen() {
		scene = GameCanvas.instance;
	}

	public final void reset() {
		gameData.paused = false;

		for (int i = 0; i < 19; i++) 
			BoardData.cells[6][i] = -1;
		

		Geometry.setRect(gameData.cursors[0], 0, 0, 0, 0);
		Geometry.setRect(gameData.cursors[1], 0, 0, 0, 0);
		Geometry.setRect(gameData.cursors[2], 0, 0, 0, 0);

		inputController.applySettings();

		// screen centre.
		navigator.centerX = (GameCanvas.screenWidth >> 1);
		navigator.centerY = (GameCanvas.screenHeight >> 1);

		mapView.loadSprite(104, gameData.camera);

		gameData.selectedItem.index = 0;

		spritePainter.queueAction(6, gameData.selectedItem, 0);
	}

	private void enterSaveSlot(boolean newGame) {
		//  clear save data.
		battle.clear();

		if (newGame) {
			System.out
					.println("清空存档清空存档清空存档清空存档清空存档清空存档");

			battle.save = new SaveState();

			battle.clear();
			battle.save.trailMode = gameData.dirty;
			battle.save.freshGameMark = 9;

			Game.applyChunk(battle.saveHolder.chunk);

			navigator.setGameState(4);
		} else {
			//  restore system data.
			battle.save.trailMode = gameData.dirty;
			battle.load();

			byte[] bytes;
			if (battle.save.trailMode)
				bytes = ResourceManager.loadRecord(1);
			else
				bytes = ResourceManager.loadRecord(2);
			if (bytes != null) {
				int offset = battle.save.loadState(bytes, 0);

				ResourceManager.copyBytes(bytes,
						battle.saveHolder.chunk.data, offset,
						battle.saveHolder.chunk.length);
			}
			if (battle.save.freshGameMark == 9) {
				navigator.setGameState(1);
			} else if (battle.save.resumeState == 4) {
				navigator.setGameState(4);
			} else
				navigator.setGameState(1);
		}

		if (gameData.paused)
			spritePainter.playCue(83, 0);
	}

	private void enterSaveSlotWithFlag(boolean flag) {
		enterSaveSlot(flag);

		battle.save.trailMode = true;
	}

	public final void refreshView() {
		Sprite sprite = gameData.camera;
		StatBlock pose = gameData.stats;
		if (pose.action < sprite.actionCount) {
			int action = mapView.currentAction(sprite, pose);
			if (pose.frame < sprite.frameCounts[action]) {
				int color = mapView.graphics.getColor();
				int alpha = mapView.graphics.getAlpha();
				int level = mapView.graphics.getLevel();
				int styleFlags = mapView.graphics.getFlags();
				int frameIndex;
				if ((frameIndex = mapView.validFrame(sprite, pose.action, pose.frame)) >= 0) {
					byte layers = sprite.frameLayerCounts[frameIndex];

					for (int layer = 0; layer < layers; layer++) {

						int layerIndex;
						if ((layerIndex = mapView.findLayer(sprite, pose.action, pose.frame, layer)) < 0) {
							GameCanvas.log("pLayer < 0. i=" + layer);
						} else {

							mapView.images.getImage(sprite.layerImages[layerIndex]);

							mapView.graphics.setAlpha(sprite.layerAlphas[layerIndex] + alpha);

							if (sprite.layerAlphas[layerIndex] + alpha > 0) {

								mapView.graphics.setStyle(color, level, styleFlags | 0x20);
							} else {
								mapView.graphics.setStyle(color, level, styleFlags);
							}
						}
					}
				} else {
					GameCanvas.log("pFrame < 0");
				}
			}
		}

		gameData.scene = 0;

		audioPlayer.playTrack(0, true);

		if (GameCanvas.screenHeight < 320)
			mapView.setAction(gameData.camera, gameData.stats, 3);
		else
			mapView.setAction(gameData.camera, gameData.stats, 0);
	}

	public final boolean onMenuKey(KeyEvent event) {
		if (event.code == -5) {
			spritePainter.queueAction(6, gameData.selectedItem, 1);
		}
		return true;
	}

	public final void loadLogoImages() {
		if (GameCanvas.screenHeight < 320) {
			mapView.setAction(gameData.camera, gameData.stats, 5);
		} else {
			mapView.setAction(gameData.camera, gameData.stats, 2);
		}

		if (logoImages == null) {
			logoImages = new Image[2];
			for (int i = 0; i < logoImages.length; i++)
				try {
					logoImages[i] = Image.createImage("/r/logo/more" + i
							+ ".png");
				} catch (IOException error) {
					error.printStackTrace();
				}
		}
	}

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

	public final void drawButton(int x, int y, boolean selected) {
		graphics.reset();
		if (selected) {
			graphics.setStyle(0, 32, 2112);

			spritePainter.drawImage(x, y, 0, 0,
					itemBank.getImage(1554), 0,
					0, 0);
		} else {
			graphics.setStyle(0, 32, 64);

			spritePainter.drawImage(x, y, 0, 0,
					itemBank.getImage(1554), 0,
					0, 2);
		}
	}

	public final boolean onSelectKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -3:
		case Canvas.KEY_NUM4:
			Game.routeKeyAlt(gameData.inputEvents[1],
					6, false);
			break;

		case -4:
		case Canvas.KEY_NUM6:
			Game.routeKeyAlt(gameData.inputEvents[1],
					6, true);
			break;

		case -7:
		case -8:
			spritePainter.queueAction(6,
					gameData.selectedItem, 0);
			break;

		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			switch (gameData.inputEvents[1]
					.code) {
			case 0:
			{
				gameData.dirty = false;
				battle.save.trailMode = false;

				spritePainter.setTargetAction(6,
						gameData.selectedItem, 2);
			}
				break;

			case 1:
				spritePainter.setTargetAction(6,
						gameData.selectedItem, 6);
				break;

			case 2: {
				audioPlayer.stopMusic();

				GameEngine.debugMode = true;

				spritePainter.setTargetAction(6,
						gameData.selectedItem, 15);
			}
				break;

			case 3: {
				spritePainter.setTargetAction(6,
						gameData.selectedItem, 16);
			}
				break;

			case 4:
				spritePainter.setTargetAction(6,
						gameData.selectedItem, 20);
				shop.setSelected(14);
				break;
			case 5:
				spritePainter.setTargetAction(6,
						gameData.selectedItem, 21);
				break;
			}
			return true;
		}

		return false;
	}

	public final boolean onOptionKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -3:
		case Canvas.KEY_NUM4:
			Game.stepSelection(gameData.inputEvents[2], 3, false);
			break;

		case -2:
		case Canvas.KEY_NUM8:
			Game.stepSelection(gameData.inputEvents[2], 3, true);
			break;

		case -4:
		case Canvas.KEY_NUM6:
			Game.stepSelection(gameData.inputEvents[2], 3, true);
			break;

		case -1:
		case Canvas.KEY_NUM2:
			Game.stepSelection(gameData.inputEvents[2], 3, false);
			break;

		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;

		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			switch (gameData.inputEvents[2]
					.code) {
			case 0:
				gameData.dirty = false;
				battle.save.trailMode = false;

				if (!battle.hasSave()) { // 如果没有系统数据
					// prompt no archive data

					spritePainter.setTargetAction(6,
							gameData.selectedItem, 3);
				} else {
					enterSaveSlot(false);

					battle.save.trailMode = false;
				}
				return true;

			case 1:
				if (!battle.hasSave()) { // 是否有档
					spritePainter.moveTarget(6,
							gameData.selectedItem);
					enterSaveSlot(true);
				} else {
					gameData.dirty = false;
					battle.save.trailMode = false;

					// prompt has archive data
					spritePainter.setTargetAction(6,
							gameData.selectedItem, 4);
				}
				return true;

			case 2: {
				gameData.dirty = true;
				battle.save.trailMode = true;

				spritePainter.setTargetAction(6,
						gameData.selectedItem, 5);
			}
				return true;
			}
			break;
		}

		return false;
	}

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

	public final boolean onBackKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);

			if (gameData.map.selection.code == 0) {
				if (gameData.dirty)
					enterSaveSlotWithFlag(true);
				else
					enterSaveSlot(true);
				return true;
			}
			break;

		default:
			spritePainter.handleKey(gameData.map, event);
		}

		return false;
	}

	public final boolean onSlotKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);

			if (gameData.map.selection.code == 0) {
				if (battle.save.trailMode)
					enterSaveSlotWithFlag(true);
				else
					enterSaveSlot(true);

				battle.save.region.code = 0;
				return true;
			}
			break;

		default:
			spritePainter.handleKey(gameData.map, event);
		}

		return false;
	}

	public final boolean onPurchaseKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);

			if (battle.wallet.pendingCount == 0)
				break;

			boolean load2 = gameData.map.selection.code == 0;

			if (!load2) {

				if (battle.hasSave()) {
					enterSaveSlotWithFlag(false);
					return true;
				}

				spritePainter.setTargetAction(6,
						gameData.selectedItem, 3);
			} else
				spritePainter.setTargetAction(6,
						gameData.selectedItem, 4);

			break;
		default:
			spritePainter.handleKey(gameData.map, event);
		}

		return false;
	}

	public final boolean onSettingKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);

			if (gameData.map.selection.code == 0) {
				spritePainter.setTargetAction(6,
						gameData.selectedItem, 8);
			}
			break;
		default:
			spritePainter.handleKey(gameData.map, event);
		}

		return false;
	}

	public final void drawProgress() {
		spritePainter.drawDialog(gameData.map,
				navigator.centerX - gameData.map.width / 2,
				navigator.centerY - gameData.map.height / 2);

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.setMaxWidth(130);

		graphics.setStyle(0, 0, 16);
		graphics.fillRect(navigator.centerX - 69, navigator.centerY,
				138, 6);

		graphics.setStyle(Graphics2.rgb(146, 109, 255), 0,
				16);
		graphics.fillRect(navigator.centerX - 69 + 1,
				navigator.centerY + 1, 136 * gameData.scene / 10, 4);
	}

	public final void drawRanking() {
		int topY = navigator.centerY - 59 + 10;

		int topX = navigator.centerX - 71;

		spritePainter.clearScreen();

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(navigator.centerX - 70,
				navigator.centerY - 75,
				"순위", 0, 1);
		textRenderer.drawAligned(navigator.centerX - 10,
				navigator.centerY - 75, "전화번호", 0,
				1);
		
		graphics.setStyle(Graphics2.rgb(72, 76, 149), 0,
				16);
		graphics
				.fillRect(navigator.centerX - 71, navigator.centerY - 64 + 5,
						142, 1);
		graphics.setStyle(0, 0, 16);
		graphics
				.fillRect(navigator.centerX - 71, navigator.centerY - 63 + 5,
						142, 1);

		spritePainter.drawScrollBar(gameData.inventory,
				navigator.centerX + 70, topY);

		for (int i = 0, ranking = gameData.player.buffer; i < gameData.player.mode; topY += 19, i++, ranking++) {
			spritePainter.drawTab(topX - 2, topY, 19, 17, (gameData.player.active.code == ranking) ? 0 : 1, false);

			spritePainter.drawTab(topX + 21, topY, 116, 17, 
					(gameData.player.active.code == ranking) ? 0	: 1,
					(gameData.player.active.code == ranking));
			// update rankings cursor.
			Geometry.setRect(gameData.sprites[i],
					topX - 2, topY, 139, 17);

			if ((gameData.player.active.code == ranking) || (ranking == 0)) {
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

	public final boolean onRankKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			if (gameData.inputEvents[9].code == 0) {
				spritePainter.setTargetAction(6,
						gameData.selectedItem, 14);
			}
			break;
		default:
			spritePainter.handleKey(gameData.player, event);
			spritePainter.handleKey(gameData.inventory, event);
			gameData.inputEvents[9] = gameData.player.active;
			gameData.inputTimes[9] = gameData.player.buffer;
		}

		return false;
	}
	
	public final boolean onInfoKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		}

		return false;
	}

	public final void drawWelcome() {
		int topY = navigator.centerY - 59 + 10;

		int topX = navigator.centerX - 71;
		spritePainter.drawDialog(gameData.map,
				navigator.centerX - gameData.map.width / 2,
				navigator.centerY - gameData.map.height / 2);

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(navigator.centerX - 70,
				navigator.centerY - 75,
				"받은 톨", 0, 1);
		textRenderer.drawAligned(navigator.centerX - 15,
				navigator.centerY - 75, "선물보낸사람", 0,
				1);

		graphics.setStyle(Graphics2.rgb(72, 76, 149), 0,
				16);
		graphics
				.fillRect(navigator.centerX - 71, navigator.centerY - 64 + 5,
						142, 1);
		graphics.setStyle(0, 0, 16);
		graphics
				.fillRect(navigator.centerX - 71, navigator.centerY - 63 + 5,
						142, 1);

		for (int i = 0; i < gameData.player.mode; topY += 19, i++) {
			String num = gameData.giftFrom[gameData.player.buffer + i];
			spritePainter.drawTab(topX - 2, topY, 40, 17, 0, false);
			spritePainter.drawTab(topX + 40, topY, 96, 17, 0, false);

			textRenderer.setColor(Graphics2.rgb(255, 255, 255));

			String numName = String.valueOf(gameData.giftTol[gameData.player.buffer + i]);
			textRenderer.drawAligned(topX + 35, topY + 3,
					numName, 2, 1);

			textRenderer.drawAligned(topX + 125, topY + 3,
					num, 2, 1);

		}
	}

	public final boolean onHelpKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			spritePainter.setTargetAction(6,
					gameData.selectedItem, 13);
			break;
		default:
			spritePainter.handleKey(gameData.player, event);
			spritePainter.handleKey(gameData.inventory, event);
			gameData.inputEvents[11] = gameData.player.active;
			gameData.inputTimes[11] = gameData.player.buffer;
		}

		return false;
	}

	public final void drawLoading() {
		spritePainter.clearScreen();

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.setMaxWidth(130);

		graphics.setStyle(0, 0, 16);
		graphics.fillRect(navigator.centerX - 69, navigator.centerY,
				138, 6);

		graphics.setStyle(Graphics2.rgb(146, 109, 255), 0,
				16);
		graphics.fillRect(navigator.centerX - 69 + 1,
				navigator.centerY + 1, 136 * gameData.scene / 10, 4);
	}

	public final void drawCharacterInfo() {
		spritePainter.drawDialog(gameData.map,
				navigator.centerX - gameData.map.width / 2,
				navigator.centerY - gameData.map.height / 2);

		textRenderer.setMaxWidth(120);
		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(navigator.centerX,
				navigator.centerY - 15, menu.name, 1,
				0);

		spritePainter.drawPanel(navigator.centerX - 25,
				navigator.centerY - 3 + 10, 51, 13);

		graphics
				.setStyle(Graphics2.rgb(255, 255, 255), 0,
						16);
		spritePainter.drawNumber(navigator.centerX + 20,
				navigator.centerY + 10, battle.wallet.balance);
	}

	public final boolean onNoticeKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		}

		return false;
	}

	public final void drawDetails() {
		String scoreText = String.valueOf(RankingServer.score(RankingServer.CALLER));
		spritePainter.clearScreen();

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));

		graphics.setStyle(Graphics2.rgb(72, 76, 149), 0,
				16);
		graphics
				.fillRect(navigator.centerX - 71, navigator.centerY - 64 + 5,
						142, 1);
		graphics.setStyle(0, 0, 16);
		graphics
				.fillRect(navigator.centerX - 71, navigator.centerY - 63 + 5,
						142, 1);

		textRenderer.setColor(Graphics2.rgb(182, 219, 85));
		textRenderer.drawAligned(navigator.centerX,
				navigator.centerY - 75,
				"상세 정보", 1,
				1);
		textRenderer.drawAligned(navigator.centerX,
				navigator.centerY - 40, "전화번호",
				1,
				1);

		textRenderer.drawAligned(navigator.centerX,
				navigator.centerY, "총 점수",
				1,
				1);

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));

		if (gameData.inputEvents[9].code == 0) {
			textRenderer.drawAligned(navigator.centerX,
					navigator.centerY + 15, scoreText,
					1,
					1);
		} else {
			String phoneText = "";

			textRenderer.drawAligned(navigator.centerX,
					navigator.centerY - 40 + 15,
					phoneText, 1,
					1);

			String noScore = "";

			textRenderer.drawAligned(navigator.centerX,
					navigator.centerY + 15, noScore,
					1,
					1);
		}

		spritePainter
				.drawLine(
						gameData.map.buttons[0],
						navigator.centerX
								- gameData.map.buttons[0].width / 2,
						navigator.centerY
								- 30
								+ 30
								+ 30
								+ 30,
						true);
	}

	public final boolean onFlagKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter
					.moveTarget(
							6,
							gameData.selectedItem);
			break;
		default:
			if (event.code != 0) {
				switch (event.code) {
				case -3:
				case Canvas.KEY_NUM4:
					Game.setFlag(shop.state.selected, false);
					break;
				case -4:
				case Canvas.KEY_NUM6:
					Game.setFlag(shop.state.selected, true);
					break;
				}
			}
		}

		return false;
	}

	public final boolean onExitKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);

			if (gameData.map.selection.code == 0) {
				GameCanvas.restartMidlet();
			}
			break;
		default:
			spritePainter.handleKey(gameData.map, event);
		}

		return false;
	}

	public final boolean onSaveKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		default:
			spritePainter.handleKey(gameData.map, event);
		}

		return false;
	}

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

	public final boolean onVolumeKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7: // RIGHT SOFTKEY
			switch (state) {
			case 0:
				state = 1;
				break;
			case 1:
				GameCanvas.restartMidlet();
				break;
			}
			break;

		case -6: // LEFT SOFTKEY
			switch (state) {
			case 0:
				spritePainter.moveTarget(6,
						gameData.selectedItem);

				state = 0;
				break;
			case 1:
				GameCanvas.exitRequested = true;
				break;
			}
			break;
		}

		return false;
	}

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

	public final boolean onQuitKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -6: // LEFT SOFTKEY
			GameCanvas.exitRequested = true;
			break;
		case -7: // RIGHT SOFTKEY
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		}

		return false;
	}

	public final void drawSettingsTitle(int frame) {
		spritePainter.clearScreen();

		textRenderer.setColor(Graphics2.rgb(255, 255, 255));
		textRenderer.drawAligned(navigator.centerX,
				navigator.centerY - 70, "游戏设定",
				4,
				0);

		inputController.drawMenu();
	}

	public final boolean onSettingsKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
		{
			inputController.saveSettings();
			audioPlayer.playTrack(0, true);
			GameEngine.debugMode = false;

			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		}
		default:
			return inputController.handleEvent(event);
		}

		return false;
	}

	public final boolean onShopKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -7:
		case -8:
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		default:
			return shop.handleCallKey(event);
		}

		return false;
	}

	public final boolean onDetailKey(KeyEvent event) {
		if (event.code == 0)
			return false;

		switch (event.code) {
		case -5: // buttonOK
		case Canvas.KEY_NUM5: // buttonNumber5
			spritePainter.moveTarget(6,
					gameData.selectedItem);
			break;
		}

		return false;
	}

	// state 0: the title sprite
	public final void drawTitle() {
		spritePainter.clearScreen();
		mapView.draw(gameData.camera, gameData.stats, navigator.centerX, navigator.centerY, false);
		mapView.advanceFrame(gameData.camera, gameData.stats, true);
	}

	private void drawLogo(Image image, int y, int anchor) {
		if (image != null)
			scene.screenGraphics.drawImage(image, navigator.centerX, y, Graphics.HCENTER | anchor);
	}

	// state 1: the six items, the selected one on its button, between the two logos
	public final void drawMainMenu() {
		drawTitle();
		drawLogo(logoImages[0], 2, Graphics.TOP);
		drawLogo(logoImages[1], GameCanvas.screenHeight - 2, Graphics.BOTTOM);
		int top = navigator.centerY - 75;
		for (int i = 0; i < 6; i++) {
			int y = top + i * 26;
			if (i == gameData.inputEvents[1].code) {
				drawButton(navigator.centerX, y, false);
				drawButton(navigator.centerX, y, true);
				graphics.reset();
			}
			spritePainter.drawImage(navigator.centerX, y + 4, 0, 0, itemBank.getImage(getTextId(i)), 0, 0, 1);
		}
	}

	// state 2: continue, new game and trial over the main menu
	public final void drawPlayMenu() {
		drawMainMenu();
		spritePainter.drawTab(navigator.centerX - 70, navigator.centerY - 45, 140, 90, 1, true);
		for (int i = 0; i < 3; i++) {
			int y = navigator.centerY - 35 + i * 26;
			if (i == gameData.inputEvents[2].code) {
				drawButton(navigator.centerX, y, false);
				drawButton(navigator.centerX, y, true);
				graphics.reset();
			}
			spritePainter.drawImage(navigator.centerX, y + 4, 0, 0, itemBank.getImage(getTextIdB(i)), 0, 0, 1);
		}
	}

	// states 3, 4 and 5: no save yet, overwrite the save, the trial
	public final void openPlayDialog(int state) {
		if (state == 5) {
			spritePainter.openDialog(gameData.map, false, 148, 110, "试玩版", "选择新游戏或继续游戏。", 2);
			spritePainter.setButtonLabel(gameData.map.buttons[0], 60, 19, "新游戏");
			spritePainter.setButtonLabel(gameData.map.buttons[1], 60, 19, "继续游戏");
			return;
		}
		if (state == 3)
			spritePainter.openDialog(gameData.map, false, 148, 110, "", "没有存档。/开始新游戏吗？", 1);
		else
			spritePainter.openDialog(gameData.map, false, 148, 110, "", "已有存档。/覆盖存档开始新游戏吗？", 1);
		Game.setButtonSizes(gameData.map.buttons, 47, 19);
		gameData.map.selection.code = state == 4 ? 1 : 0;
	}

	public final void drawPlayDialog() {
		drawPlayMenu();
		spritePainter.drawDialog(gameData.map, navigator.centerX - gameData.map.width / 2,
				navigator.centerY - gameData.map.height / 2);
	}

	// states 6, 9, 11, 13, 14: the ranking's question, its list, the gifts received, the balance, my rank
	public final void openRankDialog(int state) {
		ListCursor list = gameData.player;
		switch (state) {
		case 6:
			spritePainter.openDialog(gameData.map, false, 148, 110, "", "랭킹에 접속합니다./접속하시겠습니까?", 1);
			Game.setButtonSizes(gameData.map.buttons, 47, 19);
			return;
		case 9:
		case 11:
			list.count = state == 9 ? gameData.ranks.length + 1 : gameData.giftTol.length;
			list.active = gameData.inputEvents[state];
			list.buffer = gameData.inputTimes[state];
			list.mode = Math.min(6, list.count);
			gameData.inventory.count = list.count;
			gameData.inventory.visible = list.mode;
			gameData.inventory.position = list.active.code;
			if (state == 9)
				return;
			spritePainter.openDialog(gameData.map, false, 148, 170, "", "", 0);
			break;
		default:
			spritePainter.openDialog(gameData.map, false, 148, 100, "", "", 0);
		}
		Game.setButtonSize(gameData.map.buttons[0], 47, 19);
	}

	// state 8: the connection; at 10 the ranking server answers with its list and the gifts received
	public final void updateProgress() {
		if (++gameData.scene < 10)
			return;
		gameData.ranks = RankingServer.connect(battle.save.money);
		Object[] gifts = RankingServer.received(RankingServer.CALLER);
		gameData.giftTol = new int[gifts.length];
		gameData.giftFrom = new String[gifts.length];
		for (int i = 0; i < gifts.length; i++) {
			Object[] gift = (Object[]) gifts[i];
			gameData.giftTol[i] = ((Integer) gift[0]).intValue();
			gameData.giftFrom[i] = (String) gift[1];
			battle.wallet.balance += gameData.giftTol[i];
		}
		spritePainter.queueAction(6, gameData.selectedItem, 9);
		if (gifts.length > 0)
			spritePainter.setTargetAction(6, gameData.selectedItem, 11);
	}

	public final void openConnection() {
		gameData.scene = 0;
		spritePainter.openDialog(gameData.map, false, 148, 100, "", "랭킹 서버에 접속중입니다.", -1);
	}

	public final void drawMenuDialog() {
		drawMainMenu();
		spritePainter.drawDialog(gameData.map, navigator.centerX - gameData.map.width / 2,
				navigator.centerY - gameData.map.height / 2);
	}

	// state 14, my rank, also opens the gift shop: the left soft key buys tol, the right one sends a gift
	public final boolean onAccountKey(KeyEvent event) {
		if (event.code == -6 || event.code == -7) {
			navigator.openGiftShop(event.code == -6 ? 0 : 6);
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
		spritePainter.clearScreen();
		shop.b();
	}

	// state 21: the exit picture and the two soft-key icons, left exits, right returns
	public final void drawQuit() {
		spritePainter.clearScreen();
		drawLogo(exitImage, navigator.centerY - exitImage.getHeight() / 2, Graphics.TOP);
		scene.screenGraphics.drawImage(iconImages[0], 2, GameCanvas.screenHeight - 2, Graphics.LEFT | Graphics.BOTTOM);
		scene.screenGraphics.drawImage(iconImages[1], GameCanvas.screenWidth - 2, GameCanvas.screenHeight - 2,
				Graphics.RIGHT | Graphics.BOTTOM);
	}
}

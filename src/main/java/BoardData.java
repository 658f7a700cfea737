/**
 * Runs the menu groups: 6 title and main menu (MainScreen), 9 world map (GameScreen), 10 gift shop
 * (GiftShopScreen). Each state has an enter, a draw and a key method; cells counts the frames a state
 * has been drawn, -1 = its enter is pending.
 */
public final class BoardData {
	/**
	 * It is static so that Game.replaceState and Game.popState can mark a state's enter as
	 * pending. It is sized for group indexes up to 10 and states up to 21. Its initial values are
	 * 0, so no enter runs for a state until something sets its cell to -1.
	 */
	static int[][] cells = new int[11][22];
	public MainScreen mainScreen;
	public GameScreen worldMap;
	public GiftShopScreen giftShopScreen;

	// One frame of group g: pending enters, the key, the state's update and its drawing
	final void run(int g, Target t, KeyEvent key, GameEngine engine) {
		// The engine state and the gift-shop flag are remembered. If the key handler switches
		// group or opens or closes the shop, the old group's update and draw are skipped for this
		// frame.
		int top = engine.state;
		boolean shown = engine.giftShop;
		// States marked pending by earlier calls run their enter before any key reaches them.
		enter(g, t);
		if (key.code != 0) {
			// The handler's boolean result is not used here. Only the state change checked below
			// decides whether the frame goes on.
			key(g, t.stack[t.index], key);
			if (engine.state != top || engine.giftShop != shown)
				return;
		}
		// The world map and the gift shop update on every frame. In the main group, only state 8,
		// the connection progress, has an update.
		if (g == 9)
			worldMap.update(t.stack[t.index]);
		else if (g == 10)
			giftShopScreen.update(t.stack[t.index]);
		else if (t.stack[t.index] == 8)
			mainScreen.updateProgress();
		// The key or the update may have pushed or replaced a state, marking it -1. Running its
		// enter again here means drawState never draws a state whose enter has not run.
		enter(g, t);
		int s = t.stack[t.index];
		// Post-increment means the first draw after an enter gets frame 0, the next gets 1, and so
		// on.
		drawState(g, s, cells[g][s]++);
	}

	private void enter(int g, Target t) {
		int s;
		// This loops because an enter may itself replace or push a state, which leaves the new top
		// pending. The cell is set to 0 before the call, so an enter that leaves the top unchanged
		// ends the loop.
		while (cells[g][s = t.stack[t.index]] == -1) {
			cells[g][s] = 0;
			// Any group other than 6 and 9 is handled as the gift shop.
			if (g == 6)
				enterMain(s);
			else if (g == 9)
				enterWorld(s);
			else
				enterShop(s);
		}
	}

	/**
	 * States with no case here, such as 2 or 7, only have their pending mark cleared.
	 */
	private void enterMain(int s) {
		switch (s) {
		case 0:
			mainScreen.openTitle();
			break;
		case 1:
			mainScreen.loadLogoImages();
			break;
		case 3:
		case 4:
		case 5:
			mainScreen.openPlayDialog(s);
			break;
		case 6:
		case 9:
		case 11:
		case 13:
		case 14:
			mainScreen.openRankDialog(s);
			break;
		case 8:
			mainScreen.openConnection();
			break;
		case 16:
			mainScreen.help.setTopic(0);
			break;
		case 21:
			mainScreen.loadUiImages();
			break;
		}
	}

	private void enterWorld(int s) {
		switch (s) {
		case 0:
			worldMap.enterMap();
			break;
		case 3:
			worldMap.enterRegionSelect();
			break;
		case 5:
			worldMap.enterStory();
			break;
		case 7:
			worldMap.enterHelp();
			break;
		case 9:
			worldMap.enterQuitDialog();
			break;
		}
	}

	private void enterShop(int s) {
		switch (s) {
		case 0:
			giftShopScreen.showIntro();
			break;
		case 1:
			giftShopScreen.showPaymentConfirm();
			break;
		case 3:
			giftShopScreen.showPaymentProgress();
			break;
		case 4:
			giftShopScreen.showPurchaseDone();
			break;
		case 5:
			giftShopScreen.showOkButton();
			break;
		case 6:
			giftShopScreen.showGiftAmount();
			break;
		case 7:
			giftShopScreen.showMinimumWarning();
			break;
		case 8:
			giftShopScreen.showNumberEntry();
			break;
		case 9:
			giftShopScreen.showGiftConfirm();
			break;
		case 10:
			giftShopScreen.showSendProgress();
			break;
		case 11:
			giftShopScreen.showSendFailed();
			break;
		case 12:
			giftShopScreen.showGiftDone();
			break;
		}
	}

	/**
	 * Returns the handler's result. States with no case, such as main state 8 or shop states 3 and
	 * 10, ignore keys and return false.
	 */
	private boolean key(int g, int s, KeyEvent e) {
		if (g == 6) {
			switch (s) {
			case 0:
				return mainScreen.onTitleKey(e);
			case 1:
				return mainScreen.onMainMenuKey(e);
			case 2:
				return mainScreen.onPlayMenuKey(e);
			case 3:
				return mainScreen.onNoSaveKey(e);
			case 4:
				return mainScreen.onOverwriteKey(e);
			case 5:
				return mainScreen.onPurchaseKey(e);
			case 6:
				return mainScreen.onConnectKey(e);
			case 9:
				return mainScreen.onRankKey(e);
			case 11:
				return mainScreen.onGiftsKey(e);
			case 13:
				return mainScreen.onBalanceKey(e);
			case 14:
				return mainScreen.onAccountKey(e);
			case 15:
				return mainScreen.onSettingsKey(e);
			case 16:
				return mainScreen.onControlsKey(e);
			case 20:
				return mainScreen.onHelpKey(e);
			case 21:
				return mainScreen.onQuitKey(e);
			}
		} else if (g == 9) {
			switch (s) {
			case 0:
				return worldMap.onMapKey(e);
			case 3:
				return worldMap.onRegionKey(e);
			case 5:
				return worldMap.onStoryKey(e);
			case 6:
				return worldMap.onPauseMenuKey(e);
			case 7:
				return worldMap.onHelpKey(e);
			case 8:
				return worldMap.onSettingsKey(e);
			case 9:
				return worldMap.onQuitKey(e);
			case 10:
				return worldMap.onMessageKey(e);
			}
		} else {
			switch (s) {
			case 0:
				return giftShopScreen.handlePriceInput(e);
			case 1:
				return giftShopScreen.handlePaymentConfirmInput(e);
			case 4:
				return giftShopScreen.handlePurchaseDoneInput(e);
			case 5:
				return giftShopScreen.handlePaymentFailedInput(e);
			case 6:
				return giftShopScreen.handleGiftAmountInput(e);
			case 7:
				return giftShopScreen.handleMinimumWarningInput(e);
			case 8:
				return giftShopScreen.handleNumberInput(e);
			case 9:
				return giftShopScreen.handleGiftConfirmInput(e);
			case 11:
				return giftShopScreen.handleSendFailedInput(e);
			case 12:
				return giftShopScreen.handleGiftDoneInput(e);
			}
		}
		return false;
	}

	// Draws state s of group g; frame is the number of frames it has been drawn
	public final void drawState(int g, int s, int frame) {
		if (g == 6) {
			switch (s) {
			case 0:
				mainScreen.drawTitle();
				break;
			case 1:
				mainScreen.drawMainMenu();
				break;
			case 2:
				mainScreen.drawPlayMenu();
				break;
			case 3:
			case 4:
			case 5:
				mainScreen.drawPlayDialog();
				break;
			case 6:
				mainScreen.drawMenuDialog();
				break;
			case 8:
				mainScreen.drawMainMenu();
				mainScreen.drawProgress();
				break;
			case 9:
				mainScreen.drawRanking();
				break;
			case 11:
				mainScreen.drawRanking();
				mainScreen.drawGifts();
				break;
			case 13:
				mainScreen.drawRanking();
				mainScreen.drawBalance();
				break;
			case 14:
				mainScreen.drawAccount();
				break;
			case 15:
				mainScreen.drawSettings(frame);
				break;
			case 16:
			case 20:
				mainScreen.drawHelp();
				break;
			case 21:
				mainScreen.drawQuit();
				break;
			}
		} else if (g == 9) {
			// World-map states 0 to 5 draw over the map. Pause, help, settings and message draw
			// without it, and quit draws whatever lies beneath it.
			if (s <= 5)
				worldMap.drawMap();
			switch (s) {
			case 0:
				worldMap.moveCamera();
				worldMap.drawMapLabels();
				break;
			case 3:
				worldMap.drawRegionSelect();
				break;
			case 5:
				worldMap.drawStory();
				break;
			case 6:
				worldMap.drawPauseMenu();
				break;
			case 7:
				worldMap.drawHelp(frame);
				break;
			case 8:
				worldMap.drawSettings(frame);
				break;
			case 9:
				// The quit dialog first draws the state below it on the world map's own stack,
				// recursively and with the same frame, then draws itself on top. For example,
				// opened from the pause menu (6), it shows the pause menu behind the dialog.
				drawState(9, Game.stateBelow(9, worldMap.mapState.stateStack), frame);
				worldMap.drawQuitDialog();
				break;
			case 10:
				worldMap.drawMessage(frame);
				break;
			}
		} else {
			switch (s) {
			case 0:
				giftShopScreen.drawPriceScreen();
				break;
			case 1:
				giftShopScreen.drawPaymentConfirm();
				break;
			case 3:
				giftShopScreen.drawPaymentProgress();
				break;
			case 4:
				giftShopScreen.drawPurchaseDone();
				break;
			case 5:
				giftShopScreen.drawPaymentFailed();
				break;
			case 6:
				giftShopScreen.drawGiftAmount();
				break;
			case 7:
				giftShopScreen.drawMinimumWarning();
				break;
			case 8:
				giftShopScreen.drawNumberEntry();
				break;
			case 9:
				giftShopScreen.drawGiftConfirm();
				break;
			case 10:
				giftShopScreen.drawSendProgress();
				break;
			case 11:
				giftShopScreen.drawSendFailed();
				break;
			case 12:
				giftShopScreen.drawGiftDone();
				break;
			}
		}
	}
}

/**
 * Runs the menu groups: 6 title and main menu (MainScreen), 9 world map (GameScreen), 10 gift shop
 * (GiftShopScreen). Each state has an enter, a draw and a key method; cells counts the frames a state
 * has been drawn, -1 = its enter is pending.
 */
public final class BoardData {
	static int[][] cells = new int[11][22];
	public MainScreen main;
	public GameScreen world;
	public GiftShopScreen shop;

	// One frame of group g: pending enters, the key, the state's update and its drawing
	final void run(int g, Target t, KeyEvent key, GameEngine engine) {
		int top = engine.state;
		boolean shown = engine.giftShop;
		enter(g, t);
		if (key.code != 0) {
			key(g, t.stack[t.index], key);
			if (engine.state != top || engine.giftShop != shown)
				return;
		}
		if (g == 9)
			world.update(t.stack[t.index]);
		else if (g == 10)
			shop.update(t.stack[t.index]);
		else if (t.stack[t.index] == 8)
			main.updateProgress();
		enter(g, t);
		int s = t.stack[t.index];
		a(g, s, cells[g][s]++);
	}

	private void enter(int g, Target t) {
		int s;
		while (cells[g][s = t.stack[t.index]] == -1) {
			cells[g][s] = 0;
			if (g == 6)
				enterMain(s);
			else if (g == 9)
				enterWorld(s);
			else
				enterShop(s);
		}
	}

	private void enterMain(int s) {
		switch (s) {
		case 0:
			main.openTitle();
			break;
		case 1:
			main.loadLogoImages();
			break;
		case 3:
		case 4:
		case 5:
			main.openPlayDialog(s);
			break;
		case 6:
		case 9:
		case 11:
		case 13:
		case 14:
			main.openRankDialog(s);
			break;
		case 8:
			main.openConnection();
			break;
		case 16:
			main.help.setTopic(0);
			break;
		case 21:
			main.loadUiImages();
			break;
		}
	}

	private void enterWorld(int s) {
		switch (s) {
		case 0:
			world.e();
			break;
		case 3:
			world.j();
			break;
		case 5:
			world.n();
			break;
		case 7:
			world.q();
			break;
		case 9:
			world.r();
			break;
		}
	}

	private void enterShop(int s) {
		switch (s) {
		case 0:
			shop.showIntro();
			break;
		case 1:
			shop.showPaymentConfirm();
			break;
		case 3:
			shop.showPaymentProgress();
			break;
		case 4:
			shop.showPurchaseDone();
			break;
		case 5:
			shop.showOkButton();
			break;
		case 6:
			shop.showGiftAmount();
			break;
		case 7:
			shop.showMinimumWarning();
			break;
		case 8:
			shop.showNumberEntry();
			break;
		case 9:
			shop.showGiftConfirm();
			break;
		case 10:
			shop.showSendProgress();
			break;
		case 11:
			shop.showSendFailed();
			break;
		case 12:
			shop.showGiftDone();
			break;
		}
	}

	private boolean key(int g, int s, KeyEvent e) {
		if (g == 6) {
			switch (s) {
			case 0:
				return main.onTitleKey(e);
			case 1:
				return main.onMainMenuKey(e);
			case 2:
				return main.onPlayMenuKey(e);
			case 3:
				return main.onNoSaveKey(e);
			case 4:
				return main.onOverwriteKey(e);
			case 5:
				return main.onPurchaseKey(e);
			case 6:
				return main.onConnectKey(e);
			case 9:
				return main.onRankKey(e);
			case 11:
				return main.onGiftsKey(e);
			case 13:
				return main.onBalanceKey(e);
			case 14:
				return main.onAccountKey(e);
			case 15:
				return main.onSettingsKey(e);
			case 16:
				return main.onControlsKey(e);
			case 20:
				return main.onHelpKey(e);
			case 21:
				return main.onQuitKey(e);
			}
		} else if (g == 9) {
			switch (s) {
			case 0:
				return world.a(e);
			case 3:
				return world.b(e);
			case 5:
				return world.d(e);
			case 6:
				return world.e(e);
			case 7:
				return world.f(e);
			case 8:
				return world.g(e);
			case 9:
				return world.h(e);
			case 10:
				return world.i(e);
			}
		} else {
			switch (s) {
			case 0:
				return shop.handlePriceInput(e);
			case 1:
				return shop.handlePaymentConfirmInput(e);
			case 4:
				return shop.handlePurchaseDoneInput(e);
			case 5:
				return shop.handlePaymentFailedInput(e);
			case 6:
				return shop.handleGiftAmountInput(e);
			case 7:
				return shop.handleMinimumWarningInput(e);
			case 8:
				return shop.handleNumberInput(e);
			case 9:
				return shop.handleGiftConfirmInput(e);
			case 11:
				return shop.handleSendFailedInput(e);
			case 12:
				return shop.handleGiftDoneInput(e);
			}
		}
		return false;
	}

	// Draws state s of group g; frame is the number of frames it has been drawn
	public final void a(int g, int s, int frame) {
		if (g == 6) {
			switch (s) {
			case 0:
				main.drawTitle();
				break;
			case 1:
				main.drawMainMenu();
				break;
			case 2:
				main.drawPlayMenu();
				break;
			case 3:
			case 4:
			case 5:
				main.drawPlayDialog();
				break;
			case 6:
				main.drawMenuDialog();
				break;
			case 8:
				main.drawMainMenu();
				main.drawProgress();
				break;
			case 9:
				main.drawRanking();
				break;
			case 11:
				main.drawRanking();
				main.drawGifts();
				break;
			case 13:
				main.drawRanking();
				main.drawBalance();
				break;
			case 14:
				main.drawAccount();
				break;
			case 15:
				main.drawSettings(frame);
				break;
			case 16:
			case 20:
				main.drawHelp();
				break;
			case 21:
				main.drawQuit();
				break;
			}
		} else if (g == 9) {
			if (s <= 5)
				world.b();
			switch (s) {
			case 0:
				world.f();
				world.g();
				break;
			case 3:
				world.k();
				break;
			case 5:
				world.o();
				break;
			case 6:
				world.p();
				break;
			case 7:
				world.a(frame);
				break;
			case 8:
				world.b(frame);
				break;
			case 9:
				a(9, Game.b(9, world.textBuffer.x), frame);
				world.s();
				break;
			case 10:
				world.c(frame);
				break;
			}
		} else {
			switch (s) {
			case 0:
				shop.drawPriceScreen();
				break;
			case 1:
				shop.drawPaymentConfirm();
				break;
			case 3:
				shop.drawPaymentProgress();
				break;
			case 4:
				shop.drawPurchaseDone();
				break;
			case 5:
				shop.drawPaymentFailed();
				break;
			case 6:
				shop.drawGiftAmount();
				break;
			case 7:
				shop.drawMinimumWarning();
				break;
			case 8:
				shop.drawNumberEntry();
				break;
			case 9:
				shop.drawGiftConfirm();
				break;
			case 10:
				shop.drawSendProgress();
				break;
			case 11:
				shop.drawSendFailed();
				break;
			case 12:
				shop.drawGiftDone();
				break;
			}
		}
	}
}

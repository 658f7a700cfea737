/*
 * Checks the ranking list and the gift shop against RankingServer and Billing, whose answers the
 * tests set. Each shop test sets the wallet balance and opens the gift shop at a given state
 * through shop. It then buys or gifts, and checks the top of the shop's tracker stack and the
 * balance. The ranking test instead walks from the main menu to the list screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class RankingShopTest {

	private static int top(Target t) {
		return t.stack[t.index];
	}

	// the gift shop opened at state s, with this many tol
	private static GameEngine shop(int s, int tol) throws Exception {
		GameEngine engine = Phone.engine();
		engine.setGameState(7);
		engine.account.wallet.balance = tol;
		engine.openGiftShop(s);
		Phone.press(engine, 0);
		return engine;
	}

	private static Target tracker(GameEngine engine) {
		return engine.giftShopScreen.gameState.tracker;
	}

	/**
	 * Confirms with -5, -3, -5, then idles 12 frames before the tracker and wallet are read.
	 */
	private static void buy(GameEngine engine) {
		Phone.press(engine, -5, -3, -5);
		for (int i = 0; i < 12; i++)
			Phone.press(engine, 0);
	}

	/**
	 * Opens number entry with -5 and sends each character as its own key, since a char widens to
	 * its int code; it then confirms and idles as buy does.
	 */
	private static void giftTo(GameEngine engine, String phone) {
		Phone.press(engine, -5);
		for (int i = 0; i < phone.length(); i++)
			Phone.press(engine, phone.charAt(i));
		Phone.press(engine, -5, -3, -5);
		for (int i = 0; i < 12; i++)
			Phone.press(engine, 0);
	}

	@Test
	public void theRankingListComesFromTheServerWithTheGiftsReceived() throws Exception {
		GameEngine engine = Phone.engine();
		engine.setGameState(7);
		RankingServer.received(RankingServer.CALLER);
		// With the balance set to 0 below, the 200 tol checked later can only come from this gift
		// to the caller.
		RankingServer.gift(RankingServer.CALLER, 200);
		engine.account.wallet.balance = 0;
		Phone.press(engine, -5);
		engine.mainScreen.gameData.selections[1].code = 1;
		Phone.press(engine, -5, -5);
		for (int i = 0; i < 12; i++)
			Phone.press(engine, 0);
		Target t = engine.mainScreen.gameData.stateStack;
		assertEquals(11, top(t));
		assertEquals(200, engine.account.wallet.balance);
		Phone.press(engine, -5, -5);
		assertEquals(9, top(t));
		// The list holds one row per rank plus one more.
		assertEquals(engine.mainScreen.gameData.ranks.length + 1, engine.mainScreen.gameData.list.count);
	}

	@Test
	public void anUnpaidPurchaseKeepsTheWallet() throws Exception {
		GameEngine engine = shop(0, 40);
		buy(engine);
		assertEquals(5, top(tracker(engine)));
		assertEquals(40, engine.account.wallet.balance);
	}

	@Test
	public void aPaidPurchaseAddsTheTol() throws Exception {
		GameEngine engine = shop(0, 40);
		// Billing answers paid only for this buy; the finally brings back the unpaid answer even
		// if buy throws, so later tests see it. State 4 and 40 + 500 = 540 show the paid path.
		Billing.answerPaid(true);
		try {
			buy(engine);
		} finally {
			Billing.answerPaid(false);
		}
		assertEquals(4, top(tracker(engine)));
		assertEquals(540, engine.account.wallet.balance);
	}

	@Test
	public void aGiftToAnUnknownNumberFailsAndKeepsTheTol() throws Exception {
		// A gift to a number the server does not know ends on state 11 and keeps all 300 tol.
		GameEngine engine = shop(6, 300);
		giftTo(engine, "01000000001");
		assertEquals(11, top(tracker(engine)));
		assertEquals(300, engine.account.wallet.balance);
	}

	@Test
	public void aGiftToAKnownNumberMovesTheTol() throws Exception {
		// Registering the number first lets the gift through: state 12, 300 - 100 = 200 tol, and
		// one gift received by that number.
		RankingServer.register("01000000002", 10);
		GameEngine engine = shop(6, 300);
		giftTo(engine, "01000000002");
		assertEquals(12, top(tracker(engine)));
		assertEquals(200, engine.account.wallet.balance);
		assertEquals(1, RankingServer.received("01000000002").length);
	}

	@Test
	public void underOneHundredTolTheGiftWarnsAndNumbersStopAtElevenDigits() throws Exception {
		// With 99 tol the shop opens on state 7 and -5 closes it; at 100 tol it accepts a number,
		// and 13 presses of '7' keep only 11 digits.
		GameEngine engine = shop(6, 99);
		assertEquals(7, top(tracker(engine)));
		Phone.press(engine, -5);
		assertFalse(engine.giftShop);
		engine = shop(6, 100);
		Phone.press(engine, -5);
		for (int i = 0; i < 13; i++)
			Phone.press(engine, '7');
		assertEquals("77777777777", engine.giftShopScreen.gameState.title);
	}
}

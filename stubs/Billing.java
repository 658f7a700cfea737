/**
 * STAND-IN for the phone's billing, which cannot be had here: every payment answers unpaid. Only a
 * test's own call of answerPaid may make it answer paid.
 */
public final class Billing {
	private static boolean paid;

	public static boolean pay(int won) {
		return paid;
	}

	// for tests only
	public static void answerPaid(boolean answer) {
		paid = answer;
	}
}

import java.util.Vector;

/**
 * STAND-IN for the online ranking server, which cannot be had here. It keeps the registered players
 * (phone number, score, tol received) in memory, answers the ranking list, and takes a gift of tol only
 * for a registered recipient. The phone calling it is CALLER.
 */
public final class RankingServer {
	public static String CALLER = "01055550000";
	private static Vector phones = new Vector();
	private static Vector scores = new Vector();
	private static Vector gifts = new Vector(); // per player: Vector of { Integer tol, String sender }

	static {
		register("01011112222", 52000);
		register("01033334444", 31000);
		register("01066667777", 12500);
		register("01088889999", 800);
		// this phone is registered too, and a gift waits for it
		register(CALLER, 0);
		((Vector) gifts.elementAt(phones.indexOf(CALLER))).addElement(new Object[] { new Integer(300), "01011112222" });
	}

	// adds the player, or sets the score of one already registered
	public static void register(String phone, int score) {
		int i = phones.indexOf(phone);
		if (i < 0) {
			phones.addElement(phone);
			scores.addElement(new Integer(score));
			gifts.addElement(new Vector());
		} else {
			scores.setElementAt(new Integer(score), i);
		}
	}

	// the caller registers with its score; the answer is every phone number, best score first
	public static String[] connect(int score) {
		register(CALLER, score);
		String[] list = new String[phones.size()];
		boolean[] taken = new boolean[list.length];
		for (int n = 0; n < list.length; n++) {
			int best = -1;
			for (int i = 0; i < list.length; i++)
				if (!taken[i] && (best < 0 || score(i) > score(best)))
					best = i;
			taken[best] = true;
			list[n] = (String) phones.elementAt(best);
		}
		return list;
	}

	private static int score(int i) {
		return ((Integer) scores.elementAt(i)).intValue();
	}

	public static int score(String phone) {
		int i = phones.indexOf(phone);
		return i < 0 ? 0 : score(i);
	}

	// the caller sends tol to a phone; refused (false) when the phone is not registered
	public static boolean gift(String to, int tol) {
		int i = phones.indexOf(to);
		if (i < 0)
			return false;
		((Vector) gifts.elementAt(i)).addElement(new Object[] { new Integer(tol), CALLER });
		return true;
	}

	// the gifts the phone received since it last asked, each { Integer tol, String sender }
	public static Object[] received(String phone) {
		int i = phones.indexOf(phone);
		if (i < 0)
			return new Object[0];
		Vector list = (Vector) gifts.elementAt(i);
		Object[] out = new Object[list.size()];
		list.copyInto(out);
		list.removeAllElements();
		return out;
	}
}

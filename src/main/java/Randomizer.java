/*
 * Wraps java.util.Random for percent rolls: chance(p) is true for p of 100 draws.
 */
import java.util.Random;

final class Randomizer {
	private Random random = new Random();

	final boolean chance(int percent) {
		return random.nextInt(100) < percent;
	}
}

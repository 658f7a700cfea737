/**
 * Current and maximum hit points, both starting at 100.
 */
final class HeroStats {
	int hp = 100;
	int maxHp = 100;
}

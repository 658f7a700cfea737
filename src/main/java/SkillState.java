/**
 * SaveState keeps sixteen, but its record layout leaves them out.
 */
final class SkillState {
	boolean active;
	boolean ready;
	int ticks; // frames left while active
}

/**
 * A status lasts while remaining ticks are left.
 */
final class StatusTimer {
	int remaining; // ticks left of the status
	int ticks;
}

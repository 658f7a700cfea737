/**
 * Holds 128 int values in a fixed array, all zero at start.
 */
final class Flags {
	int[] values = new int[128];
}

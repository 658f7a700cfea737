/**
 * Saved by SaveState as four ints in order: exp, b, level, d.
 */
final class Mastery {
	int exp; // experience
	int b; // saved and zeroed on entering a region; nothing reads it
	int level = 1; // level 1..99
	int d; // saved and zeroed on entering a region; nothing reads it
}

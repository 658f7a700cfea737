/**
 * Holds a single boolean flag, skipNext, and nothing else.
 */
final class TargetFlags {
	boolean skipNext;
}

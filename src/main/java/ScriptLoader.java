/**
 * Holds one array of Effect entries and has no behaviour.
 */
final class ScriptLoader {
	Effect[] entries;
}

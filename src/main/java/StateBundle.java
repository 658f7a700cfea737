/**
 * Holds one Chunk, created when the bundle is constructed.
 */
final class StateBundle {
	Chunk chunk = new Chunk();
}

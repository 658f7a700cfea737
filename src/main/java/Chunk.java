final class Chunk {
	byte[] data = new byte[64]; // script variables, saved after the SaveState
	int length = 64;
}

final class Target {
	int index; // top of the state stack
	int[] stack = new int[8];
}

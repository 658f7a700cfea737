/**
 * Holds an active flag, mode byte and StatBlock, cleared together.
 */
final class StateHolder {
	boolean active;
	byte mode;
	StatBlock pose;

	final void reset()
	{
		active = false;
		mode = 0;
		pose.reset();
	}

	StateHolder()
	{
		pose = new StatBlock();
		reset();
	}
}

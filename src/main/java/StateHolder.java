final class StateHolder {
	boolean active;
	byte mode;
	StatBlock buffer;

	final void reset()
	{
		active = false;
		mode = 0;
		buffer.reset();
	}

	StateHolder()
	{
		buffer = new StatBlock();
		reset();
	}
}

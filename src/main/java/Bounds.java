final class Bounds
{
	Entity link;
	short left, top, right, bottom;

	Bounds() {
		reset();
	}

	final void reset()
	{
		link = null;
		bottom = 0;
		right = 0;
		top = 0;
		left = 0;
	}
}

/**
 * Pairs an entity with four short counters that reset clears.
 */
final class Bounds
{
	Entity entity;
	short state, ticks, endMode, bottom;

	Bounds() {
		reset();
	}

	final void reset()
	{
		entity = null;
		bottom = 0;
		endMode = 0;
		ticks = 0;
		state = 0;
	}
}

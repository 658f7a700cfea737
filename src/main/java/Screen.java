/** Per-animation state machine of the entities: a Bounds node holds the state and its ticks. */
public final class Screen {
	/**
	 * One entry per animation id 0..73; a queued state is used once, then cleared.
	 */
	public int[] nextStates = new int[74]; // state to enter when the current one ends, -1 = none
	public int[] defaultStates = new int[74]; // default state of the animation

	public Screen() {
		for (int i = 0; i < nextStates.length; i++)
			nextStates[i] = -1;
	}

	// end: -1 = the entity goes when its state ends, 0 = it stays
	public static void initNode(Bounds n, int end) {
		n.endMode = (short) end;
		n.ticks = 0;
		n.bottom = 0;
	}

	/**
	 * Ticks restart, so the new state runs its full length.
	 */
	public final void play(int animId, Bounds n, int state) {
		n.state = (short) state;
		n.ticks = 0;
		if (n.entity != null) {
			n.entity.pose.action = (short) state;
			SpriteManager.resetState(n.entity.pose);
		}
	}

	public final void update(int animId, Bounds n) {
		// Without a sprite a state ends on the ninth tick; with one, when its pose has ended.
		n.ticks++;
		Entity e = n.entity;
		if (e == null || !(e.sprite == null ? n.ticks > 8 : e.pose.ended))
			return;
		// A queued next state wins over freeing; otherwise the entity is freed if it goes at its
		// end, or in state 2 when of category 12.
		if (nextStates[animId] >= 0) {
			int next = nextStates[animId];
			nextStates[animId] = -1;
			play(animId, n, next);
		} else if (n.endMode < 0 || (n.state == 2 && e.category == 12)) {
			EntityManager.freeSlot(e);
		}
	}

	public final void clearState(int animId, int state, Entity e) {
		e.bounds.state = -1;
	}
}

/** Per-animation state machine of the entities: a Bounds node holds the state (left) and its ticks (top). */
public final class Screen {
	public int[] nextStates = new int[74]; // state to enter when the current one ends, -1 = none
	public int[] defaultStates = new int[74]; // default state of the animation

	public Screen() {
		for (int i = 0; i < nextStates.length; i++)
			nextStates[i] = -1;
	}

	// end: -1 = the entity goes when its state ends, 0 = it stays
	public static void initNode(Bounds n, int end) {
		n.right = (short) end;
		n.top = 0;
		n.bottom = 0;
	}

	public final void play(int animId, Bounds n, int state) {
		n.left = (short) state;
		n.top = 0;
		if (n.link != null) {
			n.link.pose.action = (short) state;
			SpriteManager.resetState(n.link.pose);
		}
	}

	public final void update(int animId, Bounds n) {
		n.top++;
		Entity e = n.link;
		if (e == null || !(e.sprite == null ? n.top > 8 : e.pose.ended))
			return;
		if (nextStates[animId] >= 0) {
			int next = nextStates[animId];
			nextStates[animId] = -1;
			play(animId, n, next);
		} else if (n.right < 0 || (n.left == 2 && e.category == 12)) {
			EntityManager.resetFlags(e);
		}
	}

	public final void clearState(int animId, int state, Entity e) {
		e.bounds.left = -1;
	}
}

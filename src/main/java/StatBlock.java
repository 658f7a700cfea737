final class StatBlock {
	short action;
	short frame;
	short queuedAction = -1; // action to start next frame, -1 = none
	short ticks; // frames shown of the current frame
	boolean ended; // the action ran to its end

	final void reset() {
		action = 0;
		frame = 0;
		ticks = 0;
		queuedAction = -1;
		ended = false;
	}
}

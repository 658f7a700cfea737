/** The in-play controller: whether play is paused by a popup, and its mode (0 = normal play). */
public final class Handler {
	public HandlerState state = new HandlerState();
	public int mode;

	/**
	 * Any mode other than 0 freezes play; setting mode 0 is the only way to resume it.
	 */
	public final void setMode(int mode) {
		this.mode = mode;
		state.frozen = mode != 0;
	}

	// a popup takes the keys: play waits until it closes
	public final void pause() {
		setMode(1);
	}

	public final boolean isPaused() {
		return state.frozen;
	}
}

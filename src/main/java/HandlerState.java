/**
 * Handler.setMode keeps frozen true whenever its mode is not 0.
 */
final class HandlerState {
	boolean frozen; // play paused
}

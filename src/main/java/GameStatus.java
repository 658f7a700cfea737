final class GameStatus {
	boolean paused; // time stop: only the hero moves
}

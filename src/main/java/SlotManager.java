/** Stage objects: bank sprites, bursts, the cell a block covers. */
public final class SlotManager {
	public SpriteManager animator;
	public TileMath map;
	public Screen screen;
	public Graphics2 graphics;
	public Account account;
	public AudioPlayer audio;
	public TileState uncoveredCell = new TileState();
	public GameScreen worldMap;

	/**
	 * The entity's category is set to 8, and it gets the gravity and fall step it will keep.
	 */
	public final void createEffect24(Entity e) {
		e.animId = 35;
		e.gravity = 1;
		e.fallStep = 1;
		e.category = 8;
		// An end mode of -1 makes Screen.update free the entity's slot once its state ends and no
		// next state is queued.
		Screen.initNode(e.bounds, -1);
		// Starts state 0 with ticks at zero and, when the bounds node has an entity, resets that
		// entity's pose.
		screen.play(e.animId, e.bounds, 0);
	}

	public final void drawEffect14(Entity e) {
		// The sprite is anchored at the box's horizontal centre and bottom edge, and is mirrored
		// when the entity faces left.
		animator.draw(account.bank.sprites[9], e.pose, TileMath.toScreenX(map.view, e.posX) + e.width / 2,
				TileMath.toScreenY(map.view, e.posY) + e.height, !e.facingRight);
	}

	public final void drawEffect16(Entity e) {
		drawEffect14(e);
	}

	public final void drawBurst(int x, int y, int n) {
		graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
		// Fills a square of side 2n centred on (x, y); for example, n = 4 at (10, 10) covers 6 to
		// 13 on each axis.
		graphics.fillRect(x - n, y - n, 2 * n, 2 * n);
		graphics.reset();
	}
}

/** Monsters and NPCs, first half: sprites, the shared monster body, patrol. */
public final class WorldScene {
	public SpriteManager animator;
	public ObjectPool monsterSprites;
	public TileMath map;
	public Screen screen;
	public Graphics2 graphics;
	public EntityManager entities;
	public Randomizer random = new Randomizer();
	public Point renderPoint;

	// Gives the entity its monster sprite, /r/spr/<1000 + sprite id>.spr
	public final void attach(Entity e) {
		// Sprites load once per sprite id and are shared by every entity with that id.
		Sprite s = monsterSprites.sprites[e.spriteId];
		if (!s.loaded)
			animator.loadSprite(1000 + e.spriteId, s);
		e.sprite = s;
	}

	// The body every monster family shares; its category stays the one of Monster.pak
	public final void createMonster(Entity e, int animId) {
		attach(e);
		e.animId = (short) animId;
		// Every monster body is 30 by 30, whatever its sprite.
		e.width = 30;
		e.height = 30;
		// bounds is reset to state 0 before the animation starts from it.
		Screen.initNode(e.bounds, 0);
		screen.play(e.animId, e.bounds, 0);
	}

	// a hit monster flashes white while its cooldown runs
	public final void drawDefault(Entity e) {
		if (e.cooldown > 0)
			graphics.setStyle(Graphics2.rgb(255, 255, 255), 0, 16);
		// Anchored at the body's horizontal centre and at its bottom edge, raised by yOffset.
		animator.draw(monsterSprites.sprites[e.spriteId], e.pose, TileMath.toScreenX(map.view, e.posX) + e.width / 2,
				TileMath.toScreenY(map.view, e.posY) + e.height - e.yOffset, !e.facingRight);
	}

	public final void drawOverlay(Entity e) {
	}

	// Animates; a monster walks and turns at walls and ledges, NPCs only animate
	public final void updateEffect(Entity e) {
		screen.update(e.animId, e.bounds);
		// Only horizontal movers of type 263 or lower patrol.
		if (!e.movesHorizontally || e.type > 263)
			return;
		KeyEvent column = new KeyEvent(0);
		// The probe point is 2 pixels past the leading edge.
		int ahead = e.facingRight ? e.posX + e.width + 2 : e.posX - 2;
		if (entities.isColumnBlocked(e, ahead, e.posY - e.yOffset, column)
				|| e.onGround && !TileMath.isSolid(TileMath.tileTypeAt(map.view, ahead, e.posY + e.height + 2)))
			e.facingRight = !e.facingRight;
		EntityManager.setSpeedX(e, 2);
	}

	// Plays the closing state once the entity's counter has run out
	public final void finishEffect(Entity e, int state) {
		// The state check starts the closing animation once instead of restarting it every frame.
		if (e.counter <= 0 && e.bounds.state != state)
			screen.play(e.animId, e.bounds, state);
	}

	/**
	 * Each create variant differs only in the animation id it passes to createMonster.
	 */
	public final void createEffect52(Entity e) {
		createMonster(e, 1);
	}

	public final void createEffect82(Entity e) {
		createMonster(e, 3);
	}

	public final void createEffect94(Entity e) {
		createMonster(e, 4);
	}

	public final void createEffect148(Entity e) {
		createMonster(e, 10);
	}

	public final void createEffect158(Entity e) {
		createMonster(e, 17);
	}

	public final void createEffect168(Entity e) {
		createMonster(e, 18);
	}

	public final void createEffect198(Entity e) {
		createMonster(e, 20);
	}

	public final void createEffect261(Entity e) {
		createMonster(e, 21);
	}

	public final void createEffect265(Entity e) {
		createMonster(e, 37);
	}

	public final void drawEffect52(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect82(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect94(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect148(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect158(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect168(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect198(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect261(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect265(Entity e) {
		drawDefault(e);
	}

	public final void drawEffect267(Entity e) {
		drawDefault(e);
	}

	public final void updateEffect158(Entity e) {
		updateEffect(e);
	}

	public final void updateEffect261(Entity e) {
		updateEffect(e);
	}

	public final void updateEffect265(Entity e) {
		updateEffect(e);
	}
}

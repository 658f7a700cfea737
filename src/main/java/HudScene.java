/** Monsters and NPCs, second half. */
public final class HudScene {
	public WorldScene world;
	public SpriteManager animator;
	public TileMath map;
	public Screen screen;
	public Graphics2 graphics;
	public Handler handler;
	public EntityManager entities;
	/**
	 * One marker shared by the whole class. updateEffect264 moves it to its entity every frame, so
	 * with several such entities the last one updated decides where it is.
	 */
	public Marker marker = new Marker();

	/**
	 * Each createEffectN that only calls world.createMonster passes the entity with a fixed
	 * number; that number is the only difference between them.
	 */
	public final void createEffect32(Entity e) {
		world.createMonster(e, 52);
	}

	public final void createEffect43(Entity e) {
		world.createMonster(e, 53);
	}

	public final void createEffect62(Entity e) {
		world.createMonster(e, 55);
	}

	public final void createEffect72(Entity e) {
		world.createMonster(e, 56);
	}

	public final void createEffect95(Entity e) {
		world.createMonster(e, 58);
	}

	public final void createEffect97(Entity e) {
		world.createMonster(e, 59);
	}

	public final void createEffect98(Entity e) {
		world.createMonster(e, 60);
	}

	public final void createEffect100(Entity e) {
		world.createMonster(e, 62);
	}

	public final void createEffect101(Entity e) {
		world.createMonster(e, 63);
	}

	public final void createEffect178(Entity e) {
		world.createMonster(e, 65);
	}

	public final void createEffect208(Entity e) {
		world.createMonster(e, 71);
	}

	public final void createEffect258(Entity e) {
		world.createMonster(e, 42);
	}

	public final void createEffect273(Entity e) {
		world.createMonster(e, 46);
	}

	/**
	 * Sets the entity up here instead of through createMonster: animation 49, a 10 by 10 box and
	 * no vertical movement. The bounds node is started with 0 before the animation plays in mode
	 * 3.
	 */
	public final void createEffect268(Entity e) {
		world.attach(e);
		e.animId = 49;
		e.width = 10;
		e.height = 10;
		e.movesVertically = false;
		Screen.initNode(e.bounds, 0);
		screen.play(e.animId, e.bounds, 3);
	}

	/**
	 * Like createEffect268, but with animation 69, a 15 by 15 box, category 9, the node started
	 * with -1 and play mode 0. movesVertically is left as the entity already had it.
	 */
	public final void createEffect285(Entity e) {
		world.attach(e);
		e.animId = 69;
		e.width = 15;
		e.height = 15;
		e.category = 9;
		Screen.initNode(e.bounds, -1);
		screen.play(e.animId, e.bounds, 0);
	}

	/**
	 * Every drawEffectN here draws through world.drawDefault, with no drawing of its own for any
	 * kind.
	 */
	public final void drawEffect32(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect43(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect62(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect72(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect95(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect97(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect98(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect100(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect101(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect178(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect208(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect258(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect272(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect273(Entity e) {
		world.drawDefault(e);
	}

	public final void drawEffect287(Entity e) {
		world.drawDefault(e);
	}

	/**
	 * Each updateEffectN down to 273 hands the entity to world.updateEffect, while 264 and 272
	 * step their own animation instead.
	 */
	public final void updateEffect32(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect43(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect62(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect72(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect95(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect97(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect98(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect100(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect101(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect178(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect208(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect258(Entity e) {
		world.updateEffect(e);
	}

	public final void updateEffect273(Entity e) {
		world.updateEffect(e);
	}

	// The NPC with a marker above it
	public final void updateEffect264(Entity e) {
		// The animation steps first, then the marker takes the entity's position, so it follows
		// the NPC every frame.
		screen.update(e.animId, e.bounds);
		marker.x = e.posX;
		marker.y = e.posY;
	}

	/**
	 * Only steps the animation; unlike the kinds above, this one skips world.updateEffect.
	 */
	public final void updateEffect272(Entity e) {
		screen.update(e.animId, e.bounds);
	}
}

/** One slot of the entity table: the hero, a monster, an item, an effect or a stage object. */
final class Entity {
	boolean inUse, awake;
	int type; // 0..288
	byte category; // 0 hero, 1 2 4 5 enemies, 3 7 8 hero side, 9 enemy effects, 12 pickups, 13 blocks
	short spriteId;
	short animId;
	Bounds bounds = new Bounds();
	StatBlock pose = new StatBlock();
	Sprite sprite;
	StateHolder stateHolder = new StateHolder();
	/**
	 * Indexed by status k; Game.hasStatus tests remaining > 0.
	 */
	StatusTimer[] timers = new StatusTimer[4]; // 0 stun, 1 slow, 3 animate only
	short posX, posY;
	short width, height, yOffset, extraOffset;
	short speedX, speedY;
	byte gravity, fallStep;
	short tileCol, tileRow, spawnTileX, spawnTileY;
	boolean facingRight, onGround, jumping, floating, movesHorizontally, movesVertically, ignoresBounds;
	boolean hurtByHazard; // hurt by a hazard tile
	Entity owner;
	int itemId;
	int frames, counter, cooldown, alpha, spawnIndex, hitsTaken;
	int linkedData;
	Object dataRef;
	String tag;

	Entity() {
		for (int i = 0; i < timers.length; i++)
			timers[i] = new StatusTimer();
		// The timers must exist before reset zeroes them.
		reset();
	}

	/**
	 * Zeroes, nulls and falses every field, so a reused slot carries nothing over from its last
	 * entity.
	 */
	final void reset() {
		inUse = awake = false;
		type = 0;
		category = 0;
		spriteId = animId = 0;
		bounds.reset();
		// The bounds are linked back to this entity again at every reset.
		bounds.entity = this;
		pose.reset();
		sprite = null;
		stateHolder.reset();
		for (int i = 0; i < timers.length; i++)
			timers[i].remaining = timers[i].ticks = 0;
		posX = posY = width = height = yOffset = extraOffset = speedX = speedY = 0;
		gravity = fallStep = 0;
		tileCol = tileRow = spawnTileX = spawnTileY = 0;
		facingRight = onGround = jumping = floating = movesHorizontally = movesVertically = ignoresBounds = false;
		hurtByHazard = false;
		owner = null;
		itemId = frames = counter = cooldown = alpha = spawnIndex = hitsTaken = linkedData = 0;
		dataRef = null;
		tag = null;
	}
}

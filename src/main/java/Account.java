/** The player: progress (save), its record, the hero in a stage and his items. */
public final class Account {
	/**
	 * Bit flags, so several held keys combine in one int. GameCanvas.bit maps key codes to them.
	 */
	static final int LEFT = 1, RIGHT = 2, UP = 4, DOWN = 8, FIRE = 16;

	public Graphics2 graphics;
	public SpriteManager animator;
	public TileMath map;
	public Screen screen;
	public Geometry geometry;
	public GameData gameData;
	public EntityManager entities;
	public CodeEntry codeEntry;
	public GameScreen worldMap;

	public SaveState save = new SaveState();
	public StateBundle saveHolder = new StateBundle();
	public TileState tileState = new TileState();
	public Wallet wallet = new Wallet();
	public SpriteBank bank = new SpriteBank();
	public Hero hero = new Hero();
	public Inventory inventory = new Inventory();
	/**
	 * quickSlots is the same Inventory object as inventory, so a change made through either is
	 * seen by both.
	 */
	public Inventory quickSlots = inventory;
	public Notifier notifier = new Notifier();
	public Effects effects = new Effects();
	public Camera camera = new Camera();
	public int keys; // held keys, LEFT | RIGHT | UP | DOWN | FIRE
	public int outcome; // 0 playing, 1 stage cleared, 2 life lost, 3 no lives left

	public Account() {
		inventory.account = this;
		effects.account = this;
		camera.account = this;
	}

	// Clears what only lives while playing; the record store is left alone
	public final void clear() {
		hero.entity = null;
		hero.particles.size = 0;
		notifier.text = "";
		notifier.timer = 0;
		keys = 0;
		outcome = 0;
	}

	// Before a save is read: the progress starts from its defaults, in the same record (trial or not)
	public final void load() {
		clear();
		boolean trial = save.trailMode;
		save = new SaveState();
		save.trailMode = trial;
	}

	public final boolean hasSave() {
		// Record 1 holds the trailMode progress and record 2 the other; a null from loadRecord
		// means that record has no save.
		return ResourceManager.loadRecord(save.trailMode ? 1 : 2) != null;
	}

	// A region was chosen: its stage starts from its beginning
	public final void startRegion() {
		save.zone = 0;
		save.finished = false;
	}

	// First half of a save: a saved game is no longer a fresh one
	public final void markSaved() {
		save.freshGameMark = 0;
	}

	// Opens what the progress has earned: map 0 at first, the region after a cleared one, the next map after the last
	public final void openEarned() {
		// Region 0 of map 0 opens whenever either flag is missing, so even a fresh save has a
		// stage to play.
		if (!save.mapOpen[0] || !save.regionOpen[0][0])
			openRegion(0, 0);
		// Each cleared region opens the next one. With regionCounts[m] = 3, clearing region 1
		// opens region 2, and clearing region 2 opens region 0 of map m + 1. Map 9 has no next
		// map. Already open regions are skipped, so their notices are not added twice.
		for (int m = 0; m < 10; m++) {
			int regions = worldMap.regionCounts[m];
			for (int r = 0; r < regions; r++) {
				if (!save.regionCleared[m][r])
					continue;
				if (r + 1 < regions && !save.regionOpen[m][r + 1])
					openRegion(m, r + 1);
				else if (r + 1 == regions && m + 1 < 10 && !save.mapOpen[m + 1])
					openRegion(m + 1, 0);
			}
		}
	}

	// Writes the save record: the progress, then the script chunk
	public final void writeSave() {
		Chunk chunk = saveHolder.chunk;
		// The record is the progress bytes followed directly by chunk.length chunk bytes, so a
		// reader splits it at save.size().
		byte[] out = new byte[save.size() + chunk.length];
		int off = save.writeState(out, 0);
		System.arraycopy(chunk.data, 0, out, off, chunk.length);
		ResourceManager.saveRecord(save.trailMode ? 1 : 2, out);
	}

	public final void openRegion(int map, int region) {
		save.regionOpen[map][region] = true;
		save.mapOpen[map] = true;
		worldMap.addOpenedNotice(map, region);
	}

	// Experience a mastery needs to pass this level
	public static int expForLevel(int level) {
		// Example: level 5 needs 50 exp and level 98 needs 980.
		return level * 10;
	}

	public final void addMasteryExp(int exp, int index) {
		Mastery m = save.masteries[index];
		m.exp += exp;
		// Leftover exp carries over. At level 1, 25 exp becomes level 2 with 15 left, since 15 is
		// below the 20 that level 2 needs. Level stops at 99, after which exp keeps growing. At
		// level 0 the cost is 0, so any non-negative exp lifts it to level 1.
		while (m.level < 99 && m.exp >= expForLevel(m.level)) {
			m.exp -= expForLevel(m.level);
			m.level++;
		}
	}

	// Puts count of the item into the bag: onto its stack, else into the first empty slot; null when full
	public final ItemSlot addItem(int id, int count) {
		ItemSlot free = null;
		for (int k = 0; k < save.items.length; k++) {
			ItemSlot slot = save.items[k];
			// Ids from 2000 up never stack: each one takes its own slot.
			if (slot.id == id && id < 2000) {
				slot.count += count;
				return slot;
			}
			// Only the first empty slot is remembered, and an existing stack later in the bag
			// still wins over it.
			if (slot.id == 0 && free == null)
				free = slot;
		}
		if (free != null) {
			// Id and count are narrowed to short here.
			free.id = (short) id;
			free.count = (short) count;
			free.equipped = false;
			free.quickKey = 0;
		}
		return free;
	}

	public final boolean hasCondition(int k) {
		return save.skills[k].active;
	}

	public final void onPlayerRemoved() {
		hero.entity = null;
		hero.particles.size = 0;
	}

	public final void initHud() {
		notifier.text = "";
		notifier.timer = 0;
	}

	public final void initControls() {
		keys = 0;
	}

	// The hero is in: his sprite, then everything else the map places
	public final void startStage() {
		// The base sprite loads only once and then stays loaded across stages, because clear
		// leaves it alone.
		if (!hero.baseSprite.loaded)
			animator.loadSprite(20, hero.baseSprite);
		hero.sprite = hero.baseSprite;
		// hero.entity must already be set when this runs.
		hero.entity.sprite = hero.baseSprite;
		outcome = 0;
		short[][] spawns = map.spawns;
		for (int k = 0; k < spawns.length; k++) {
			short[] s = spawns[k];
			// Type 11 is the hero and is skipped. Because && binds tighter than ||, the taken test
			// applies only to type 30: its bit k marks an item already picked up in this map,
			// region and zone.
			if (s[0] == 11 || s[0] == 30 && (save.taken[save.mapId][save.region.code][save.zone] & 1 << k) != 0)
				continue;
			Entity e = entities.spawnEntity(s[0], s[1], s[2], s[3]);
			if (e != null && s[0] == 30) {
				e.itemId = s[4];
				// k is the bit that clearSlot's slot argument sets in taken.
				e.spawnIndex = k;
			}
		}
	}

	// One frame of the hero under the held keys: walk, jump, attack
	public final void updateHero(Entity e) {
		// A queued action counts as the current one, so an action queued this frame is not queued
		// again.
		int action = e.pose.queuedAction >= 0 ? e.pose.queuedAction : e.pose.action;
		// During the popup, action 1 or action 5 the keys are ignored. On the ground the hero
		// stops; in the air he keeps his speed.
		if (codeEntry.popup.open || action == 1 || action == 5) {
			if (e.onGround)
				e.speedX = 0;
			return;
		}
		// While action 4 plays, the hero only hits monsters. Once it has ended, movement resumes
		// in this same frame.
		if (action == 4) {
			if (!e.pose.ended) {
				hitMonsters(e);
				return;
			}
			save.attacking = false;
		}
		// LEFT wins when both directions are held.
		if ((keys & LEFT) != 0) {
			e.facingRight = false;
			EntityManager.setSpeedX(e, 5);
		} else if ((keys & RIGHT) != 0) {
			e.facingRight = true;
			EntityManager.setSpeedX(e, 5);
		} else if (e.onGround) {
			e.speedX = 0;
		}
		// A jump starts only from the ground and is given the speed's magnitude.
		if ((keys & UP) != 0 && e.onGround)
			EntityManager.setVelocity(e, Math.abs(e.speedX), 40);
		save.moving = e.speedX != 0;
		save.guarding = (keys & DOWN) != 0 && e.onGround;
		// 3 in the air, 2 walking, 6 standing. FIRE overrides all of them with 4, in the air too.
		int next = !e.onGround ? 3 : (save.moving ? 2 : 6);
		if ((keys & FIRE) != 0) {
			save.attacking = true;
			next = 4;
		}
		if (next != action)
			EntityManager.queueAction(e, next);
	}

	// Monsters in the attack box of the hero's frame are hurt; the third hit removes them
	private void hitMonsters(Entity e) {
		Rect out = new Rect();
		Rect body = new Rect();
		for (int k = 0; k < entities.entities.length; k++) {
			Entity m = entities.entities[k];
			// A monster whose cooldown is still above 0 was just hit and is skipped until the
			// cooldown runs out.
			if (!m.inUse || m.cooldown > 0 || !entities.canHurt(e, m))
				continue;
			// The body's top edge is posY - yOffset.
			Geometry.setRect(body, m.posX, m.posY - m.yOffset, m.width, m.height);
			if (entities.collidesWithAttack(e, body, out))
				hurt(m, 10);
		}
	}

	// Damage to the hero (health, a short recovery) or to a monster (a flash, removed at its third hit)
	public final void hurt(Entity e, int damage) {
		// Any category but the hero counts hits, not damage: the third hit removes it, whatever
		// the damage.
		if (e.category != 0) {
			e.cooldown = 8;
			if (++e.hitsTaken >= 3)
				entities.removeEntity(e);
			return;
		}
		// Skill 2 is the recovery: while it is active the hero takes no damage. It lasts the 20
		// ticks that afterUpdate counts down.
		if (hasCondition(2))
			return;
		save.heroData.hp -= damage;
		save.skills[2].active = true;
		save.skills[2].ticks = 20;
		EntityManager.queueAction(e, 5);
		if (save.heroData.hp <= 0)
			loseLife();
	}

	private void loseLife() {
		// Every life lost refills hp to maxHp.
		save.heroData.hp = save.heroData.maxHp;
		// Outcome 2 while lives remain after the decrement, 3 otherwise. Example: 1 life becomes
		// 0, outcome 3, and lives is then set to -1.
		outcome = --save.lives > 0 ? 2 : 3;
		if (outcome == 3)
			save.lives = -1;
	}

	// After the hero moved: touches of monsters (not of items or blocks), recovery, falling into a pit, reaching the map's end
	public final void afterUpdate(Entity e) {
		Rect out = new Rect();
		Rect body = new Rect();
		Rect other = new Rect();
		Geometry.setRect(body, e.posX, e.posY - e.yOffset, e.width, e.height);
		for (int k = 0; k < entities.entities.length; k++) {
			Entity m = entities.entities[k];
			// Categories 12 and up (pickups and blocks) never hurt on touch.
			if (!m.inUse || m.category >= 12 || !entities.canHurt(m, e))
				continue;
			Geometry.setRect(other, m.posX, m.posY - m.yOffset, m.width, m.height);
			// Several monsters may touch in one frame, but the first hit starts skill 2 and the
			// rest are then ignored.
			if (geometry.intersects(out, body, other))
				hurt(e, 10);
		}
		for (int k = 0; k < save.skills.length; k++) {
			SkillState s = save.skills[k];
			// Only timed conditions (ticks > 0) expire; one that is active with 0 ticks stays on.
			// The expiry of any of them clears hurtByHazard.
			if (s.active && s.ticks > 0 && --s.ticks == 0) {
				s.active = false;
				e.hurtByHazard = false;
			}
		}
		// The hurt pose 5 ends in standing, 6.
		if (e.pose.action == 5 && e.pose.ended)
			EntityManager.queueAction(e, 6);
		// the bottom of the map holds the feet like a floor: standing there is falling into a pit
		if (outcome == 0 && e.posY + e.height + 1 >= map.view.rows * map.view.tileHeight)
			loseLife();
		// The outcome 0 test makes a life lost this frame win over reaching the end.
		if (outcome == 0 && e.posX + e.width >= (map.view.columns - 1) * map.view.tileWidth)
			outcome = 1;
	}

	public final void finishUpdate() {
		map.follow(hero.entity);
		notifier.tick();
	}

	public final void drawHero(Entity e) {
	}

	// '#' and '9' use a potion of the stack bound to them: it heals by the item's value
	public final void useQuickSlot(int key) {
		for (int k = 0; k < save.items.length; k++) {
			ItemSlot slot = save.items[k];
			// Key 0 never matches, so a slot with quickKey 0 is unbound. Only the first bound,
			// non-empty stack is used.
			if (key != 0 && slot.quickKey == key && slot.count > 0) {
				HeroStats stats = save.heroData;
				// The item value table is indexed from item id 1000, and healing is capped at
				// maxHp.
				stats.hp = Math.min(stats.maxHp, stats.hp + gameData.getItemValue(slot.id - 1000));
				// An emptied slot becomes free (id 0) again for addItem.
				if (--slot.count == 0)
					slot.id = 0;
				return;
			}
		}
	}

	// The map slot's item was picked up: it does not come back
	public final void clearSlot(int map, int region, int zone, int slot) {
		// One bit per map slot, kept per map, region and zone; startStage reads it.
		save.taken[map][region][zone] |= 1 << slot;
	}
}

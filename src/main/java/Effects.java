/** The hero's trail: a fading copy of the hero every few frames while he is in the air. */
final class Effects {
	Account account;

	final void reset() {
		account.hero.particles.size = 0;
	}

	final void update(Entity e) {
		EntityPool list = account.hero.particles;
		int kept = 0;
		for (int k = 0; k < list.size; k++) {
			Particle p = (Particle) list.items[k];
			if (--p.life > 0)
				list.items[kept++] = p;
		}
		list.size = kept;
		if (!e.onGround && (e.counter++ & 3) == 0 && list.size < list.items.length) {
			Particle p = new Particle();
			p.sprite = e.sprite;
			p.pose.action = e.pose.action;
			p.pose.frame = e.pose.frame;
			p.x = e.posX;
			p.y = e.posY;
			p.width = e.width;
			p.height = e.height;
			p.facingRight = e.facingRight;
			p.life = 12;
			list.items[list.size++] = p;
		}
	}

	final void draw(Entity e) {
	}
}

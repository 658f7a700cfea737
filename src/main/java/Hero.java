/**
 * Holds the hero's entity, its current sprite, a base sprite and a particle pool.
 */
final class Hero {
	Entity entity;
	Sprite sprite;
	Sprite baseSprite = new Sprite(); // /r/spr/20.spr
	EntityPool particles = new EntityPool();
}

/**
 * One particle: its sprite, pose, box, facing, and a life that counts down.
 */
final class Particle {
	Sprite sprite;
	StatBlock pose = new StatBlock();
	short x, y, width, height;
	boolean facingRight;
	int life; // counts down
}

final class SpriteBank {
	Sprite[] sprites = new Sprite[16]; // stage object sprites, /r/spr/<index>.spr
	Sprite chest = new Sprite(); // item drop, /r/spr/21.spr

	SpriteBank() {
		for (int i = 0; i < sprites.length; i++)
			sprites[i] = new Sprite();
	}
}

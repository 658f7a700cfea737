/** The player's progress; loadState/writeState read and write it as ints (little-endian) and bytes. */
final class SaveState {
	boolean trailMode; // record 1 (trial) or 2; not saved
	int mana; // 9 = a fresh game
	int slotC; // state to resume in, 4 = world map
	short stageId; // map 0..9
	KeyEvent area = new KeyEvent(0); // region of the map
	int zoneId;
	int C = 1; // chapter 1..7
	boolean[] g = new boolean[10]; // map open
	boolean[][] j = new boolean[10][10]; // region open
	boolean[][] h = new boolean[10][10]; // region cleared
	boolean[][][] i = new boolean[10][10][10];
	boolean n; // the region entered was cleared before
	boolean u; // game completed
	boolean[] a = new boolean[128]; // story flags
	Mastery[] aw = new Mastery[10];
	HeroStats heroData = new HeroStats();
	boolean moving, attacking, guarding;
	SkillState[] skills = new SkillState[16];
	boolean firstRun = true;
	int lives = -1;
	boolean finished;
	int money;
	boolean[] storedFlags = new boolean[14]; // tutorial scrolls found
	Flags flags = new Flags();
	int[][][] taken = new int[10][10][10]; // bit per map slot whose item was picked up
	ItemSlot[] items = new ItemSlot[40];

	private byte[] buffer;
	private int position;
	private boolean writing;

	SaveState() {
		for (int k = 0; k < aw.length; k++)
			aw[k] = new Mastery();
		for (int k = 0; k < skills.length; k++)
			skills[k] = new SkillState();
		for (int k = 0; k < items.length; k++)
			items[k] = new ItemSlot();
	}

	private int num(int v) {
		if (buffer != null) {
			if (writing)
				ResourceManager.writeInt32LE(buffer, position, v);
			else
				v = ResourceManager.readInt32LE(buffer, position);
		}
		position += 4;
		return v;
	}

	private boolean bit(boolean v) {
		if (buffer != null) {
			if (writing)
				buffer[position] = (byte) (v ? 1 : 0);
			else
				v = buffer[position] != 0;
		}
		position++;
		return v;
	}

	// The record layout, in one place for reading, writing and measuring
	private void walk() {
		mana = num(mana);
		slotC = num(slotC);
		stageId = (short) num(stageId);
		area.code = num(area.code);
		zoneId = num(zoneId);
		C = num(C);
		money = num(money);
		lives = num(lives);
		heroData.hp = num(heroData.hp);
		heroData.maxHp = num(heroData.maxHp);
		firstRun = bit(firstRun);
		n = bit(n);
		u = bit(u);
		for (int m = 0; m < 10; m++) {
			g[m] = bit(g[m]);
			for (int r = 0; r < 10; r++) {
				j[m][r] = bit(j[m][r]);
				h[m][r] = bit(h[m][r]);
				for (int z = 0; z < 10; z++) {
					i[m][r][z] = bit(i[m][r][z]);
					taken[m][r][z] = num(taken[m][r][z]);
				}
			}
		}
		for (int k = 0; k < a.length; k++)
			a[k] = bit(a[k]);
		for (int k = 0; k < storedFlags.length; k++)
			storedFlags[k] = bit(storedFlags[k]);
		for (int k = 0; k < aw.length; k++) {
			aw[k].a = num(aw[k].a);
			aw[k].b = num(aw[k].b);
			aw[k].c = num(aw[k].c);
			aw[k].d = num(aw[k].d);
		}
		for (int k = 0; k < items.length; k++) {
			items[k].id = (short) num(items[k].id);
			items[k].count = (short) num(items[k].count);
			items[k].equipped = bit(items[k].equipped);
			items[k].quickKey = num(items[k].quickKey);
		}
		for (int k = 0; k < flags.values.length; k++)
			flags.values[k] = num(flags.values[k]);
	}

	final int size() {
		buffer = null;
		position = 0;
		walk();
		return position;
	}

	final int writeState(byte[] b, int off) {
		buffer = b;
		position = off;
		writing = true;
		walk();
		buffer = null;
		return position;
	}

	// Reads the progress; a short or old record keeps the defaults and ends at its length
	final int loadState(byte[] b, int off) {
		if (b.length - off < size())
			return b.length;
		buffer = b;
		position = off;
		writing = false;
		walk();
		buffer = null;
		return position;
	}
}

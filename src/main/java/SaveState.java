/** The player's progress; loadState/writeState read and write it as ints (little-endian) and bytes. */
final class SaveState {
	boolean trailMode; // record 1 (trial) or 2; not saved
	int freshGameMark; // 9 = a fresh game
	int resumeState; // state to resume in, 4 = world map
	short mapId; // map 0..9
	KeyEvent region = new KeyEvent(0); // region of the map
	int zone;
	int chapter = 1; // chapter 1..7
	boolean[] mapOpen = new boolean[10]; // map open
	boolean[][] regionOpen = new boolean[10][10]; // region open
	boolean[][] regionCleared = new boolean[10][10]; // region cleared
	boolean[][][] zoneFlags = new boolean[10][10][10];
	boolean regionWasCleared; // the region entered was cleared before
	boolean gameCompleted; // game completed
	boolean[] storyFlags = new boolean[128]; // story flags
	Mastery[] masteries = new Mastery[10];
	HeroStats heroData = new HeroStats();
	boolean moving, attacking, guarding;
	SkillState[] skills = new SkillState[16];
	boolean firstRun = true;
	int lives = -1;
	boolean finished;
	int money;
	boolean[] scrollsFound = new boolean[14]; // tutorial scrolls found
	Flags flags = new Flags();
	int[][][] taken = new int[10][10][10]; // bit per map slot whose item was picked up
	ItemSlot[] items = new ItemSlot[40];

	/**
	 * A null buffer means walk only measures; the fields are read back unchanged.
	 */
	private byte[] buffer;
	private int position;
	private boolean writing;

	SaveState() {
		for (int k = 0; k < masteries.length; k++)
			masteries[k] = new Mastery();
		for (int k = 0; k < skills.length; k++)
			skills[k] = new SkillState();
		for (int k = 0; k < items.length; k++)
			items[k] = new ItemSlot();
	}

	/**
	 * Four bytes per int. With no buffer it only counts, so size() measures with the same walk
	 * that reads and writes.
	 */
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

	/**
	 * One byte per boolean; any nonzero byte reads as true.
	 */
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
		// This order is the record format: reordering or inserting a field changes where every
		// later field is read. The size is 6075 bytes plus 4 per flags value.
		freshGameMark = num(freshGameMark);
		resumeState = num(resumeState);
		mapId = (short) num(mapId);
		region.code = num(region.code);
		zone = num(zone);
		chapter = num(chapter);
		money = num(money);
		lives = num(lives);
		heroData.hp = num(heroData.hp);
		heroData.maxHp = num(heroData.maxHp);
		firstRun = bit(firstRun);
		regionWasCleared = bit(regionWasCleared);
		gameCompleted = bit(gameCompleted);
		// Each map takes 521 bytes: its open flag, then per region 2 flags and 10 zones of 1 flag
		// and 1 int.
		for (int m = 0; m < 10; m++) {
			mapOpen[m] = bit(mapOpen[m]);
			for (int r = 0; r < 10; r++) {
				regionOpen[m][r] = bit(regionOpen[m][r]);
				regionCleared[m][r] = bit(regionCleared[m][r]);
				for (int z = 0; z < 10; z++) {
					zoneFlags[m][r][z] = bit(zoneFlags[m][r][z]);
					taken[m][r][z] = num(taken[m][r][z]);
				}
			}
		}
		for (int k = 0; k < storyFlags.length; k++)
			storyFlags[k] = bit(storyFlags[k]);
		for (int k = 0; k < scrollsFound.length; k++)
			scrollsFound[k] = bit(scrollsFound[k]);
		for (int k = 0; k < masteries.length; k++) {
			masteries[k].exp = num(masteries[k].exp);
			masteries[k].b = num(masteries[k].b);
			masteries[k].level = num(masteries[k].level);
			masteries[k].d = num(masteries[k].d);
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
		// With no buffer each num and bit hands its value back, so measuring leaves every field as
		// it was.
		buffer = null;
		position = 0;
		walk();
		return position;
	}

	/**
	 * b needs size() bytes from off; returns the offset just past the record.
	 */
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
		// The size check runs before any field is read, so a short record changes nothing and the
		// whole buffer is reported consumed.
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

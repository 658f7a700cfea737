final class EventQueue {
	KeyEvent pending = new KeyEvent(0); // selected row
	KeyEvent[] slots = new KeyEvent[7]; // volume, sound, speed, effects, vibration, view movement, save

	EventQueue() {
		int[] defaults = { 3, 1, 2, 1, 1, 1, 0 };
		for (int i = 0; i < slots.length; i++)
			slots[i] = new KeyEvent(defaults[i]);
	}
}

final class EventQueue {
	KeyEvent selected = new KeyEvent(0); // selected row
	KeyEvent[] values = new KeyEvent[7]; // volume, sound, speed, effects, vibration, view movement, save

	EventQueue() {
		// By index: volume 3, sound 1, speed 2, effects, vibration and view movement on, save 0.
		int[] defaults = { 3, 1, 2, 1, 1, 1, 0 };
		for (int i = 0; i < values.length; i++)
			values[i] = new KeyEvent(defaults[i]);
	}
}

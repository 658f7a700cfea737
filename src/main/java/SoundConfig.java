/**
 * Sound and vibration settings kept together.
 */
final class SoundConfig {
	int volume; // 0..4
	boolean vibrationEnabled;
	int soundMode; // 1 on, 2 off
}

/*
 * Plays one MIDI track at a time from the application's resources through the MIDP media Manager,
 * and vibrates through the Display. Each playTrack first stops and closes the previous Player, so
 * the single player field is the only one alive. The sound settings in config decide whether
 * anything plays.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/** Music and vibration through the MIDP API; tracks are /r/snd/<track>.mid. */
public final class AudioPlayer {
	public SoundConfig config = new SoundConfig();
	public Display display;
	private Player player;

	public final void playTrack(int track, boolean loop) {
		stopMusic();
		// stopMusic has already run, so turning sound off or volume to 0 silences the previous
		// track as well.
		if (config.soundMode != 1 || config.volume == 0)
			return;
		InputStream in = null;
		try {
			in = getClass().getResourceAsStream("/r/snd/" + track + ".mid");
			if (in == null)
				return;
			player = Manager.createPlayer(in, "audio/midi");
			player.realize();
			VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
			// The volume is scaled by 25, so volume 3 gives level 75 on MIDP's 0..100 scale.
			if (volume != null)
				volume.setLevel(config.volume * 25);
			// A loop count of -1 repeats the track until it is stopped.
			player.setLoopCount(loop ? -1 : 1);
			player.start();
		} catch (Exception e) {
			GameCanvas.log("sound " + track + ": " + e);
			// A half-built player is closed and cleared, so a failed track leaves no player
			// behind.
			stopMusic();
			try {
				if (in != null)
					in.close();
			} catch (Exception closing) {
			}
		}
	}

	public final void stopMusic() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
			}
			player.close();
			player = null;
		}
	}

	public final void vibrate(int ms, int strength) {
		if (config.vibrationEnabled && display != null)
			display.vibrate(ms);
	}
}

/*
 * Keeps images in a Hashtable keyed by Integer id, so each id is read from the jar at most once. A
 * failed read is logged and replaced by a 1x1 image, so callers get a non-null entry with width
 * and height set.
 */
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/** Image bank: /r/img/<id>.png, loaded once on first use. */
public final class CacheManager {
	private Hashtable images = new Hashtable();

	public final SpriteImage getImage(int id) {
		Integer key = new Integer(id);
		SpriteImage img = (SpriteImage) images.get(key);
		if (img == null) {
			img = new SpriteImage();
			try {
				img.image = Image.createImage("/r/img/" + id + ".png");
			} catch (Exception e) {
				GameCanvas.log("no image " + id);
				// The blank fallback is cached like a real image, so a missing id is logged only
				// once.
				img.image = Image.createImage(1, 1);
			}
			img.width = img.image.getWidth();
			img.height = img.image.getHeight();
			images.put(key, img);
		}
		return img;
	}
}

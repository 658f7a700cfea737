/*
 * Fills a Sprite's flat arrays from a binary resource, then uses them to draw and step a pose held
 * in a StatBlock. Data is indexed on three levels: an action's frames start at actionFrameStarts,
 * and a frame's layers and boxes start at frameLayerStarts and frameItemStarts. validFrame and
 * findLayer turn (action, frame, layer) into those flat indices. loadSprite must set loaded before
 * draw, validFrame or advanceFrame accept a sprite, while advanceFrame and setAction change only
 * the StatBlock.
 */
import java.io.DataInputStream;
import java.io.InputStream;

/** Loads, draws and animates sprites. */
public final class SpriteManager {
	public Graphics2 graphics;
	public CacheManager images;

	// Reads /r/spr/<id>.spr (see the README for the format)
	public final void loadSprite(int id, Sprite s) {
		try {
			InputStream in = getClass().getResourceAsStream("/r/spr/" + id + ".spr");
			// A missing resource returns with loaded still false, so validFrame rejects this
			// sprite.
			if (in == null) {
				GameCanvas.log("no sprite " + id);
				return;
			}
			DataInputStream data = new DataInputStream(in);
			// DataInputStream reads big-endian; the action count is one unsigned byte, 0 to 255.
			s.actionCount = (short) data.readUnsignedByte();
			s.frameCounts = new byte[s.actionCount];
			s.actionFrameStarts = new short[s.actionCount];
			int frames = 0;
			// Running total: frame counts 3 and 2 give action starts 0 and 3, and 5 frames in all.
			for (int a = 0; a < s.actionCount; a++) {
				s.frameCounts[a] = data.readByte();
				s.actionFrameStarts[a] = (short) frames;
				frames += s.frameCounts[a];
			}
			s.frameDelays = new byte[frames];
			s.frameLayerCounts = new byte[frames];
			s.frameLayerStarts = new short[frames];
			s.frameItemCounts = new byte[frames];
			s.frameItemStarts = new short[frames];
			int layers = 0, items = 0;
			// Each frame record is delay, layer count and box count; layer and box starts are
			// running totals like the action starts.
			for (int f = 0; f < frames; f++) {
				s.frameDelays[f] = data.readByte();
				s.frameLayerCounts[f] = data.readByte();
				s.frameItemCounts[f] = data.readByte();
				s.frameLayerStarts[f] = (short) layers;
				s.frameItemStarts[f] = (short) items;
				layers += s.frameLayerCounts[f];
				items += s.frameItemCounts[f];
			}
			s.layerImages = new short[layers];
			s.layerX = new short[layers];
			s.layerY = new short[layers];
			s.layerAlphas = new byte[layers];
			s.layerColors = new int[layers];
			s.layerLevels = new byte[layers];
			s.layerFlags = new int[layers];
			// Each layer record is 14 bytes: image id, x, y, alpha, a 32-bit colour, level and
			// 16-bit flags.
			for (int l = 0; l < layers; l++) {
				s.layerImages[l] = data.readShort();
				s.layerX[l] = data.readShort();
				s.layerY[l] = data.readShort();
				s.layerAlphas[l] = data.readByte();
				s.layerColors[l] = data.readInt();
				s.layerLevels[l] = data.readByte();
				s.layerFlags[l] = data.readShort();
			}
			s.itemKinds = new byte[items];
			s.itemX = new short[items];
			s.itemY = new short[items];
			s.itemWidth = new short[items];
			s.itemHeight = new short[items];
			// Each box record is 9 bytes: a kind byte, then x, y, width and height.
			for (int i = 0; i < items; i++) {
				s.itemKinds[i] = data.readByte();
				s.itemX[i] = data.readShort();
				s.itemY[i] = data.readShort();
				s.itemWidth[i] = data.readShort();
				s.itemHeight[i] = data.readShort();
			}
			data.close();
			// loaded is set only once every section is read; a short or bad file throws, is
			// logged, and leaves loaded false.
			s.loaded = true;
		} catch (Exception e) {
			GameCanvas.log("sprite " + id + ": " + e);
		}
	}

	/**
	 * With action starts 0 and 3, action 1 frame 1 maps to flat frame 4; an unloaded sprite or an
	 * out-of-range pair gives -1.
	 */
	public final int validFrame(Sprite s, int action, int frame) {
		if (s == null || !s.loaded || action < 0 || action >= s.actionCount || frame < 0 || frame >= s.frameCounts[action])
			return -1;
		return s.actionFrameStarts[action] + frame;
	}

	/**
	 * Returns -1 when the frame or the layer number is out of range.
	 */
	public final int findLayer(Sprite s, int action, int frame, int layer) {
		int f = validFrame(s, action, frame);
		if (f < 0 || layer < 0 || layer >= s.frameLayerCounts[f])
			return -1;
		return s.frameLayerStarts[f] + layer;
	}

	public final int currentAction(Sprite s, StatBlock p) {
		return p.action;
	}

	public final void draw(Sprite s, StatBlock p, int x, int y, boolean mirrored) {
		if (s == null || !s.loaded)
			return;
		// An action or frame past the sprite's counts draws nothing.
		if (p.action < s.actionCount) {
			int action = currentAction(s, p);
			if (p.frame < s.frameCounts[action])
				drawFrame(s, p.action, p.frame, x, y, mirrored);
		}
	}

	// Draws the layers of one frame with their anchor at (x, y), mirrored about x
	public final void drawFrame(Sprite data, int action, int frame, int x, int y, boolean mirrored) {
		// shift stays 0, so each << shift leaves offsets and sizes unscaled.
		int shift = 0;
		// The current style is saved so each layer's changes can be undone after it is drawn.
		int savedColor = graphics.getColor();
		int savedLevel = graphics.getLevel();
		int savedFlags = graphics.getFlags();
		int savedAlpha = graphics.getAlpha();
		int frameIndex;
		if ((frameIndex = validFrame(data, action, frame)) < 0) {
			GameCanvas.log("pFrame < 0");
			return;
		}
		byte layerCount = data.frameLayerCounts[frameIndex];
		for (int layer = 0; layer < layerCount; layer++) {
			int layerIndex = findLayer(data, action, frame, layer);
			SpriteImage image = images.getImage(data.layerImages[layerIndex]);
			// A layer's alpha is added to the saved alpha; a positive sum also adds flag 0x20 to
			// the style.
			int alpha = data.layerAlphas[layerIndex] + savedAlpha;
			int flags = alpha > 0 ? savedFlags | 0x20 : savedFlags;
			graphics.setAlpha(alpha);
			if (mirrored) {
				// Reflects the layer's left edge about x: a layer at offset 10 with image width 20
				// starts at x - 10 - 21.
				int drawX = x - (data.layerX[layerIndex] << shift) - (image.width + 1 << shift);
				int drawY = y + (data.layerY[layerIndex] << shift);
				// Flag 0x800 is toggled rather than set, so a layer that already has it loses it
				// when mirrored.
				if ((data.layerFlags[layerIndex] & 0x800) != 0) {
					graphics.setStyle(data.layerColors[layerIndex], savedLevel + data.layerLevels[layerIndex],
							(flags | data.layerFlags[layerIndex]) & ~0x800);
				} else {
					graphics.setStyle(data.layerColors[layerIndex], savedLevel + data.layerLevels[layerIndex],
							flags | data.layerFlags[layerIndex] | 0x800);
				}
				graphics.drawImage(drawX, drawY, image.width, image.height, image, 0, 0, shift);
			} else {
				int drawX = x + (data.layerX[layerIndex] << shift);
				int drawY = y + (data.layerY[layerIndex] << shift);
				graphics.setStyle(data.layerColors[layerIndex], savedLevel + data.layerLevels[layerIndex],
						flags | data.layerFlags[layerIndex]);
				graphics.drawImage(drawX, drawY, image.width, image.height, image, 0, 0, shift);
			}
			// Restoring after each layer keeps one layer's colour, level and flags from adding
			// into the next.
			graphics.setStyle(savedColor, savedLevel, savedFlags);
		}
		// Alpha is recomputed from savedAlpha for each layer, so restoring it once after the loop
		// is enough.
		graphics.setAlpha(savedAlpha);
	}

	// Moves the pose one tick on; true when the action reached its end
	public final boolean advanceFrame(Sprite s, StatBlock p, boolean loop) {
		// An invalid pose counts as ended at once, so callers do not wait on it.
		int f = validFrame(s, p.action, p.frame);
		if (f < 0) {
			p.ended = true;
			return true;
		}
		// With delay 3, the third call resets ticks and moves to the next frame; a delay of 0 or 1
		// advances on every call.
		if (++p.ticks < s.frameDelays[f])
			return false;
		p.ticks = 0;
		if (++p.frame < s.frameCounts[p.action])
			return false;
		// ended stays true until resetState runs; a looping action restarts at frame 0, and any
		// other holds its last frame.
		p.ended = true;
		p.frame = loop ? 0 : (short) (s.frameCounts[p.action] - 1);
		return true;
	}

	/**
	 * Rewinds the pose to frame 0 and clears the queued action and the end flag, keeping the
	 * action.
	 */
	public static void resetState(StatBlock p) {
		p.frame = 0;
		p.ticks = 0;
		p.queuedAction = -1;
		p.ended = false;
	}

	/**
	 * The sprite is not consulted, so an action past its count is only rejected later, when
	 * drawing or advancing.
	 */
	public final void setAction(Sprite s, StatBlock p, int action) {
		p.action = (short) action;
		resetState(p);
	}
}

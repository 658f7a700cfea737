/** Animation data of /r/spr/<id>.spr: actions of frames, frames of image layers and boxes. */
final class Sprite {
	boolean loaded;
	short actionCount;
	byte[] frameCounts;
	short[] actionFrameStarts;
	byte[] frameDelays;
	byte[] frameLayerCounts;
	short[] frameLayerStarts;
	byte[] frameItemCounts;
	short[] frameItemStarts;
	short[] layerImages;
	short[] layerX, layerY;
	byte[] layerAlphas;
	int[] layerColors;
	byte[] layerLevels;
	int[] layerFlags;
	byte[] itemKinds; // 5 = attack box
	short[] itemX, itemY, itemWidth, itemHeight;
}

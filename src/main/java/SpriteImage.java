/*
 * Plain record pairing an lcdui Image with its width and height.
 */
import javax.microedition.lcdui.Image;

final class SpriteImage {
	Image image;
	int width;
	int height;
}

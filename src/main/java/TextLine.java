/**
 * Plain record of a width, a height and a label string.
 */
final class TextLine {
	int width;
	int height;
	String label = "";
}

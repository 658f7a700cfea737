/**
 * Text settings: a colour, with defaults of 13 for line height and 240 for maximum width.
 */
final class TextLayout {
	int color;
	int lineHeight = 13;
	int maxWidth = 240;
}

/**
 * Holds a cursor's column and row as shorts, plus selected and active flags.
 */
final class CursorPosition {
	
	short column; // column
	short row; // row
	boolean selected;
	boolean active;

	CursorPosition() {
	}
}

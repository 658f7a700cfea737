/**
 * A list's selected row and which window of its rows is shown.
 */
final class ListCursor {
	KeyEvent selected = new KeyEvent(0); // selected row
	int firstRow; // first row shown
	int visibleRows; // rows shown
	int count; // rows in the list
}

final class ListCursor {
	KeyEvent active = new KeyEvent(0); // selected row
	int buffer; // first row shown
	int mode; // rows shown
	int count; // rows in the list
}

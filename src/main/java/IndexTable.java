/**
 * Glyph bitmap of one int per row; bit 0 is the right pixel.
 */
final class IndexTable {
	int[] rows; // 12 glyph rows, bit 11 = left pixel

	IndexTable() {
	}
}

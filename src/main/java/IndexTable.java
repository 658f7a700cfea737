final class IndexTable {
	int[] indices; // 12 glyph rows, bit 11 = left pixel

	IndexTable() {
	}
}

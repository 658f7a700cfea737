/**
 * Two parallel arrays of 14 codes and 14 labels, matched by index.
 */
final class StringTable {
   int[] codes = new int[14];
   String[] labels = new String[14];
}

/**
 * An item table row: label, id, three level values, level, cost and type.
 */
final class ItemEntry {
   String label;
   short id;
   short[] levels = new short[3];
   short level;
   short cost;
   short type;
}

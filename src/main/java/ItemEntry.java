final class ItemEntry {
   String label;
   short count;
   short[] levels = new short[3];
   short level;
   short cost;
   short type;
}

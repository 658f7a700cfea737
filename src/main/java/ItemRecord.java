final class ItemRecord {
   String label;
   byte category;
   byte slot;
   int timer;
   short armor;
   byte col;
   byte row;
   short weight;
   short id;
   int count;
   byte tier;
   short damage;
}

/**
 * An item record: label, category, rank, combat stats, weight, id and tier.
 */
final class ItemRecord {
   String label;
   byte category;
   byte rank;
   int year;
   short armor;
   byte kind;
   byte row;
   short weight;
   short id;
   int exp;
   byte tier;
   short damage;
}

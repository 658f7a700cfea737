/**
 * Plain record of a named entry with price, weight, stat arrays, other numbers and a description.
 */
final class SubEquipData {
   String name;
   short price;
   short weight;
   int hp;
   short[] stats = new short[4];
   short[] bonus = new short[3];
   int mp;
   int attack;
   short defense;
   short speed;
   short level;
   int rarity;
   int tier;
   String description;
}

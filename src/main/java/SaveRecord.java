/**
 * A record of an id, name, combat stats, cost, level, play time, slot and description.
 */
final class SaveRecord {
   short id;
   String name;
   short power;
   int speed;
   int hit;
   short cost;
   int range;
   int level;
   int playTime;
   short slot;
   short rarity;
   short mp;
   String description;
}

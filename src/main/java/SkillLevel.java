/**
 * Plain data record of one skill level's six short values.
 */
final class SkillLevel {
   short index;
   short cost;
   short damage;
   short duration;
   short cooldown;
   short time;
}

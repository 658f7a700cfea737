/**
 * Plain record of a name, description, range and short stats, with no behaviour.
 */
final class Config {
   String name;
   short power;
   short tier;
   String description;
   short range;
   short[] values = new short[2];
}

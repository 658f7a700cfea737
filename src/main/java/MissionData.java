/**
 * A mission's name, its reward and its difficulty.
 */
final class MissionData {
   String name;
   short reward;
   byte difficulty;
}

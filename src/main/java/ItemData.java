/**
 * Data-only Actor subclass adding byte status fields, short coordinates and a timer.
 */
final class ItemData extends Actor {
   byte kind;
   byte state;
   byte flags;
   short x;
   short y;
   int timer;
}

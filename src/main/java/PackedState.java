/**
 * Compact data record pairing two byte fields with a short value.
 */
final class PackedState {
   byte kind;
   byte level;
   short value;
}

/**
 * Three arrays of 32 titles, details and short rewards, all indexed by the same number.
 */
final class QuestData {
   String[] titles = new String[32];
   String[] details = new String[32];
   short[] rewards = new short[32];
}

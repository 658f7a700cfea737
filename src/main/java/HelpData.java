/**
 * Two arrays of 18 titles and contents, both indexed by the same number.
 */
final class HelpData {
   String[] titles = new String[18];
   String[] contents = new String[18];
}

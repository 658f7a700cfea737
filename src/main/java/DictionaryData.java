/**
 * Plain record of an id, three texts, level, counters and group, with no behaviour.
 */
final class DictionaryData {
   short id;
   String title;
   String subtitle;
   String body;
   short level;
   int count;
   int time;
   short index;
   int group;
}

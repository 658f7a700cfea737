/**
 * Plain data record of one scene item's id, name, stats, price and labels.
 */
final class SceneItem {
   short id;
   String name;
   byte kind;
   short stat0;
   short statAlt0;
   short statExtra0;
   short stat1;
   short statAlt1;
   short statExtra1;
   int price;
   short value;
   String label;
}

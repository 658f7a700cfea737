final class SceneItem {
   short x;
   String name;
   byte kind;
   short width;
   short flags;
   short speed;
   short height;
   short frame;
   short delay;
   int id;
   short y;
   String label;
}

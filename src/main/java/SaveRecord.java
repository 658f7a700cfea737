final class SaveRecord {
   short hp;
   String name;
   short speed;
   int exp;
   int gold;
   short luck;
   int posX;
   int posY;
   int playTime;
   short attack;
   short defense;
   short mp;
   String description;
}

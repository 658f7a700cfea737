/**
 * Holds a title, count and cursor beside two 13-entry KeyEvent arrays; the constructor fills both
 * with code-0 events, so no slot is null.
 */
final class SlotBuffer {
   String title;
   int count;
   int cursor;
   KeyEvent[] slots = new KeyEvent[13];
   private KeyEvent[] spareSlots = new KeyEvent[13];
   Target tracker = new Target();
   ArchiveSlot pool = new ArchiveSlot();

   SlotBuffer() {
      for(int i = 0; i < 13; ++i) {
         this.slots[i] = new KeyEvent(0);
      }

      for(int i = 0; i < 13; ++i) {
         this.spareSlots[i] = new KeyEvent(0);
      }

   }
}

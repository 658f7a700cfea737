/*
 * Options screen over seven integer settings kept in settings.values, with settings.selected as
 * the highlighted row. handleEvent moves the selection up and down and steps the selected value
 * left and right within valueCounts, then applySettings pushes volume, sound mode, speed and
 * vibration into the audio config and engine. saveSettings writes all seven values as 28
 * little-endian bytes to record 0, and loadSettings reads them back and applies them. drawMenu
 * paints rows 5 down to 0 from the bottom upward.
 */
import javax.microedition.lcdui.Canvas;

public final class OptionsMenu {
   /**
    * Used as plain storage: values[i].code holds setting i and selected.code the highlighted row.
    */
   public EventQueue settings = new EventQueue();
   /**
    * Indexed by the value of setting 1; indexes 0 and 2 share one label.
    */
   private String[] toggleLabels = new String[]{"\u5173\u95ed", "\u6253\u5f00", "\u5173\u95ed"};
   private String[] settingLabels = new String[]{"\u97f3\u91cf", "\u58f0\u97f3", "\u6e38\u620f\u901f\u5ea6", "\u753b\u9762\u6548\u679c", "\u632f\u52a8", "\u89c6\u7ebf\u79fb\u52a8", "\u4fdd\u5b58\u6e38\u620f"};
   public GameCanvas canvas;
   public Game game;
   public AudioPlayer audio;
   public GameEngine engine;
   public Graphics2 graphics;
   public TextRenderer textRenderer;
   public CacheManager images;
   public ResourceManager storage;
   /**
    * Number of values each setting may take, indexed like settings.values and passed to
    * stepSelection.
    */
   private byte[] valueCounts = new byte[]{5, 3, 4, 2, 2, 2, 1};

   public OptionsMenu() {
      this.canvas = GameCanvas.instance;
   }

   public final void resetSelection() {
      this.settings.selected.code = 0;
   }

   public final void drawMenu() {
      // Row 5 sits at centerY+45 and each row is 19 higher, so row 0 lands at centerY-50.
      int rowY = this.engine.centerY + 45;
      this.graphics.setStyle(Graphics2.rgb(72, 76, 149), 0, 16);
      // A coloured line over a black one forms the two-pixel top border; the bottom border at 267
      // repeats it.
      this.graphics.fillRect(this.engine.centerX - 71, this.engine.centerY - 64 + 6, 142, 1);
      this.graphics.setStyle(0, 0, 16);
      this.graphics.fillRect(this.engine.centerX - 71, this.engine.centerY - 63 + 6, 142, 1);

      for(int row = 5; row >= 0; --row) {
         int x = this.engine.centerX - 69;
         if(row == this.settings.selected.code) {
            this.game.drawTab(x, rowY, 138, 17, 0, true);
         } else {
            this.game.drawTab(x, rowY, 138, 17, 1, false);
         }

         this.textRenderer.setColor(Graphics2.rgb(0, 0, 0));
         this.textRenderer.drawAligned(x + 28, rowY + 3, this.settingLabels[row], 1, 0);
         if(row == this.settings.selected.code) {
            this.game.drawImage(x + 68, rowY + 4, 0, 0, this.images.getImage(1239), 0, 0, 2);
            this.graphics.setStyle(0, 0, 2048);
            this.game.drawImage(x + 68 + 45, rowY + 4, 0, 0, this.images.getImage(1239), 0, 0, 0);
         } else {
            this.game.drawImage(x + 68, rowY + 4, 0, 0, this.images.getImage(1240), 0, 0, 2);
            this.graphics.setStyle(0, 0, 2048);
            this.game.drawImage(x + 68 + 45, rowY + 4, 0, 0, this.images.getImage(1240), 0, 0, 0);
         }

         this.graphics.reset();
         if(row == 0) {
            for(int step = 0; step < 4; ++step) {
               // A pip is lit when the value exceeds its step, so volume 4 lights all four and 0
               // none; lit pips use another image on the selected row.
               this.game.drawImage(x + 68 + 7, rowY + 3, 0, 0, this.images.getImage(this.settings.values[row].code > step?(this.settings.selected.code == row?1241:1256):1242), 0, 0, 0);
               x += 9;
            }
         } else if(row == 1) {
            if(this.settings.selected.code == row) {
               this.textRenderer.setColor(Graphics2.rgb(0, 182, 255));
            } else {
               this.textRenderer.setColor(Graphics2.rgb(62, 115, 186));
            }

            // Setting 1 values index toggleLabels directly, so they must stay within 0..2.
            String label = this.toggleLabels[this.settings.values[row].code];
            this.textRenderer.drawAligned(x + 68 + 22, rowY + 3, label, 1, 1);
         } else if(row == 2) {
            for(int step = 0; step < 4; ++step) {
               // Speed lights value+1 pips, so speed 0 shows one and speed 3 shows four.
               if(this.settings.values[row].code + 1 > step) {
                  if(this.settings.selected.code == row) {
                     this.game.drawImage(x + 68 + 7, rowY + 3, 0, 0, this.images.getImage(1241), 0, 0, 0);
                  } else {
                     this.game.drawImage(x + 68 + 7, rowY + 3, 0, 0, this.images.getImage(1256), 0, 0, 0);
                  }
               } else {
                  this.game.drawImage(x + 68 + 7, rowY + 3, 0, 0, this.images.getImage(1242), 0, 0, 0);
               }

               x += 9;
            }
         } else if(row == 3 || row == 4 || row == 5) {
            // Unselected rows get a tinted style before the icon; image 1237 means on, 1238 off.
            if(this.settings.selected.code != row) {
               this.graphics.setStyle(Graphics2.rgb(62, 115, 186), 0, 16);
            }

            this.game.drawImage(x + 68 + 13, rowY + 3, 0, 0, this.images.getImage(this.settings.values[row].code != 0?1237:1238), 0, 0, 0);
         }

         this.graphics.reset();
         // Moving up after each row is why the loop runs from row 5 down to 0.
         rowY -= 19;
      }

      this.graphics.setStyle(Graphics2.rgb(72, 76, 149), 0, 16);
      this.graphics.fillRect(this.engine.centerX - 71, this.engine.centerY - 64 + 132, 142, 1);
      this.graphics.setStyle(0, 0, 16);
      this.graphics.fillRect(this.engine.centerX - 71, this.engine.centerY - 63 + 132, 142, 1);
      this.graphics.reset();
   }

   public final boolean handleEvent(KeyEvent event) {
      // Code 0 means no key; every path returns false, so callers go on handling the event.
      if(event.code != 0) {
         // arrow / fire keys and their numeric keypad equivalents
         switch(event.code) {
         case -5:
         case Canvas.KEY_NUM5:
            // Fire re-applies the settings and, on the vibration row, vibrates as a preview.
            this.applySettings();
            if(this.settings.selected.code == 4) {
               this.audio.vibrate(100, 70);
            }
            break;
         case -4:
         case Canvas.KEY_NUM6:
            Game.stepSelection(this.settings.values[this.settings.selected.code], this.valueCounts[this.settings.selected.code], true);
            // option 1 never rests on value 0
            if(this.settings.selected.code == 1 && this.settings.values[this.settings.selected.code].code == 0) {
               this.settings.values[this.settings.selected.code].code = 1;
            }

            this.applySettings();
            // applySettings runs first, so the preview vibration uses the newly chosen setting.
            if(this.settings.selected.code == 4) {
               this.audio.vibrate(100, 70);
            }
            break;
         case -3:
         case Canvas.KEY_NUM4:
            Game.stepSelection(this.settings.values[this.settings.selected.code], this.valueCounts[this.settings.selected.code], false);
            // Stepping left onto 0 lands on 2 instead, so with the right-key rule above setting 1
            // never takes value 0 from these keys.
            if(this.settings.selected.code == 1 && this.settings.values[this.settings.selected.code].code == 0) {
               this.settings.values[this.settings.selected.code].code = 2;
            }

            this.applySettings();
            if(this.settings.selected.code == 4) {
               this.audio.vibrate(100, 70);
            }
            break;
         case -2:
         case Canvas.KEY_NUM8:
            // The count 6 matches the six rows drawMenu paints; setting 6 is saved but no row here
            // changes it.
            Game.stepSelection(this.settings.selected, 6, true);
            break;
         case -1:
         case Canvas.KEY_NUM2:
            Game.stepSelection(this.settings.selected, 6, false);
            break;
         default:
            break;
         }
      }

      return false;
   }

   public final boolean saveSettings() {
      // Seven settings of 4 bytes each give 28 bytes.
      byte[] data = new byte[28];
      int offset = 0;

      for(int i = 0; i < 7; ++i) {
         ResourceManager.writeInt32LE(data, offset, this.settings.values[i].code);
         offset += 4;
      }

      this.storage.saveRecord(0, data);
      return true;
   }

   // Reads record 0 back, when saveSettings wrote it, and applies it
   public final void loadSettings() {
      byte[] data = ResourceManager.loadRecord(0);
      // A missing or shorter record keeps the current values, and applySettings still runs so the
      // engine matches them.
      if(data != null && data.length >= 28) {
         for(int i = 0; i < 7; ++i) {
            this.settings.values[i].code = ResourceManager.readInt32LE(data, i * 4);
         }
      }

      this.applySettings();
   }

   public final void setSpeed(int speed) {
      // Higher speed gives a shorter frame delay: 0 gives 100, 2 gives 50, and 3 or any other
      // value 20.
      switch(speed) {
      case 0:
         this.engine.frameDelay = 100;
         return;
      case 1:
         this.engine.frameDelay = 75;
         return;
      case 2:
         this.engine.frameDelay = 50;
         return;
      default:
         this.engine.frameDelay = 20;
      }
   }

   /**
    * No range check; index must lie in 0..6.
    */
   public final int getOptionValue(int index) {
      return this.settings.values[index].code;
   }

   /**
    * Only settings 0, 1, 2 and 4 are pushed out here; the others are just stored.
    */
   public final void applySettings() {
      this.setSpeed(this.settings.values[2].code);
      this.audio.config.volume = this.settings.values[0].code;
      this.audio.config.vibrationEnabled = this.settings.values[4].code != 0;
      this.audio.config.soundMode = this.settings.values[1].code;
   }
}

/*
 * Runs the tutorial popup: advance is called each frame to reveal one more character and raise
 * phase toward 3, handleKey lets the select key first reveal the whole text and then close the
 * popup, and draw paints a dark box with the revealed prefix. popup.shown.code is the shared
 * reveal counter used by all three methods.
 */
import javax.microedition.lcdui.Canvas;

public final class CodeEntry {
   public ButtonState popup = new ButtonState();
   public GameCanvas canvas = GameCanvas.instance;
   public Account account;
   public Graphics2 graphics;
   public GameData gameData;
   public TextRenderer textRenderer;
   public GameEngine engine;
   public Handler handler;

   public final boolean advance() {
      if(this.popup.open) {
         // The counter keeps growing past the text length; handleKey tests it with >= so overshoot
         // is harmless.
         ++this.popup.shown.code;
         ++this.popup.phase;
         // Phase stops at 3; handleKey ignores keys below 3, so the first frames after opening
         // cannot dismiss the popup.
         if(this.popup.phase > 3) {
            this.popup.phase = 3;
         }

         return true;
      } else {
         return false;
      }
   }

   public final boolean handleKey(KeyEvent event) {
      if(this.popup.open && this.popup.phase >= 3 && (event.code == Canvas.KEY_NUM5 || event.code == -5)) {
         String text = this.gameData.getTutorialText(this.popup.tutorial);
         if(this.popup.shown.code >= text.length()) {
            this.popup.open = false;
            this.popup.phase = 0;
            this.popup.shown.code = 0;
            // Tutorial 5 moves the save to map 5 and sets flag 73, tutorial 4 to map 0 with flag
            // 64; both switch handler mode to 0, other tutorials just close.
            if(this.popup.tutorial == 5) {
               this.account.save.mapId = 5;
               this.account.save.flags.values[73] = 1;
               this.handler.setMode(0);
            } else if(this.popup.tutorial == 4) {
               this.account.save.mapId = 0;
               this.account.save.flags.values[64] = 1;
               this.handler.setMode(0);
            }
         } else {
            // show the rest of the text at once
            this.popup.shown.code = text.length();
         }

         // The key is consumed here so no later handler reacts to the same press.
         event.code = 0;
         this.engine.clearKeys();
         return true;
      } else {
         return false;
      }
   }

   // The tutorial popup: its text typed out one character a frame
   public final void draw() {
      // Centres a 200x120 box, e.g. centerX 120 gives left 20.
      int left = this.engine.centerX - 100;
      int top = this.engine.centerY - 60;
      this.graphics.setStyle(Graphics2.rgb(31, 33, 63), 0, 16);
      this.graphics.fillRect(left, top, 200, 120);
      this.graphics.reset();
      this.textRenderer.setColor(Graphics2.rgb(255, 255, 255));
      this.textRenderer.setMaxWidth(188);
      // Wrap width 188 leaves a 6-pixel margin on each side of the 200-wide box.
      this.textRenderer.drawFitted(this.gameData.getTutorialText(this.popup.tutorial), left + 6, top + 6, this.popup.shown, 0);
   }
}

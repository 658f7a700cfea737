import javax.microedition.lcdui.Canvas;

public final class CodeEntry {
   public ButtonState codeState = new ButtonState();
   public GameCanvas mode = GameCanvas.instance;
   public Account codeSource;
   public Graphics2 graphics;
   public GameData gameData;
   public TextRenderer text;
   public GameEngine screen;
   public Handler handler;

   public final boolean advanceCode() {
      if(this.codeState.pressed) {
         ++this.codeState.event.code;
         ++this.codeState.kind;
         if(this.codeState.kind > 3) {
            this.codeState.kind = 3;
         }

         return true;
      } else {
         return false;
      }
   }

   public final boolean handleCodeInput(KeyEvent event) {
      if(this.codeState.pressed && this.codeState.kind >= 3 && (event.code == Canvas.KEY_NUM5 || event.code == -5)) {
         String text = this.gameData.getTutorialText(this.codeState.code);
         if(this.codeState.event.code >= text.length()) {
            this.codeState.pressed = false;
            this.codeState.kind = 0;
            this.codeState.event.code = 0;
            if(this.codeState.code == 5) {
               this.codeSource.save.stageId = 5;
               this.codeSource.save.flags.values[73] = 1;
               this.handler.changeState(0);
            } else if(this.codeState.code == 4) {
               this.codeSource.save.stageId = 0;
               this.codeSource.save.flags.values[64] = 1;
               this.handler.changeState(0);
            }
         } else {
            // show the rest of the text at once
            this.codeState.event.code = text.length();
         }

         event.code = 0;
         this.screen.resetState();
         return true;
      } else {
         return false;
      }
   }

   // The tutorial popup: its text typed out one character a frame
   public final void draw() {
      int left = this.screen.centerX - 100;
      int top = this.screen.centerY - 60;
      this.graphics.setStyle(Graphics2.rgb(31, 33, 63), 0, 16);
      this.graphics.fillRect(left, top, 200, 120);
      this.graphics.reset();
      this.text.setColor(Graphics2.rgb(255, 255, 255));
      this.text.setMaxWidth(188);
      this.text.drawFitted(this.gameData.getTutorialText(this.codeState.code), left + 6, top + 6, this.codeState.event, 0);
   }
}

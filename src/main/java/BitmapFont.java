/*
 * Loads a 12x12 bitmap font and draws strings with it pixel by pixel. loadFont reads a big-endian
 * glyph count, then that many 16-bit character codes into charset, then twelve 16-bit rows per
 * glyph into glyphs, in the same order, so a character's position in charset is its glyph's index.
 * drawString looks each character up that way and plots every set bit as a one-pixel line on the
 * graphics field, which must be assigned first. measureWidth uses the same advance rule as
 * drawString, so measured and drawn widths agree.
 */
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {
   /**
    * Target surface for drawString; nothing here assigns it, so it must be set before drawing.
    */
   Graphics graphics;
   private Vector glyphs;
   private String charset = "";
   public static BitmapFont instance;

   public final void loadFont(String name) throws IOException {
      this.glyphs = new Vector();
      InputStream in = this.getClass().getResourceAsStream("/" + name + ".mcd");
      // Four bytes combined big-endian, e.g. bytes 0,0,1,2 give 258 glyphs.
      int count = in.read() << 24 | in.read() << 16 | in.read() << 8 | in.read();

      for(int i = 0; i < count; ++i) {
         int code = in.read() << 8 | in.read();
         // Appending keeps charset's order equal to the glyph order read below, which drawString's
         // indexOf lookup depends on.
         this.charset = this.charset + (char)code;
      }

      for(int i = 0; i < count; ++i) {
         IndexTable glyph = new IndexTable();
         glyph.rows = new int[12];

         for(int row = 0; row < 12; ++row) {
            // Each row keeps its pixels in the low 12 bits, bit 11 being the leftmost column.
            glyph.rows[row] = in.read() << 8 | in.read();
         }

         this.glyphs.addElement(glyph);
      }

      in.close();
   }

   public static int measureWidth(String text) {
      int width = 0;
      // Each char below 127 counts 6 and the rest 12, so "ab" plus one CJK char gives 6+6+12=24.
      if(text.equals("")) {
         return 0;
      } else {
         char[] chars = text.toCharArray();

         for(int i = 0; i < chars.length; ++i) {
            if(chars[i] < 127) {
               width += 6;
            } else {
               width += 12;
            }
         }

         return width;
      }
   }

   public final void drawString(String text, int x, int y) {
      char[] chars = text.toCharArray();
      int[] rows = null;
      int offset = 0;

      for(int i = 0; i < chars.length; ++i) {
         // A zero char is skipped entirely and adds no advance.
         if(chars[i] != 0) {
            // characters missing from the font are drawn as a solid block
            boolean missing = true;
            int index = this.charset.indexOf(chars[i]);
            if(index != -1) {
               rows = ((IndexTable)this.glyphs.elementAt(index)).rows;
               missing = false;
            }

            // glyphs are 12x12 bitmaps, one int per row
            for(int pixel = 0; pixel < 144; ++pixel) {
               if(missing) {
                  this.graphics.drawLine(x + offset + pixel % 12, y + pixel / 12, x + offset + pixel % 12, y + pixel / 12);
               } else if((rows[pixel / 12] & 1 << 11 - pixel % 12) != 0) {
                  this.graphics.drawLine(x + offset + pixel % 12, y + pixel / 12, x + offset + pixel % 12, y + pixel / 12);
               }
            }

            // Chars below 127 advance half a cell, so the right half of their bitmap overlaps the
            // next character.
            if(chars[i] < 127) {
               offset += 6;
            } else {
               offset += 12;
            }
         }
      }

   }
}

/*
 * Draws one line of text in a fixed colour and turns the game's 0, 1 and 2 alignments into MIDP
 * anchors, so callers never build anchor flags.
 */
package game;

import javax.microedition.lcdui.Graphics;

public final class FontSet {
   public static final FontSet menuFont = new FontSet(16777215);
   private final int color;

   public FontSet(int color) {
      this.color = color;
   }

   /**
    * Align 0 is left, 1 right and 2 centre on x; y is the top of the text.
    */
   public final void drawString(GameGraphics g, String text, int x, int y, int align) {
      g.g.setColor(this.color);
      // TOP is always set, so y is the top edge, and any align other than 0 or 1 centres.
      g.g.drawString(text, x, y, Graphics.TOP | (align == 0 ? Graphics.LEFT : align == 1 ? Graphics.RIGHT : Graphics.HCENTER));
   }
}

/*
 * Wraps a MIDP Graphics so drawing code can pass one object around; the raw Graphics stays
 * reachable as g for colour, text and region calls.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameGraphics {
   public final Graphics g;

   public GameGraphics(Graphics g) {
      this.g = g;
   }

   public final void drawImage(Image image, int x, int y, int anchor) {
      this.g.drawImage(image, x, y, anchor);
   }

   public static int getImageWidth(Image image) {
      return image.getWidth();
   }

   public static int getImageHeight(Image image) {
      return image.getHeight();
   }
}

/*
 * Loads resource images and caches them by name for good, so repeated draws of a frame reuse one
 * Image.
 */
package game;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

public final class ImageDrawer {
   private static final Hashtable images = new Hashtable();

   /**
    * Loads a resource image once and keeps it.
    */
   public static Image load(String name) {
      Image image = (Image)images.get(name);
      if (image == null) {
         try {
            image = Image.createImage(name);
         } catch (java.io.IOException e) {
            // A missing or unreadable resource becomes an unchecked exception that carries only
            // the name.
            throw new RuntimeException(name);
         }

         images.put(name, image);
      }

      return image;
   }

   public static void drawFrame(GameGraphics g, int frameId, int x, int y, int transform, int anchor) {
      // Frame 2 reads /frame2.png, and the whole image is drawn with the given transform.
      Image image = load("/frame" + frameId + ".png");
      g.g.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
   }
}

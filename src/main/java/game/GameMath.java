/*
 * Turns a vector into whole degrees. For example dx 0, dy -1 gives -90 from atan2, which becomes
 * 270.
 */
package game;

public final class GameMath {
   /**
    * Degrees 0 to 359, counter-clockwise from +x, with dy counting upward.
    */
   public static int angle(int dx, int dy) {
      int angle = (int)Math.toDegrees(Math.atan2(dy, dx));
      return angle < 0 ? angle + 360 : angle;
   }
}

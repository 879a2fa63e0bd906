/*
 * Menu item size in pixels; GameScreen uses it to centre and stack rows.
 */
package game;

public final class ScreenLayout {
   public static int itemWidth = 72;
   public static int itemHeight = 20;
}

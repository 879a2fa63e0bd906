package game;

import javax.microedition.lcdui.Graphics;

public class vip2k {
   /**
    * Draws a line from the player to each boss-like mob, with both ends moved into screen space by
    * the camera offset. Mobs with status 0 or 1 are skipped.
    */
   public static void paintBossLines(Graphics g) {
      if (GameChar.getInstance().charName != null && GameScreen.mobs.size() != 0) {
         for(int i = 0; i < GameScreen.mobs.size(); ++i) {
            Mob mob = (Mob)GameScreen.mobs.elementAt(i);
            if ((mob.levelBoss == 1 || mob.maxHp == 10 * mob.getTemplate().maxHp) && mob.status != 0 && mob.status != 1) {
               g.setColor(16775731);
               g.drawLine(GameChar.getInstance().cx - GameScreen.camX, GameChar.getInstance().cy - GameScreen.camY, mob.x - GameScreen.camX, mob.y - GameScreen.camY);
            }

            // Checked apart from the first test, so a mob matching both gets two lines, this one
            // drawn on top.
            if ((mob.levelBoss == 2 || mob.maxHp == 100 * mob.getTemplate().maxHp) && mob.status != 0 && mob.status != 1) {
               g.setColor(3407691);
               g.drawLine(GameChar.getInstance().cx - GameScreen.camX, GameChar.getInstance().cy - GameScreen.camY, mob.x - GameScreen.camX, mob.y - GameScreen.camY);
            }
         }

      }
   }
}

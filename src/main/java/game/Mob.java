/*
 * One monster on the map: its box position and size, hit points, boss level and status, plus the
 * template Service built for it.
 */
package game;

public final class Mob {
   public int x;
   public int y;
   public int w = 24;
   public int h = 24;
   public int hp;
   public int maxHp;
   public short levelBoss;
   // 0 is dead and not painted
   public int status;
   private final MobTemplate template;

   public Mob(MobTemplate template) {
      this.template = template;
   }

   public final MobTemplate getTemplate() {
      return this.template;
   }
}

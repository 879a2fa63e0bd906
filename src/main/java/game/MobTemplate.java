/*
 * Holds the max HP that the server sends ahead of each mob.
 */
package game;

public final class MobTemplate {
   public int maxHp;
}

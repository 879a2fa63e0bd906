/*
 * Keeps the one player's state that the screen, the network reader and the flying sprite share:
 * position, box size, the mob or char in focus, and a hit waiting for the sprite to land.
 */
package game;

public final class GameChar {
   private static GameChar instance;
   // volatile, as AutoRelogin's loop reads it while the network thread sets it
   public volatile String charName;
   public int cx;
   public int cy;
   public int cw = 16;
   public int ch = 24;
   public Mob mobFocus;
   public GameChar charFocus;
   public FollowSprite followSprite;
   public boolean hasPendingAction;
   // the mob that the pending hit goes to
   public Mob pendingMob;

   public static GameChar getInstance() {
      if (instance == null) {
         instance = new GameChar();
      }

      return instance;
   }

   public final void resetTarget() {
      this.mobFocus = null;
      this.charFocus = null;
   }

   public final void doPendingAction() {
      this.hasPendingAction = false;
      // The server gets an index into the current mob list, so that list must still hold
      // pendingMob; otherwise indexOf gives -1 and -1 is sent.
      Service.getInstance().hit(GameScreen.mobs.indexOf(this.pendingMob));
   }
}

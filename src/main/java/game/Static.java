/*
 * Works as a registry: each class calls regClass with its id, and run walks the ids in
 * registration order and calls that class's setup or clear.
 */
package game;

/**
 * Keeps the ids of the classes that registered, so that a MIDlet restarted in the same VM can clear
 * their static state and set it up again.
 */
public final class Static {
   private static final MyVector ids = new MyVector();

   public static void regClass(int id) {
      ids.addElement(new Integer(id));
   }

   /**
    * Runs cinitclone of every registered class when init is set, else its clears.
    */
   public static void run(boolean init) {
      for(int i = 0; i < ids.size(); ++i) {
         // Ids without a case here are skipped, and an id registered twice runs twice.
         switch(((Integer)ids.elementAt(i)).intValue()) {
         case 47:
            if (init) FollowSprite.cinitclone(); else FollowSprite.clears();
            break;
         case 48:
            if (init) SpriteFrames.cinitclone(); else SpriteFrames.clears();
            break;
         case 49:
            if (init) TabMenu.cinitclone(); else TabMenu.clears();
            break;
         case 58:
            if (init) vip2k8xhg.cinitclone(); else vip2k8xhg.clears();
            break;
         case 59:
            if (init) AutoRelogin.cinitclone(); else AutoRelogin.clears();
         }
      }

   }
}

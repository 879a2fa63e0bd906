package game;

import game.main.GameMidlet;

/**
 * While enabled is set, this keeps retrying login or char selection every 60 seconds, according to
 * screen, until a character name exists.
 */
public final class AutoRelogin extends Thread {
   public static boolean enabled;
   public static long lastLoginTry;
   public static long lastSelectTry;
   public static int screen;
   public String lastCharName;

   static {
      Static.regClass(59);
      cinitclone();
   }

   public static void cinitclone() {
      enabled = false;
      // Timers start 60 s in the past, so the first retry is due at once.
      lastLoginTry = now() - 60000L;
      lastSelectTry = now() - 60000L;
      screen = 0;
   }

   public void run() {
      while(enabled) {
         // read once, as a disconnect may set it to null between two reads
         String name = GameChar.getInstance().charName;
         if (name != null) {
            this.lastCharName = name;
            screen = 0;
         }

         if (GameChar.getInstance().charName == null) {
            // countdown shown during the last seconds before each retry
            if (now() - lastLoginTry >= 51000L && now() - lastLoginTry < 60000L && screen == 1) {
               // At 51 s elapsed it shows 10 - 1 = 9, and just before 60 s it shows 1.
               long seconds = 10L - (now() - lastLoginTry - 50000L) / 1000L;
               GameMidlet.showInfo("Dang nhap lai sau " + seconds + " giay");
            }

            if (now() - lastSelectTry >= 51000L && now() - lastSelectTry < 60000L && screen == 2) {
               long seconds = 10L - (now() - lastSelectTry - 50000L) / 1000L;
               GameMidlet.showInfo("Vao lai game sau " + seconds + " giay");
            }

            if (screen == 1 && now() - lastLoginTry >= 60000L) {
               (new ActionHandler()).perform(1003, null);
               lastLoginTry = now();
            }

            // lastCharName keeps the last logged-in name, because charName is null here.
            if (screen == 2 && this.lastCharName != null && now() - lastSelectTry >= 60000L) {
               Service.getInstance().selectChar(this.lastCharName);
               GameMidlet.showNotice("Dang nhap lai nhan vat " + this.lastCharName);
               GameMidlet.autoRelogged = true;
               lastSelectTry = now();
            }
         }
      }

   }

   /**
    * Matching messages set the timers to 55 s ago, so the retry follows in about 5 s and the
    * countdown starts at 5.
    */
   public static void onMessage(String text) {
      if (text.startsWith(Texts.disconnectMessage)) {
         lastLoginTry = now() - 55000L;
         lastSelectTry = now() - 55000L;
      } else if (text.startsWith("Co loi xay ra")) {
         lastLoginTry = now() - 55000L;
         lastSelectTry = now() - 55000L;
      } else if (text.startsWith("Ban phai dang nhap lai sau")) {
         lastLoginTry = now() - 55000L;
         lastSelectTry = now() - 55000L;
      }
   }

   public static long now() {
      return System.currentTimeMillis();
   }

   /**
    * Zeroed timers make a retry due at once on the next run.
    */
   public static void clears() {
      enabled = false;
      lastLoginTry = 0L;
      lastSelectTry = 0L;
      screen = 0;
   }
}

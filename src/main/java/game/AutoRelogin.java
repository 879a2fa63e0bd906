package game;

import game.main.GameMidlet;

/**
 * While pro is set, this keeps retrying login or char selection every 60 seconds, according to st,
 * until a character name exists.
 */
public final class AutoRelogin extends Thread {
   public static boolean pro;
   public static long log1;
   public static long log2;
   public static int st;
   public String logN;

   static {
      Static.regClass(59);
      cinitclone();
   }

   public static void cinitclone() {
      pro = false;
      // Timers start 60 s in the past, so the first retry is due at once.
      log1 = now() - 60000L;
      log2 = now() - 60000L;
      st = 0;
   }

   public void run() {
      while(pro) {
         // read once, as a disconnect may set it to null between two reads
         String name = GameChar.getInstance().charName;
         if (name != null) {
            this.logN = name;
            st = 0;
         }

         if (GameChar.getInstance().charName == null) {
            // countdown shown during the last seconds before each retry
            if (now() - log1 >= 51000L && now() - log1 < 60000L && st == 1) {
               // At 51 s elapsed it shows 10 - 1 = 9, and just before 60 s it shows 1.
               long seconds = 10L - (now() - log1 - 50000L) / 1000L;
               GameMidlet.showInfo("Dang nhap lai sau " + String.valueOf(seconds) + " giay");
            }

            if (now() - log2 >= 51000L && now() - log2 < 60000L && st == 2) {
               long seconds = 10L - (now() - log2 - 50000L) / 1000L;
               GameMidlet.showInfo("Vao lai game sau " + String.valueOf(seconds) + " giay");
            }

            if (st == 1 && now() - log1 >= 60000L) {
               (new ActionHandler()).perform(1003, null);
               log1 = now();
            }

            // logN keeps the last logged-in name, because charName is null here.
            if (st == 2 && this.logN != null && now() - log2 >= 60000L) {
               Service.getInstance().selectChar(this.logN);
               GameMidlet.showNotice("Dang nhap lai nhan vat " + this.logN);
               GameMidlet.autoRelogged = true;
               log2 = now();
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
         log1 = now() - 55000L;
         log2 = now() - 55000L;
      } else if (text.startsWith("Co loi xay ra")) {
         log1 = now() - 55000L;
         log2 = now() - 55000L;
      } else if (text.startsWith("Ban phai dang nhap lai sau")) {
         log1 = now() - 55000L;
         log2 = now() - 55000L;
      }
   }

   public static long now() {
      return System.currentTimeMillis();
   }

   /**
    * Zeroed timers make a retry due at once on the next run.
    */
   public static void clears() {
      pro = false;
      log1 = 0L;
      log2 = 0L;
      st = 0;
   }
}

package game;

public class vip2k8xhg {
   public static String[] tags;

   static {
      Static.regClass(58);
      cinitclone();
   }

   public static void cinitclone() {
      tags = new String[]{"[Kestrel]", ""};
   }

   /**
    * Only "li", in any letter case, is handled. Each call flips auto login.
    */
   public static void handleCommand(String command) {
      if (command.toLowerCase().equals("li")) {
         toggleAutoLogin();
      }

   }

   public static void toggleAutoLogin() {
      AutoRelogin.enabled = !AutoRelogin.enabled;
      if (AutoRelogin.enabled) {
         Service.getInstance().chat(tags[0] + "Auto login bat");
      } else {
         Service.getInstance().chat(tags[0] + "Auto login tat");
      }

      // A new thread starts on every call. One started while enabled is false ends its loop at
      // once.
      new Thread(new AutoRelogin()).start();
   }

   public static void clears() {
      tags = null;
   }
}

/*
 * Runs the MIDlet life cycle around shared statics. startApp on a new instance reruns static setup
 * before showing the single GameScreen. destroyApp clears the statics and drops the screen, so its
 * thread stops. showInfo and showNotice are how other classes put text on screen.
 */
package game.main;

import game.AutoRelogin;
import game.GameScreen;
import game.Static;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet {
   public static GameMidlet instance;
   public static boolean autoRelogged;
   public static boolean hidePrivateHint;

   protected final void startApp() {
      if (instance != this) {
         // a new MIDlet sets up again what the last one cleared
         Static.run(true);
         instance = this;
      }

      Display.getDisplay(this).setCurrent(GameScreen.getInstance());
   }

   protected final void pauseApp() {
   }

   protected final void destroyApp(boolean unconditional) {
      Static.run(false);
      GameScreen.instance = null;
   }

   public static void showInfo(String text) {
      GameScreen.info = text;
      // The info line shows for 2000 ms from now.
      GameScreen.infoEnd = System.currentTimeMillis() + 2000L;
   }

   /**
    * The box stays until FIRE closes it.
    */
   public static void showNotice(String text) {
      // AutoRelogin sees every notice before it is shown.
      AutoRelogin.onMessage(text);
      GameScreen.notice = text;
   }
}

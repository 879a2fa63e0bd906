/*
 * Starts a login when the login menu item fires, reading the account from the MIDlet's User and
 * Pass properties.
 */
package game;

import game.main.GameMidlet;

public final class ActionHandler implements IActionListener {
   /**
    * 1003 logs in with the User and Pass of the jad.
    */
   public final void perform(int actionId, Object data) {
      if (actionId == 1003) {
         Service.getInstance().login(GameMidlet.instance.getAppProperty("User"), GameMidlet.instance.getAppProperty("Pass"));
      }

   }
}

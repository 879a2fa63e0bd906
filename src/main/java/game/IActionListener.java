/*
 * Callback that a menu item fires with its action id and data.
 */
package game;

public interface IActionListener {
   void perform(int actionId, Object data);
}

package game;

import javax.microedition.lcdui.Image;

/**
 * Menu entry that is either an icon or a background image with a caption.
 */
public final class MenuItem {
   public int x = 0;
   public int y = 0;
   /**
    * Size is read from ScreenLayout when the item is built. Later layout changes do not affect
    * existing items.
    */
   public int width = ScreenLayout.itemWidth;
   public int height = ScreenLayout.itemHeight;
   public String caption;
   public Image icon;
   private Image image;
   private Image focusImage;
   public int actionId;
   public String[] lines;
   public IActionListener listener;
   public Object data;
   public boolean focused = false;

   public MenuItem(String caption, IActionListener listener, int actionId, Object data, int x, int y) {
      this.caption = caption;
      this.actionId = actionId;
      this.listener = listener;
      this.data = data;
      this.x = x;
      this.y = y;
      this.width = ScreenLayout.itemWidth;
      this.height = ScreenLayout.itemHeight;
      this.image = null;
      this.focusImage = null;
   }

   public MenuItem(String caption, IActionListener listener, int actionId, Object data) {
      this.caption = caption;
      this.actionId = actionId;
      this.listener = listener;
      this.data = data;
   }

   public MenuItem(String caption, int actionId, Object data) {
      this.caption = caption;
      this.actionId = actionId;
      this.data = data;
   }

   public MenuItem(String caption, int actionId) {
      this.caption = caption;
      this.actionId = actionId;
   }

   /**
    * Sets actionId to 0, so perform never fires for items built this way.
    */
   public MenuItem(String caption, int type, int x, int y) {
      this.caption = caption;
      this.actionId = 0;
      this.x = x;
      this.y = y;
   }

   /**
    * Items with actionId of 0 or less are inert. Without a listener, the action goes to
    * GameScreen.
    */
   public final void perform() {
      if (this.actionId > 0) {
         if (this.listener != null) {
            this.listener.perform(this.actionId, this.data);
         } else {
            GameScreen.getInstance().perform(this.actionId, this.data);
         }
      }

   }

   public final void paint(GameGraphics g) {
      if (this.icon != null) {
         // With anchor 3 as centre, adding half the icon size puts its top-left corner at x, y.
         g.drawImage(this.icon, this.x + GameGraphics.getImageWidth(this.icon) / 2, this.y + GameGraphics.getImageHeight(this.icon) / 2, 3);
      } else {
         if (this.caption != "") {
            if (!this.focused) {
               g.drawImage(GameScreen.imgMenuItem, this.x, this.y, 0);
            } else {
               g.drawImage(GameScreen.imgMenuItemFocus, this.x, this.y, 0);
            }
         }

         // The caption sits 36 right and 6 down from the item corner, in both focus states.
         FontSet.menuFont.drawString(g, this.caption, this.x + 36, this.y + 6, 2);
      }
   }
}

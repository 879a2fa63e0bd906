/*
 * Runs the display and key input. A background thread advances the player's flying sprite and
 * repaints every 50 ms. Meanwhile keyPressed and the network reader move the screen field between
 * login (1), char select (2) and map (3). Menus are MenuItem arrays whose focus index follows UP
 * and DOWN. The map state lives in statics that Service writes and paint reads, with no locking
 * between the threads.
 */
package game;

import game.main.GameMidlet;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * The game canvas: the login, char select and map screens, a menu over them, the info line and the
 * notice box. Its thread updates about 20 times a second.
 */
public final class GameScreen extends Canvas implements Runnable, CommandListener {
   public static GameScreen instance;
   /**
    * Both images are loaded while the class initialises; ImageDrawer throws if either resource is
    * missing, so the class then fails to load.
    */
   public static Image imgMenuItem = ImageDrawer.load("/menu_item.png");
   public static Image imgMenuItemFocus = ImageDrawer.load("/menu_item_focus.png");
   /**
    * Service swaps in a new vector on each map entry instead of editing this one, and hits refer
    * to mobs by their index in it.
    */
   public static MyVector mobs = new MyVector();
   public static int camX;
   public static int camY;
   public static String info;
   public static long infoEnd;
   /**
    * While this is non-null the notice box is painted and the next FIRE only closes it.
    */
   public static String notice;
   // colour of each chat colour code "c0" to "c9"
   private static final int[] colors = new int[]{16777215, 16731212, 16776960, 5308240, 5296383, 16744703, 8454143, 16755200, 11579568, 16777088};
   // 1 login, 2 char select, 3 map
   public int screen;
   /**
    * Null when no menu is open; on the map this decides whether keys drive the menu or the char.
    */
   public MenuItem[] items;
   public int focus;
   private final SpriteFrames frames = new SpriteFrames();

   /**
    * The first call creates the screen and starts its thread. destroyApp sets instance to null,
    * which ends that thread's loop and makes the next call build a new screen.
    */
   public static GameScreen getInstance() {
      if (instance == null) {
         instance = new GameScreen();
         (new Thread(instance)).start();
      }

      return instance;
   }

   private GameScreen() {
      this.frames.frameIds = new int[]{0, 1, 2};
      this.showLogin();
   }

   public final void run() {
      // The loop stops once instance points elsewhere, so an old screen's thread ends by itself.
      while(instance == this) {
         // AutoRelogin reads which screen shows; in the map it sets screen itself
         if (this.screen != 3) {
            AutoRelogin.screen = this.screen;
         }

         FollowSprite sprite = GameChar.getInstance().followSprite;
         if (sprite != null) {
            // The sprite advances only here, so its pace follows this loop's 50 ms sleep.
            sprite.update();
         }

         this.repaint();
         try {
            Thread.sleep(50L);
         } catch (InterruptedException e) {
         }
      }

   }

   public final void showLogin() {
      this.screen = 1;
      this.setItems(new MenuItem[]{this.item("Dang nhap", new ActionHandler(), 1003, null, 0)});
   }

   /**
    * Each row gets action 1 and its name as data, so FIRE selects that char. names must not be
    * empty, because setItems focuses element 0.
    */
   public final void showChars(String[] names) {
      MenuItem[] chars = new MenuItem[names.length];
      for(int i = 0; i < names.length; ++i) {
         chars[i] = this.item(names[i], null, 1, names[i], i);
      }

      this.screen = 2;
      this.setItems(chars);
   }

   public final void showMap() {
      GameChar player = GameChar.getInstance();
      // The camera is centred on the player once, at entry: on a 240x320 canvas with the char at
      // 200, 200 it starts at 80, 40.
      camX = player.cx - this.getWidth() / 2;
      camY = player.cy - this.getHeight() / 2;
      // Dropping the menu hands the keys to map control.
      this.items = null;
      this.screen = 3;
   }

   private final MenuItem item(String caption, IActionListener listener, int actionId, Object data, int row) {
      // Items are centred across the width and stacked from y 40 with a 4 pixel gap: a 72x20 item
      // on a 240 wide canvas puts row 1 at x 84, y 64.
      return new MenuItem(caption, listener, actionId, data, (this.getWidth() - ScreenLayout.itemWidth) / 2, 40 + row * (ScreenLayout.itemHeight + 4));
   }

   private final void setItems(MenuItem[] items) {
      this.focus = 0;
      // Only the first item is marked, and an empty array throws here.
      items[0].focused = true;
      this.items = items;
   }

   /**
    * Items with no listener: 1 selects the char, 2 and 3 ignore and unignore a private tab's name.
    */
   public final void perform(int actionId, Object data) {
      if (actionId == 1) {
         Service.getInstance().selectChar((String)data);
      } else if (actionId == 2) {
         TabMenu.getInstance().addIgnore((String)data);
      } else if (actionId == 3) {
         TabMenu.getInstance().removeIgnore((String)data);
      }

   }

   protected final void keyPressed(int keyCode) {
      int action = this.getGameAction(keyCode);
      GameChar player = GameChar.getInstance();
      MenuItem[] menu = this.items;
      ChatTab tab = TabMenu.getInstance().getCurrentTab();
      // The notice takes FIRE first, so closing the box never also fires a menu item or a hit.
      if (action == FIRE && notice != null) {
         notice = null;
      } else if (keyCode == KEY_STAR && this.screen == 3 && (menu != null || tab.type == 2)) {
         this.items = null;
         if (menu == null) {
            // Both rows carry the tab's name as data, so actions 2 and 3 act on that sender.
            this.setItems(new MenuItem[]{this.item("Chan", null, 2, tab.name, 0), this.item("Bo chan", null, 3, tab.name, 1)});
         }
      } else if (menu != null) {
         if (action == UP || action == DOWN) {
            menu[this.focus].focused = false;
            // Adding length - 1 steps up without a negative remainder: with 3 items, UP from 0
            // goes to 2 and DOWN from 2 goes to 0.
            this.focus = (this.focus + (action == UP ? menu.length - 1 : 1)) % menu.length;
            menu[this.focus].focused = true;
         } else if (action == FIRE) {
            // On the map the menu closes before the item runs, so a menu that the item opens is
            // not wiped afterwards.
            if (this.screen == 3) {
               this.items = null;
            }

            menu[this.focus].perform();
         }
      } else if (this.screen == 3) {
         if (keyCode == KEY_POUND) {
            TextBox box = new TextBox("Chat", "", 100, TextField.ANY);
            box.addCommand(new Command("OK", Command.OK, 1));
            box.setCommandListener(this);
            Display.getDisplay(GameMidlet.instance).setCurrent(box);
         } else if (action == LEFT) {
            TabMenu.getInstance().previous();
         } else if (action == RIGHT) {
            TabMenu.getInstance().next();
         } else if (action == UP || action == DOWN) {
            // the next living mob up or down the list, wrapping round
            int n = mobs.size();
            // With no focus, UP starts from n so its first step lands on the last mob, and DOWN
            // starts from indexOf's -1 and lands on 0. Example: 5 mobs, focus on 0 and mob 1 dead;
            // DOWN tries 1, skips it and focuses 2.
            int i = player.mobFocus == null && action == UP ? n : mobs.indexOf(player.mobFocus);
            // At most n steps are taken, so if every mob is dead the focus stays as it was.
            for(int k = 0; k < n; ++k) {
               i = (i + (action == UP ? n - 1 : 1)) % n;
               Mob mob = (Mob)mobs.elementAt(i);
               if (mob.status != 0) {
                  player.mobFocus = mob;
                  break;
               }
            }
         } else if (action == FIRE && player.mobFocus != null && player.followSprite == null) {
            FollowSprite sprite = new FollowSprite(player, this.frames);
            sprite.x = player.cx;
            // The sprite starts at the middle of the char's box, whose bottom edge is cy.
            sprite.y = player.cy - player.ch / 2;
            sprite.timeLeft = 30;
            player.pendingMob = player.mobFocus;
            player.hasPendingAction = true;
            player.followSprite = sprite;
         }
      }

   }

   /**
    * OK on the chat box: the text goes to the chat commands and to the server.
    */
   public final void commandAction(Command command, Displayable box) {
      String text = ((TextBox)box).getString();
      vip2k8xhg.handleCommand(text);
      // The text reaches the server even when handleCommand acted on it.
      Service.getInstance().chat(text);
      Display.getDisplay(GameMidlet.instance).setCurrent(this);
   }

   /**
    * Paints back to front: the map with its chat first, then the menu, the info line and finally
    * the notice, which covers everything.
    */
   protected final void paint(Graphics g) {
      GameGraphics gg = new GameGraphics(g);
      int width = this.getWidth();
      int height = this.getHeight();
      int lineHeight = g.getFont().getHeight();
      g.setColor(2105376);
      g.fillRect(0, 0, width, height);
      if (this.screen == 3) {
         GameChar player = GameChar.getInstance();
         for(int i = 0; i < mobs.size(); ++i) {
            Mob mob = (Mob)mobs.elementAt(i);
            if (mob.status != 0) {
               // a box standing on its x, y; the focused one in red
               g.setColor(mob == player.mobFocus ? 16711680 : 12615744);
               // World coordinates minus the camera give screen coordinates; a mob's x is the
               // middle of its box and y is its bottom.
               g.fillRect(mob.x - mob.w / 2 - camX, mob.y - mob.h - camY, mob.w, mob.h);
            }
         }

         vip2k.paintBossLines(g);
         g.setColor(4227327);
         g.fillRect(player.cx - player.cw / 2 - camX, player.cy - player.ch - camY, player.cw, player.ch);
         FollowSprite sprite = player.followSprite;
         if (sprite != null) {
            // The sprite paints in world coordinates, so the camera shift is applied around it and
            // then undone.
            g.translate(-camX, -camY);
            sprite.paint(gg);
            g.translate(camX, camY);
         }

         // the current tab's name and its last lines, each in its code's colour without the code
         ChatTab tab = TabMenu.getInstance().getCurrentTab();
         // The tab name sits four lines above the bottom, with room for up to three lines under
         // it.
         int y = height - 4 * lineHeight;
         FontSet.menuFont.drawString(gg, "< " + tab.name + " >", width / 2, y, 2);
         for(int i = Math.max(0, tab.lines.size() - 3); i < tab.lines.size(); ++i) {
            String line = (String)tab.lines.elementAt(i);
            // Every line must start with "c" and a digit, because charAt(1) picks the colour:
            // "c2hi" paints "hi" in colors[2].
            g.setColor(colors[line.charAt(1) - '0']);
            // y moves down before each draw, so the first line sits just below the tab name.
            g.drawString(line.substring(2), 2, y += lineHeight, Graphics.TOP | Graphics.LEFT);
         }
      }

      // The field is read once into a local because another thread may replace it during the loop.
      MenuItem[] menu = this.items;
      for(int i = 0; menu != null && i < menu.length; ++i) {
         menu[i].paint(gg);
      }

      if (info != null && System.currentTimeMillis() < infoEnd) {
         FontSet.menuFont.drawString(gg, info, width / 2, 2, 2);
      }

      if (notice != null) {
         g.setColor(0);
         g.fillRect(4, height / 2 - lineHeight, width - 8, 2 * lineHeight);
         g.setColor(16777215);
         g.drawRect(4, height / 2 - lineHeight, width - 8, 2 * lineHeight);
         FontSet.menuFont.drawString(gg, notice, width / 2, height / 2 - lineHeight / 2, 2);
      }

   }
}

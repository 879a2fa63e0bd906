/*
 * Tests the client end to end in MicroEmulator. The setup starts the server script as a child
 * process on a free port, points a copy of the jad at it and runs the MIDlet headless. The tests
 * then press keys, type server console lines and wait for the screen, tabs or statics to change.
 * All tests share one server, one MIDlet and the game's statics, so each brings itself to the map
 * with enterMap, and any test that turns AutoRelogin on turns it off in finally.
 */
package game;

import static org.junit.Assert.*;

import game.main.GameMidlet;
import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.function.BooleanSupplier;
import javax.microedition.lcdui.*;
import org.junit.*;

/**
 * Runs the real MIDlet in MicroEmulator against the server's stand-in, started on a free port.
 */
public class GameTest {
   static Process server;
   static PrintWriter console;
   static GameScreen screen;

   @BeforeClass
   public static void start() throws Exception {
      int port;
      // Binding port 0 yields a free port; the socket is closed at once so the server can bind
      // that port.
      try (ServerSocket socket = new ServerSocket(0)) {
         port = socket.getLocalPort();
      }
      server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/GameServer.java", "" + port).redirectErrorStream(true).start();
      // Waits for the server's first output line, printed after it binds, so the client never
      // connects early.
      new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
      // Autoflush is on, so each println reaches the server's console at once.
      console = new PrintWriter(server.getOutputStream(), true);
      File jad = File.createTempFile("game", ".jad");
      // Every 19128 in game.jad, the server's default port, becomes the free port.
      Files.write(jad.toPath(), new String(Files.readAllBytes(Paths.get("game.jad"))).replace("19128", "" + port).getBytes());
      // The system class loader is used, so the MIDlet runs the same classes whose statics these
      // tests read and set.
      org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", jad.getPath(), "game.main.GameMidlet"});
      screen = GameScreen.getInstance();
   }

   @AfterClass
   public static void stop() {
      server.destroy();
   }

   static void key(int gameAction) {
      // keyPressed takes key codes, so each game action is turned into this canvas's code for it.
      screen.keyPressed(screen.getKeyCode(gameAction));
   }

   static void await(BooleanSupplier condition) throws InterruptedException {
      // Polls every 50 ms for at most 300 rounds, about 15 seconds, then asserts once more so a
      // timeout fails.
      for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
         Thread.sleep(50);
      }
      assertTrue(condition.getAsBoolean());
   }

   static void enterMap() throws InterruptedException {
      // A leftover notice would swallow the FIRE presses below.
      GameScreen.notice = null;
      // On login FIRE sends the account and on char select it picks the first char; on the map
      // nothing is pressed.
      if (screen.screen == 1) {
         key(Canvas.FIRE);
         await(() -> screen.screen == 2);
      }
      if (screen.screen == 2) {
         key(Canvas.FIRE);
         await(() -> screen.screen == 3);
      }
   }

   static String last(String tabName) {
      MyVector lines = TabMenu.getInstance().findTab(tabName).lines;
      // A tab with no lines makes lastElement throw rather than return null.
      return (String) lines.lastElement();
   }

   @Test
   public void loginPicksTheCharAndEntersTheMapAndADropShowsLogin() throws Exception {
      // The kick first puts the client on login, whatever earlier tests left.
      console.println("kick");
      // Both values must read 1, which shows the run loop has copied the screen into AutoRelogin.
      await(() -> screen.screen == 1 && AutoRelogin.screen == 1);
      // The disconnect notice is cleared so the next FIRE reaches the menu.
      GameScreen.notice = null;
      assertEquals("Dang nhap", screen.items[0].caption);
      key(Canvas.FIRE);
      await(() -> screen.screen == 2 && AutoRelogin.screen == 2);
      // The server lists one char named after the login's user.
      assertEquals("player", screen.items[0].data);
      key(Canvas.FIRE);
      await(() -> screen.screen == 3);
      GameChar player = GameChar.getInstance();
      assertEquals("player", player.charName);
      assertEquals(5, GameScreen.mobs.size());
      assertEquals(100, ((Mob) GameScreen.mobs.elementAt(3)).getTemplate().maxHp);
      // The camera is centred on the char at entry.
      assertEquals(player.cx - screen.getWidth() / 2, GameScreen.camX);
      console.println("kick");
      await(() -> screen.screen == 1);
      // The drop clears the name and shows the disconnect notice.
      assertNull(player.charName);
      assertEquals(Texts.disconnectMessage, GameScreen.notice);
   }

   @Test
   public void chatBoxTextRunsTheLiCommandAndGoesToTheServer() throws Exception {
      enterMap();
      // KEY_POUND is passed as a key code directly, since it is no game action.
      screen.keyPressed(Canvas.KEY_POUND);
      Display display = Display.getDisplay(GameMidlet.instance);
      await(() -> display.getCurrent() instanceof TextBox);
      TextBox box = (TextBox) display.getCurrent();
      box.setString("li");
      try {
         // Calls the OK handler directly, since no one presses the box's command.
         screen.commandAction(null, box);
         assertTrue(AutoRelogin.enabled);
         await(() -> display.getCurrent() == screen);
         // The server sends the chat back to everyone as type 0, so it lands in the general tab
         // under the char's name.
         await(() -> last(Texts.tabGeneral[0]).equals("c0player: li"));
         vip2k8xhg.handleCommand("hello");
         assertTrue(AutoRelogin.enabled);
         // Other text leaves the flag alone, while LI in capitals turns it off, so the command
         // check ignores case.
         vip2k8xhg.handleCommand("LI");
         assertFalse(AutoRelogin.enabled);
         await(() -> last(Texts.tabGeneral[0]).equals("c0player: [Kestrel]Auto login tat"));
      } finally {
         // Turned off in every case so later tests don't log in again by themselves.
         AutoRelogin.enabled = false;
      }
   }

   @Test
   public void serverChatReachesTheTabOfItsTypeAndAPrivateTabOpensOnce() throws Exception {
      enterMap();
      TabMenu tabs = TabMenu.getInstance();
      int count = tabs.tabs.size();
      // Each line is "chat TYPE FROM TEXT"; types 1, 3, 4 and 0 go to the world, clan, system and
      // general tabs.
      console.println("chat 1 Ann hi");
      console.println("chat 3 Cid yo");
      console.println("chat 4 Sys up");
      console.println("chat 2 Bob psst");
      console.println("chat 2 Bob again");
      console.println("chat 0 Al hey");
      // General is sent last on the one connection, so once it shows, the others have arrived.
      await(() -> last(Texts.tabGeneral[0]).equals("c0Al: hey"));
      assertEquals("c0Ann: hi", last(Texts.tabWorld[0]));
      assertEquals("c0Cid: yo", last(Texts.tabClan[0]));
      assertEquals("c0Sys: up", last(Texts.tabSystem[0]));
      // Bob's two messages open exactly one tab.
      assertEquals(count + 1, tabs.tabs.size());
      MyVector lines = tabs.findTab("Bob").lines;
      assertEquals(3, lines.size());
      // Bob's tab holds the hint line first, then his two messages.
      assertEquals("c2" + Texts.privateTabHint, lines.elementAt(0));
      GameMidlet.hidePrivateHint = true;
      console.println("chat 2 Dan x");
      await(() -> tabs.findTab("Dan") != null);
      GameMidlet.hidePrivateHint = false;
      // With the hint off, a new private tab holds only its message.
      assertEquals(1, tabs.findTab("Dan").lines.size());
   }

   @Test
   public void theStarMenuIgnoresAPrivateSenderUntilUnignored() throws Exception {
      enterMap();
      TabMenu tabs = TabMenu.getInstance();
      console.println("chat 2 Eve a");
      await(() -> tabs.findTab("Eve") != null);
      MyVector lines = tabs.findTab("Eve").lines;
      // The star menu opens only while a private tab is selected.
      tabs.select(tabs.findTab("Eve"));
      screen.keyPressed(Canvas.KEY_STAR);
      assertEquals("Chan", screen.items[0].caption);
      // FIRE on the first row, "Chan", ignores Eve.
      key(Canvas.FIRE);
      assertTrue(tabs.isIgnored("Eve"));
      console.println("chat 2 Eve b");
      // A later general message shows that Eve's second line was read and dropped, not just late.
      console.println("chat 0 Al after");
      await(() -> last(Texts.tabGeneral[0]).equals("c0Al: after"));
      assertEquals(2, lines.size());
      screen.keyPressed(Canvas.KEY_STAR);
      // DOWN moves to "Bo chan", which lifts the ignore.
      key(Canvas.DOWN);
      key(Canvas.FIRE);
      assertFalse(tabs.isIgnored("Eve"));
      console.println("chat 2 Eve c");
      await(() -> lines.size() == 3);
   }

   @Test
   public void autoReloginGetsBackIntoTheMapAfterAKick() throws Exception {
      enterMap();
      // A value no screen uses, so the wait below passes only once AutoRelogin writes 0.
      AutoRelogin.screen = -1;
      vip2k8xhg.handleCommand("li");
      try {
         // the relogin thread keeps the name once it sees the char in the map
         await(() -> AutoRelogin.screen == 0);
         console.println("kick");
         await(() -> screen.screen == 1);
         // After the kick the client reaches login, then logs in and selects the kept char without
         // any key.
         await(() -> screen.screen == 3);
         assertEquals("player", GameChar.getInstance().charName);
         assertEquals("Dang nhap lai nhan vat player", GameScreen.notice);
      } finally {
         AutoRelogin.enabled = false;
      }
   }

   @Test
   public void onlyTheThreeNoticePrefixesBringTheRetryForward() {
      // The first three texts start with the recognised prefixes and "Xin chao" does not.
      for (String text : new String[] {Texts.disconnectMessage, "Co loi xay ra", "Ban phai dang nhap lai sau 5 phut", "Xin chao"}) {
         AutoRelogin.lastLoginTry = 0;
         AutoRelogin.lastSelectTry = 0;
         AutoRelogin.onMessage(text);
         // A match moves both retry times back to 55000 ms before now; any other text leaves them
         // at 0.
         long expected = text.startsWith("Xin") ? 0 : AutoRelogin.now() - 55000;
         // 100 ms of slack covers the time between onMessage and now().
         assertEquals(expected, AutoRelogin.lastLoginTry, 100);
         assertEquals(expected, AutoRelogin.lastSelectTry, 100);
      }
   }

   @Test
   public void fireSendsASpriteThatLandsOnTheFocusedMobAndHitsIt() throws Exception {
      enterMap();
      GameChar player = GameChar.getInstance();
      Mob dead = (Mob) GameScreen.mobs.elementAt(1);
      player.mobFocus = (Mob) GameScreen.mobs.elementAt(0);
      // Mob 1 is dead for one key press, so DOWN from mob 0 must skip to mob 2.
      dead.status = 0;
      key(Canvas.DOWN);
      // The status is put back at once so later tests see every mob alive.
      dead.status = 2;
      assertSame(GameScreen.mobs.elementAt(2), player.mobFocus);
      Mob target = player.mobFocus;
      int hp = target.hp;
      key(Canvas.FIRE);
      assertTrue(player.followSprite.timeLeft > 0);
      assertTrue(player.hasPendingAction);
      // Landing ends the sprite and clears the mob focus.
      await(() -> player.followSprite == null);
      assertNull(player.mobFocus);
      // The server takes 25 hp per hit and sends the new value back.
      await(() -> target.hp == hp - 25);
   }

   @Test
   public void spriteLandsOnAFocusedCharAndEndsWhenTimeRunsOutOrFocusIsLost() {
      // New GameChar objects, not the singleton, so the screen's player is left alone.
      GameChar owner = new GameChar();
      GameChar target = new GameChar();
      target.cx = 100;
      target.cy = 60;
      owner.charFocus = target;
      FollowSprite sprite = owner.followSprite = new FollowSprite(owner, new SpriteFrames());
      sprite.timeLeft = 30;
      int updates = 0;
      // At most 30 updates; landing first ends the loop early.
      while (owner.followSprite != null && updates < 30) {
         sprite.update();
         updates++;
      }
      // The sprite landed before its time ran out, clearing itself and the char focus.
      assertTrue(updates < 30);
      assertNull(owner.followSprite);
      assertNull(owner.charFocus);
      owner.charFocus = target;
      owner.followSprite = sprite;
      // With 2 left, the sprite survives one update and ends on the second.
      sprite.timeLeft = 2;
      sprite.update();
      assertNotNull(owner.followSprite);
      sprite.update();
      assertNull(owner.followSprite);
      owner.followSprite = sprite;
      sprite.timeLeft = 30;
      sprite.update();
      assertNull(owner.followSprite);
   }

   @Test
   public void bossLinesGoToTheBossMobsAloneInTheirColours() throws Exception {
      enterMap();
      GameChar player = GameChar.getInstance();
      // Saved so the map's mobs are restored in finally.
      MyVector saved = GameScreen.mobs;
      // levelBoss, max HP, status and offset from the player of each mob; its template has 100
      int[][] mobs = {{1, 100, 2, 40, 0}, {2, 100, 2, -40, 0}, {0, 1000, 2, 0, 40}, {1, 100, 1, 0, -40}, {0, 100, 2, 40, 40}};
      // Mobs 1 and 3 (boss level 1, or max HP above the template's) share a colour and mob 2 has
      // its own. Mob 4 with status 1 and the plain mob 5 leave the blank image's pixel.
      int[] colours = {16775731, 3407691, 16775731, 16777215, 16777215};
      GameScreen.mobs = new MyVector();
      try {
         for (int[] m : mobs) {
            Mob mob = new Mob(new MobTemplate());
            mob.getTemplate().maxHp = 100;
            mob.levelBoss = (short) m[0];
            mob.maxHp = m[1];
            mob.status = m[2];
            mob.x = player.cx + m[3];
            mob.y = player.cy + m[4];
            GameScreen.mobs.addElement(mob);
         }
         Image image = Image.createImage(screen.getWidth(), screen.getHeight());
         // Paints into an off-screen image so its pixels can be read back.
         vip2k.paintBossLines(image.getGraphics());
         int[] pixel = new int[1];
         for (int i = 0; i < mobs.length; i++) {
            // Samples the point halfway from the char to each mob in screen coordinates, where a
            // line between them would pass.
            image.getRGB(pixel, 0, 1, player.cx - GameScreen.camX + mobs[i][3] / 2, player.cy - GameScreen.camY + mobs[i][4] / 2, 1, 1);
            // The alpha byte is masked off before comparing.
            assertEquals(colours[i], pixel[0] & 16777215);
         }
      } finally {
         GameScreen.mobs = saved;
      }
   }
}

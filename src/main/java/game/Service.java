/*
 * Owns the one server connection. login stores the account and, on the first call, starts run,
 * which opens the jad's Server address, sends the login and loops reading messages. Outgoing
 * commands 0 to 3 pass through send, which is synchronized so the key and network threads never
 * mix bytes. Incoming 0 to 4 bring the char list, map entry, chat, notices and a mob's new hp. Any
 * failure while reading ends the loop and returns to login.
 */
package game;

import game.main.GameMidlet;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * Talks to the game server. Each message is a command byte, then its fields: strings as UTF,
 * numbers as int. The reader thread connects, logs in and handles what comes back.
 */
public final class Service implements Runnable {
   private static Service instance;
   // the fixed tab of each chat type; 2, private, goes to the sender's tab
   private static final String[][] chatTabs = new String[][]{Texts.tabGeneral, Texts.tabWorld, null, Texts.tabClan, Texts.tabSystem};
   private DataOutputStream out;
   /**
    * Kept so that run can send it once the connection is open.
    */
   private Object[] account;

   public static Service getInstance() {
      if (instance == null) {
         instance = new Service();
      }

      return instance;
   }

   public final void login(String user, String pass) {
      this.account = new Object[]{user, pass};
      // out stays null until run connects, so the first login starts the reader and later ones
      // reuse its connection.
      if (this.out == null) {
         new Thread(this).start();
      } else {
         this.send(0, this.account);
      }

   }

   public final void selectChar(String name) {
      this.send(1, new Object[]{name});
   }

   public final void chat(String text) {
      this.send(2, new Object[]{text});
   }

   public final void hit(int mobIndex) {
      this.send(3, new Object[]{new Integer(mobIndex)});
   }

   /**
    * Anything that is not a String must be an Integer. While out is null the exception is
    * swallowed, so calls before a connection or after a drop send nothing.
    */
   private final synchronized void send(int command, Object[] fields) {
      try {
         this.out.writeByte(command);
         for(int i = 0; i < fields.length; ++i) {
            if (fields[i] instanceof String) {
               this.out.writeUTF((String)fields[i]);
            } else {
               this.out.writeInt(((Integer)fields[i]).intValue());
            }
         }

         this.out.flush();
      } catch (Exception e) {
         // a lost connection is handled by the reader thread
      }

   }

   public final void run() {
      try {
         // Server is a Generic Connection Framework address taken from the jad.
         StreamConnection connection = (StreamConnection)Connector.open(GameMidlet.instance.getAppProperty("Server"));
         DataInputStream in = connection.openDataInputStream();
         this.out = connection.openDataOutputStream();
         // The login goes out first, using the account that login stored before it started this
         // thread.
         this.send(0, this.account);
         GameChar player = GameChar.getInstance();
         while(true) {
            int n;
            switch(in.readByte()) {
            case 0:
               String[] names = new String[in.readInt()];
               for(n = 0; n < names.length; ++n) {
                  names[n] = in.readUTF();
               }

               GameScreen.getInstance().showChars(names);
               break;
            case 1:
               String name = in.readUTF();
               // Map entry brings the char's position, then a mob count, then seven ints per mob
               // in the order read below.
               player.cx = in.readInt();
               player.cy = in.readInt();
               MyVector mobs = new MyVector();
               for(n = in.readInt(); n > 0; --n) {
                  MobTemplate template = new MobTemplate();
                  template.maxHp = in.readInt();
                  Mob mob = new Mob(template);
                  mob.x = in.readInt();
                  mob.y = in.readInt();
                  mob.hp = in.readInt();
                  mob.maxHp = in.readInt();
                  // levelBoss arrives as an int and is cut to a short.
                  mob.levelBoss = (short)in.readInt();
                  mob.status = in.readInt();
                  mobs.addElement(mob);
               }

               // The list is complete before it is swapped in, then the name is set and the map
               // shown, so paint never sees a half-filled list.
               GameScreen.mobs = mobs;
               player.charName = name;
               GameScreen.getInstance().showMap();
               break;
            case 2:
               int type = in.readInt();
               String from = in.readUTF();
               String text = in.readUTF();
               if (!TabMenu.getInstance().isIgnored(from)) {
                  // Private chat (type 2) goes to a tab named after the sender, and other types go
                  // to their fixed tab. A type outside 0 to 4 throws and ends the connection;
                  // ignored senders are dropped for every type.
                  TabMenu.getInstance().addMessage(type == 2 ? from : chatTabs[type][0], from, text);
               }
               break;
            case 3:
               GameMidlet.showNotice(in.readUTF());
               break;
            case 4:
               // The index is into the current list; one out of range throws and ends the
               // connection like a read error.
               Mob mob = (Mob)GameScreen.mobs.elementAt(in.readInt());
               mob.hp = in.readInt();
               mob.status = in.readInt();
            }
         }
      } catch (Exception e) {
         // Clearing out makes the next login start a new reader; charName goes back to null while
         // off the map.
         this.out = null;
         GameChar.getInstance().charName = null;
         GameScreen.getInstance().showLogin();
         GameMidlet.showNotice(Texts.disconnectMessage);
      }
   }
}

// Stand-in for the game's server, not the real one: it takes any user and password, lists one char
// named after the user, and keeps the mobs of stubs/mobs.txt. Start it from the project's folder:
//   java stubs/GameServer.java [port]
// Lines typed on its console go to every client: "notice TEXT", "chat TYPE FROM TEXT"; "kick"
// closes every client's connection. Messages are a command byte, then strings as UTF, ints.
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
   static final int DAMAGE = 25;
   static final List<Client> clients = new CopyOnWriteArrayList<>();
   // each mob: template max HP, x, y, hp, max hp, levelBoss, status
   static final List<int[]> mobs = new ArrayList<>();

   public static void main(String[] args) throws Exception {
      for (String line : Files.readAllLines(Paths.get("stubs/mobs.txt"))) {
         mobs.add(Arrays.stream(line.trim().split("\\s+")).mapToInt(Integer::parseInt).toArray());
      }
      ServerSocket server = new ServerSocket(args.length > 0 ? Integer.parseInt(args[0]) : 19128, 50, InetAddress.getLoopbackAddress());
      new Thread(GameServer::console).start();
      System.out.println("GameServer on port " + server.getLocalPort());
      while (true) {
         Client client = new Client(server.accept());
         clients.add(client);
         new Thread(client).start();
      }
   }

   static void console() {
      Scanner in = new Scanner(System.in);
      while (in.hasNextLine()) {
         String line = in.nextLine();
         String[] words = line.split(" ", 4);
         if (line.startsWith("notice ")) {
            all(3, line.substring(7));
         } else if (words[0].equals("chat") && words.length == 4) {
            all(2, Integer.parseInt(words[1]), words[2], words[3]);
         } else if (line.equals("kick")) {
            for (Client client : clients) {
               client.close();
            }
         }
      }
   }

   static void all(Object... message) {
      for (Client client : clients) {
         client.send(message);
      }
   }

   static class Client implements Runnable {
      final Socket socket;
      final DataOutputStream out;
      String charName;

      Client(Socket socket) throws IOException {
         this.socket = socket;
         this.out = new DataOutputStream(socket.getOutputStream());
      }

      synchronized void send(Object... message) {
         try {
            out.writeByte((Integer) message[0]);
            for (int i = 1; i < message.length; i++) {
               if (message[i] instanceof String) {
                  out.writeUTF((String) message[i]);
               } else {
                  out.writeInt((Integer) message[i]);
               }
            }
            out.flush();
         } catch (IOException e) {
            close();
         }
      }

      void close() {
         try {
            socket.close();
         } catch (IOException e) {
         }
      }

      public void run() {
         try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
               switch (in.readByte()) {
                  case 0: // login: user, pass
                     String user = in.readUTF();
                     in.readUTF();
                     send(0, 1, user);
                     break;
                  case 1: // select char: name
                     charName = in.readUTF();
                     List<Object> map = new ArrayList<>(List.of(1, charName, 200, 200, mobs.size()));
                     synchronized (mobs) {
                        for (int[] mob : mobs) {
                           for (int value : mob) {
                              map.add(value);
                           }
                        }
                     }
                     send(map.toArray());
                     break;
                  case 2: // chat: text
                     all(2, 0, charName, in.readUTF());
                     break;
                  case 3: // hit: mob index
                     int index = in.readInt();
                     synchronized (mobs) {
                        if (index >= 0 && index < mobs.size()) {
                           int[] mob = mobs.get(index);
                           mob[3] = Math.max(0, mob[3] - DAMAGE);
                           if (mob[3] == 0) {
                              mob[6] = 0;
                           }
                           all(4, index, mob[3], mob[6]);
                        }
                     }
                     break;
                  default:
                     return;
               }
            }
         } catch (IOException e) {
         } finally {
            clients.remove(this);
            close();
         }
      }
   }
}

/*
 * Holds one named chat tab and its lines in arrival order. addMessage stores "from: text" under
 * code c0, so the painter shows it in the first colour.
 */
package game;

/**
 * Each line begins with a colour code, "c" and a digit, that the painter reads and hides.
 */
public final class ChatTab {
   public String name;
   public int type;
   public MyVector lines = new MyVector();

   public ChatTab(String name, int type) {
      this.name = name;
      this.type = type;
   }

   public final void addLine(String line) {
      this.lines.addElement(line);
   }

   public final void addMessage(String from, String text) {
      this.addLine("c0" + from + ": " + text);
   }
}

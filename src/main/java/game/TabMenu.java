package game;

import game.main.GameMidlet;

/**
 * Single chat tab list. The four fixed tabs always come first, and private tabs are appended after
 * them.
 */
public final class TabMenu {
   public MyVector tabs;
   private static TabMenu instance;
   public int selected = 0;
   public static boolean hasNewGeneral;
   public static boolean hasNewWorld;
   public static boolean hasNewClan;
   public static boolean hasNewSystem;
   public MyVector ignoreList = new MyVector();

   static {
      Static.regClass(49);
      cinitclone();
   }

   /**
    * Wraps from the last tab to the first.
    */
   public final void next() {
      ++this.selected;
      if (this.selected > this.tabs.size() - 1) {
         this.selected = 0;
      }

   }

   /**
    * Wraps from the first tab to the last.
    */
   public final void previous() {
      --this.selected;
      if (this.selected < 0) {
         this.selected = this.tabs.size() - 1;
      }

   }

   /**
    * The index is stored unchecked, and getCurrentTab reads tabs at that index.
    */
   public final void select(int index) {
      this.selected = index;
   }

   public final void select(ChatTab tab) {
      this.selected = this.tabs.indexOf(tab);
   }

   public final void selectLast() {
      this.selected = this.tabs.size() - 1;
   }

   public static TabMenu getInstance() {
      if (instance == null) {
         return instance = new TabMenu();
      } else {
         return instance;
      }
   }

   /**
    * Fixed tabs use types 0, 1, 3 and 4. Type 2 is reserved for private tabs.
    */
   public TabMenu() {
      this.tabs = new MyVector();
      this.tabs.addElement(new ChatTab(Texts.tabGeneral[0], 0));
      this.tabs.addElement(new ChatTab(Texts.tabWorld[0], 1));
      this.tabs.addElement(new ChatTab(Texts.tabClan[0], 3));
      this.tabs.addElement(new ChatTab(Texts.tabSystem[0], 4));
      // Tabs are found by their localized name, so those names must differ from each other.
      ChatTab tab;
      (tab = this.findTab(Texts.tabClan[0])).addLine("c8" + Texts.tabClan[1]);
      tab.addLine("c8" + Texts.tabClan[2]);
      tab.addLine("c8" + Texts.tabClan[3]);
      this.findTab(Texts.tabWorld[0]).addLine("c8" + Texts.tabWorld[1]);
      this.findTab(Texts.tabSystem[0]).addLine("c8" + Texts.tabSystem[1]);
      this.findTab(Texts.tabGeneral[0]).addLine("c8" + Texts.tabGeneral[1]);
   }

   public final ChatTab findTab(String name) {
      for(int i = 0; i < this.tabs.size(); ++i) {
         ChatTab tab;
         if ((tab = (ChatTab)this.tabs.elementAt(i)).name.equals(name)) {
            return tab;
         }
      }

      return null;
   }

   /**
    * A name that matches no tab opens a private tab. Later messages under that name reuse it.
    */
   public final void addMessage(String tabName, String from, String text) {
      ChatTab tab;
      if ((tab = this.findTab(tabName)) == null) {
         tab = this.addPrivateTab(tabName);
      }

      tab.addMessage(from, text);
   }

   public final ChatTab getCurrentTab() {
      return (ChatTab)this.tabs.elementAt(this.selected);
   }

   public final ChatTab addPrivateTab(String name) {
      ChatTab tab = new ChatTab(name, 2);
      if (!GameMidlet.hidePrivateHint) {
         tab.addLine("c2" + Texts.privateTabHint);
      }

      this.tabs.addElement(tab);
      return tab;
   }

   /**
    * Exact, case-sensitive match. A name already present is not added twice.
    */
   public final void addIgnore(String name) {
      for(int i = 0; i < this.ignoreList.size(); ++i) {
         if (((String)this.ignoreList.elementAt(i)).equals(name)) {
            return;
         }
      }

      this.ignoreList.addElement(name);
   }

   public final boolean isIgnored(String name) {
      for(int i = 0; i < this.ignoreList.size(); ++i) {
         if (((String)this.ignoreList.elementAt(i)).equals(name)) {
            return true;
         }
      }

      return false;
   }

   /**
    * Removes only the first match, which addIgnore keeps unique.
    */
   public final void removeIgnore(String name) {
      for(int i = 0; i < this.ignoreList.size(); ++i) {
         if (((String)this.ignoreList.elementAt(i)).equals(name)) {
            this.ignoreList.removeElementAt(i);
            return;
         }
      }

   }

   public static void clearInstance() {
      instance = null;
   }

   public static void cinitclone() {
   }

   /**
    * Unlike clearInstance, this also resets the new-message flags.
    */
   public static void clears() {
      instance = null;
      hasNewGeneral = false;
      hasNewWorld = false;
      hasNewClan = false;
      hasNewSystem = false;
   }
}

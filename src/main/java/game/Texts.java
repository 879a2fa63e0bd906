/*
 * Fixed Vietnamese texts for the client. Service takes element 0 of each tab array as the name of
 * the tab for its chat type.
 */
package game;

public final class Texts {
   public static final String disconnectMessage = "Mat ket noi voi may chu";
   // a tab's name, then its intro lines
   public static final String[] tabGeneral = {"Chung", "Chat voi nguoi cung ban do"};
   public static final String[] tabWorld = {"The gioi", "Chat voi moi nguoi choi"};
   public static final String[] tabSystem = {"He thong", "Thong bao cua he thong"};
   public static final String[] tabClan = {"Bang", "Chat trong bang hoi", "Chi nguoi trong bang", "doc duoc tin o day"};
   /**
    * First line of a new private tab, painted under code c2 unless GameMidlet.hidePrivateHint is
    * set.
    */
   public static final String privateTabHint = "Nhan * de chan hoac bo chan";
}

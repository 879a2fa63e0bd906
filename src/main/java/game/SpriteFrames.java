package game;

/**
 * Holds three frame ids, picked by the direction slot 0 to 2 that FollowSprite looks up.
 */
public final class SpriteFrames {
   public int id;
   public int[] frameIds = new int[3];

   static {
      Static.regClass(48);
      cinitclone();
   }

   /**
    * The tables here are locals and are not stored, so this method leaves no state behind.
    */
   public static void cinitclone() {
      byte[] frameTable = new byte[25];
      frameTable[1] = 1;
      frameTable[2] = 2;
      frameTable[3] = 1;
      frameTable[5] = 1;
      frameTable[6] = 2;
      frameTable[7] = 1;
      frameTable[9] = 1;
      frameTable[10] = 2;
      frameTable[11] = 1;
      frameTable[13] = 1;
      frameTable[14] = 2;
      frameTable[15] = 1;
      frameTable[17] = 1;
      frameTable[18] = 2;
      frameTable[19] = 1;
      frameTable[21] = 1;
      frameTable[22] = 2;
      frameTable[23] = 1;
      int[] angleTable = new int[18];
      angleTable[1] = 15;
      angleTable[2] = 37;
      angleTable[3] = 52;
      angleTable[4] = 75;
      angleTable[5] = 105;
      angleTable[6] = 127;
      angleTable[7] = 142;
      angleTable[8] = 165;
      angleTable[9] = 195;
      angleTable[10] = 217;
      angleTable[11] = 232;
      angleTable[12] = 255;
      angleTable[13] = 285;
      angleTable[14] = 307;
      angleTable[15] = 322;
      angleTable[16] = 345;
      angleTable[17] = 370;
      int[] transformTable = new int[16];
      transformTable[3] = 7;
      transformTable[4] = 6;
      transformTable[5] = 6;
      transformTable[6] = 6;
      transformTable[7] = 2;
      transformTable[8] = 2;
      transformTable[9] = 3;
      transformTable[10] = 3;
      transformTable[11] = 4;
      transformTable[12] = 5;
      transformTable[13] = 5;
      transformTable[14] = 5;
      transformTable[15] = 1;
   }

   public static void clears() {
   }
}

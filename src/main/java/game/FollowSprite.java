package game;

/**
 * Sprite that flies from its own position towards the owner's focused mob (checked first) or
 * focused char. It detaches itself when focus is lost, time runs out or it enters the target box.
 */
public final class FollowSprite {
   public int timeLeft = 0;
   public int x;
   public int y;
   private int targetX;
   private int targetY;
   private int stepX;
   private int stepY;
   private int fracX;
   private int fracY;
   private GameChar owner;
   private SpriteFrames frames = null;
   // frame slot used for each direction
   private static byte[] dirFrames;
   // angle bounds (degrees) of each direction sector
   private static int[] dirAngles;
   // sprite transform used for each direction
   private static int[] dirTransforms;

   static {
      Static.regClass(47);
      cinitclone();
   }

   public static void cinitclone() {
      // Only slots 0 to 15 are read by paint, the same count as dirTransforms. Each value (0 to 2)
      // indexes SpriteFrames.frameIds.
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
      dirFrames = frameTable;
      // Entries i and i+1 bound sector i. The last bound, 370, lies past 360, so angles from 345
      // up fall in sector 16, which paint folds back to sector 0.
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
      dirAngles = angleTable;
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
      dirTransforms = transformTable;
   }

   public FollowSprite(GameChar owner, SpriteFrames frames) {
      this.owner = owner;
      this.frames = frames;
   }

   public final void update() {
      if (this.owner.mobFocus != null || this.owner.charFocus != null) {
         if (this.owner.mobFocus != null) {
            this.targetX = this.owner.mobFocus.x;
            // Aims a quarter of the focus height above its anchor point.
            this.targetY = this.owner.mobFocus.y - this.owner.mobFocus.h / 4;
         } else if (this.owner.charFocus != null) {
            this.targetX = this.owner.charFocus.cx;
            this.targetY = this.owner.charFocus.cy - this.owner.charFocus.ch / 4;
         }

         int dx = this.targetX - this.x;
         int dy = this.targetY - this.y;
         int shift = 4;
         // The sum is signed, so a target up or to the left always takes shift 2. A smaller shift
         // covers a larger share of the gap each update.
         if (dx + dy < 30) {
            shift = 2;
         } else if (dx + dy < 60) {
            shift = 3;
         }

         // move towards the target, keeping the fractional part of each step
         if (this.x != this.targetX) {
            // Gaps under 5 snap straight to the target. With shift 4 a gap of 3 gives 12 >> 4 = 0,
            // and the sprite would never arrive.
            if (dx <= 0 || dx >= 5) {
               if (dx >= 0 || dx <= -5) {
                  // The gap times 4 is added to the carried remainder. With shift 4 and gap 40:
                  // 160 >> 4 moves 10 pixels, a quarter of the gap, and 160 & 15 = 0 is carried.
                  this.stepX = this.targetX - this.x << 2;
                  this.fracX += this.stepX;
                  this.x += this.fracX >> shift;
                  this.fracX &= 15;
               } else {
                  this.x = this.targetX;
               }
            } else {
               this.x = this.targetX;
            }
         }

         if (this.y != this.targetY) {
            if (dy <= 0 || dy >= 5) {
               if (dy >= 0 || dy <= -5) {
                  this.stepY = this.targetY - this.y << 2;
                  this.fracY += this.stepY;
                  this.y += this.fracY >> shift;
                  this.fracY &= 15;
               } else {
                  this.y = this.targetY;
               }
            } else {
               this.y = this.targetY;
            }
         }

         // The arrival box reaches a quarter of the focus width and height each side of the
         // target.
         int left = 0;
         int top = 0;
         int right = 0;
         int bottom = 0;
         if (this.owner.mobFocus != null) {
            left = this.targetX - this.owner.mobFocus.w / 4;
            right = this.targetX + this.owner.mobFocus.w / 4;
            top = this.targetY - this.owner.mobFocus.h / 4;
            bottom = this.targetY + this.owner.mobFocus.h / 4;
         } else if (this.owner.charFocus != null) {
            left = this.targetX - this.owner.charFocus.cw / 4;
            right = this.targetX + this.owner.charFocus.cw / 4;
            top = this.targetY - this.owner.charFocus.ch / 4;
            bottom = this.targetY + this.owner.charFocus.ch / 4;
         }

         // A timeLeft of 0 ends the flight on this update, so callers must set it above 0 before
         // the first update.
         if (this.timeLeft > 0) {
            --this.timeLeft;
         }

         // keep flying while time is left and the target box is not reached
         if (this.timeLeft != 0 && (this.x < left || this.x > right || this.y < top || this.y > bottom)) {
            return;
         }
      }

      this.reset();
   }

   /**
    * Drops the owner's reference first. Any pending owner action runs last, after the target is
    * reset.
    */
   private void reset() {
      this.owner.followSprite = null;
      this.fracY = 0;
      this.fracX = 0;
      this.stepY = 0;
      this.stepX = 0;
      this.targetY = 0;
      this.targetX = 0;
      this.y = 0;
      this.x = 0;
      this.owner.resetTarget();
      if (this.owner.hasPendingAction) {
         this.owner.doPendingAction();
      }

   }

   public final void paint(GameGraphics g) {
      // dy is negated because screen y grows downward, so the angle counts upward as positive.
      int angle = GameMath.angle(this.targetX - this.x, -(this.targetY - this.y));
      int dir = 0;

      // An angle equal to a bound matches the lower sector. An angle outside 0 to 370 leaves
      // direction 0.
      for(int i = 0; i < dirAngles.length - 1; ++i) {
         if (angle >= dirAngles[i] && angle <= dirAngles[i + 1]) {
            if (i >= 16) {
               dir = 0;
            } else {
               dir = i;
            }
            break;
         }
      }

      ImageDrawer.drawFrame(g, this.frames.frameIds[dirFrames[dir]], this.x, this.y, dirTransforms[dir], 3);
   }

   /**
    * After this, paint throws until cinitclone runs again.
    */
   public static void clears() {
      dirFrames = null;
      dirAngles = null;
      dirTransforms = null;
   }
}

/*
 * Builds flat front and back preview figures from a skin texture by cutting rectangles described
 * by SkinPart regions and pasting them pixel by pixel into new ARGB_8888 bitmaps. A skin under 50
 * pixels tall is first expanded to 64x64 by normalizeSkin. renderFront, renderBack or renderSlim
 * then lay out a small body image, which the figure methods scale by 9 and place under a head
 * built from head and hat faces; hasWideArms picks the wide or slim path. Most copies use
 * setPixel, which replaces the destination pixel without blending, and overlay layers skip only
 * pixels whose ARGB value is exactly 0. Cut-outs are recycled once their pixels have been copied.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;

public class SkinImageComposer {
   // Expands a legacy 64x32 skin to 64x64, copying the right arm and right leg into the left limb slots.
   public static Bitmap normalizeSkin(Bitmap skinBitmap) {
      // The new 64x64 bitmap starts fully transparent, so for a 64x32 input the lower half stays
      // empty except where the limb copies below write. The source must fit inside 64x64; a wider
      // or taller source makes setPixel throw IllegalArgumentException.
      Bitmap bmp = Bitmap.createBitmap(64, 64, Config.ARGB_8888);

      // The whole source is copied unchanged first, so the limb copies below land on top of it.
      for(int x = 0; x < skinBitmap.getWidth(); x++) {
         for(int y = 0; y < skinBitmap.getHeight(); y++) {
            bmp.setPixel(x, y, skinBitmap.getPixel(x, y));
         }
      }

      // The block's top-left corner takes x from RightArm.RIGHT and y from RightArm.TOP. The 16x16
      // block must lie inside the source bitmap or createBitmap throws IllegalArgumentException.
      Bitmap armR = Bitmap.createBitmap(skinBitmap, SkinPart.RightArm.RIGHT.getX(), SkinPart.RightArm.TOP.getY(), 16, 16);
      Bitmap legR = Bitmap.createBitmap(skinBitmap, SkinPart.RightLeg.RIGHT.getX(), SkinPart.RightLeg.TOP.getY(), 16, 16);

      for(int x = 0; x < armR.getWidth(); x++) {
         for(int y = 0; y < armR.getHeight(); y++) {
            // Pixels whose ARGB value is 0 are skipped, leaving the destination as it was there.
            // Columns keep their order, so nothing is mirrored here.
            if (armR.getPixel(x, y) != 0) {
               // The destination corner pairs LeftArm.RIGHT's x with LeftArm.TOP's y, the same way
               // the source corner was chosen.
               bmp.setPixel(SkinPart.LeftArm.RIGHT.getX() + x, SkinPart.LeftArm.TOP.getY() + y, armR.getPixel(x, y));
            }
         }
      }

      for(int x = 0; x < legR.getWidth(); x++) {
         for(int y = 0; y < legR.getHeight(); y++) {
            // The leg block uses the same zero-skipping copy, anchored at LeftLeg.RIGHT's x and
            // LeftLeg.TOP's y.
            if (legR.getPixel(x, y) != 0) {
               bmp.setPixel(SkinPart.LeftLeg.RIGHT.getX() + x, SkinPart.LeftLeg.TOP.getY() + y, legR.getPixel(x, y));
            }
         }
      }

      return bmp;
   }

   // Copies the right limbs into the left limb slots, mirroring each face horizontally.
   public static Bitmap mirrorLimbs(Bitmap skinBitmap) {
      // The result starts as a full copy of the input, so any area that copyMirrored does not
      // write keeps its original pixels. The input must fit within 64x64.
      Bitmap bmp = Bitmap.createBitmap(64, 64, Config.ARGB_8888);

      for(int x = 0; x < skinBitmap.getWidth(); x++) {
         for(int y = 0; y < skinBitmap.getHeight(); y++) {
            bmp.setPixel(x, y, skinBitmap.getPixel(x, y));
         }
      }

      int armRX = SkinPart.RightArm.RIGHT.getX();
      int armRY = SkinPart.RightArm.RIGHT.getY();
      int armRW = SkinPart.RightArm.RIGHT.getWidth();
      int armRH = SkinPart.RightArm.RIGHT.getHeight();
      int headLX = SkinPart.LeftArm.LEFT.getX();
      int headLY = SkinPart.LeftArm.LEFT.getY();
      // Each right-arm face goes to a left-arm face with its columns reversed. The side faces
      // cross over (RIGHT into LEFT, then LEFT into RIGHT), while FRONT, BACK, TOP and BOTTOM map
      // to faces of the same name. Width and height come from the source face, so the destination
      // must have room for that size.
      copyMirrored(armRX, armRY, headLX, headLY, armRW, armRH, skinBitmap, bmp);
      int armLX = SkinPart.RightArm.LEFT.getX();
      int armLY = SkinPart.RightArm.LEFT.getY();
      int armLW = SkinPart.RightArm.LEFT.getWidth();
      int armLH = SkinPart.RightArm.LEFT.getHeight();
      int headRX = SkinPart.LeftArm.RIGHT.getX();
      int headRY = SkinPart.LeftArm.RIGHT.getY();
      copyMirrored(armLX, armLY, headRX, headRY, armLW, armLH, skinBitmap, bmp);
      int armFX = SkinPart.RightArm.FRONT.getX();
      int armFY = SkinPart.RightArm.FRONT.getY();
      int armFW = SkinPart.RightArm.FRONT.getWidth();
      int armFH = SkinPart.RightArm.FRONT.getHeight();
      int headFX = SkinPart.LeftArm.FRONT.getX();
      int headFY = SkinPart.LeftArm.FRONT.getY();
      copyMirrored(armFX, armFY, headFX, headFY, armFW, armFH, skinBitmap, bmp);
      int armBX = SkinPart.RightArm.BACK.getX();
      int armBY = SkinPart.RightArm.BACK.getY();
      // For this face the width and height are read from LeftArm.BACK, the destination face. Every
      // other call takes its size from the source face.
      int armBW = SkinPart.LeftArm.BACK.getWidth();
      int armBH = SkinPart.LeftArm.BACK.getHeight();
      int headBX = SkinPart.LeftArm.BACK.getX();
      int headBY = SkinPart.LeftArm.BACK.getY();
      copyMirrored(armBX, armBY, headBX, headBY, armBW, armBH, skinBitmap, bmp);
      int armTX = SkinPart.RightArm.TOP.getX();
      int armTY = SkinPart.RightArm.TOP.getY();
      int armTW = SkinPart.RightArm.TOP.getWidth();
      int armTH = SkinPart.RightArm.TOP.getHeight();
      int headTX = SkinPart.LeftArm.TOP.getX();
      int headTY = SkinPart.LeftArm.TOP.getY();
      copyMirrored(armTX, armTY, headTX, headTY, armTW, armTH, skinBitmap, bmp);
      int armXX = SkinPart.RightArm.BOTTOM.getX();
      int armXY = SkinPart.RightArm.BOTTOM.getY();
      int armXW = SkinPart.RightArm.BOTTOM.getWidth();
      int armXH = SkinPart.RightArm.BOTTOM.getHeight();
      int headXX = SkinPart.LeftArm.BOTTOM.getX();
      int headXY = SkinPart.LeftArm.BOTTOM.getY();
      copyMirrored(armXX, armXY, headXX, headXY, armXW, armXH, skinBitmap, bmp);
      int leg1X = SkinPart.RightLeg.RIGHT.getX();
      int leg1Y = SkinPart.RightLeg.RIGHT.getY();
      int leg1W = SkinPart.RightLeg.RIGHT.getWidth();
      int leg1H = SkinPart.RightLeg.RIGHT.getHeight();
      int leg2X = SkinPart.LeftLeg.LEFT.getX();
      int leg2Y = SkinPart.LeftLeg.LEFT.getY();
      // The leg faces follow the same pattern as the arm: RIGHT and LEFT cross over, and the other
      // four faces keep their names.
      copyMirrored(leg1X, leg1Y, leg2X, leg2Y, leg1W, leg1H, skinBitmap, bmp);
      int leg3X = SkinPart.RightLeg.LEFT.getX();
      int leg3Y = SkinPart.RightLeg.LEFT.getY();
      int leg3W = SkinPart.RightLeg.LEFT.getWidth();
      int leg3H = SkinPart.RightLeg.LEFT.getHeight();
      int leg4X = SkinPart.LeftLeg.RIGHT.getX();
      int leg4Y = SkinPart.LeftLeg.RIGHT.getY();
      copyMirrored(leg3X, leg3Y, leg4X, leg4Y, leg3W, leg3H, skinBitmap, bmp);
      int leg5X = SkinPart.RightLeg.FRONT.getX();
      int leg5Y = SkinPart.RightLeg.FRONT.getY();
      int leg5W = SkinPart.RightLeg.FRONT.getWidth();
      int leg5H = SkinPart.RightLeg.FRONT.getHeight();
      int leg6X = SkinPart.LeftLeg.FRONT.getX();
      int leg6Y = SkinPart.LeftLeg.FRONT.getY();
      copyMirrored(leg5X, leg5Y, leg6X, leg6Y, leg5W, leg5H, skinBitmap, bmp);
      int leg7X = SkinPart.RightLeg.BACK.getX();
      int leg7Y = SkinPart.RightLeg.BACK.getY();
      int leg7W = SkinPart.RightLeg.BACK.getWidth();
      int leg7H = SkinPart.RightLeg.BACK.getHeight();
      int leg8X = SkinPart.LeftLeg.BACK.getX();
      int leg8Y = SkinPart.LeftLeg.BACK.getY();
      copyMirrored(leg7X, leg7Y, leg8X, leg8Y, leg7W, leg7H, skinBitmap, bmp);
      int leg9X = SkinPart.RightLeg.TOP.getX();
      int leg9Y = SkinPart.RightLeg.TOP.getY();
      int leg9W = SkinPart.RightLeg.TOP.getWidth();
      int leg9H = SkinPart.RightLeg.TOP.getHeight();
      int leg10X = SkinPart.LeftLeg.TOP.getX();
      int leg10Y = SkinPart.LeftLeg.TOP.getY();
      copyMirrored(leg9X, leg9Y, leg10X, leg10Y, leg9W, leg9H, skinBitmap, bmp);
      int leg11X = SkinPart.RightLeg.BOTTOM.getX();
      int leg11Y = SkinPart.RightLeg.BOTTOM.getY();
      int leg11W = SkinPart.RightLeg.BOTTOM.getWidth();
      int leg11H = SkinPart.RightLeg.BOTTOM.getHeight();
      int leg12X = SkinPart.LeftLeg.BOTTOM.getX();
      int leg12Y = SkinPart.LeftLeg.BOTTOM.getY();
      copyMirrored(leg11X, leg11Y, leg12X, leg12Y, leg11W, leg11H, skinBitmap, bmp);
      // A new bitmap is returned; the input is only read.
      return bmp;
   }

   // Copies a rectangle from source to target, flipping it horizontally.
   public static void copyMirrored(int srcX, int srcY, int dstX, int dstY, int width, int height, Bitmap source, Bitmap target) {
      // offsetY walks destination rows in step with source rows, so vertical order is kept and
      // only columns are reversed.
      int offsetY = dstY;

      for(int y = srcY; y < srcY + height; y++) {
         // Each row restarts at the rightmost destination column. Example: with srcX=40, width=4
         // and dstX=32, source columns 40, 41, 42 and 43 land in 35, 34, 33 and 32.
         int offsetX = dstX + width - 1;

         for(int x = srcX; x < srcX + width; x++) {
            // Every pixel is copied, transparent ones included, so the whole destination rectangle
            // is overwritten. Both rectangles must lie inside their bitmaps, or getPixel or
            // setPixel throws IllegalArgumentException.
            target.setPixel(offsetX, offsetY, source.getPixel(x, y));
            offsetX--;
         }

         offsetY++;
      }
   }

   public static Bitmap renderBack(Bitmap skin) {
      Bitmap source;
      // A 64x32 skin is expanded first so that every region read below lies inside a 64x64 source.
      if(isLegacySkin(skin)) {
         source = normalizeSkin(skin);
      } else {
         source = skin;
      }
      // head holds LeftArm.BACK, armR RightArm.BACK, earRL Body.BACK, legR LeftLeg.BACK and legL
      // RightLeg.BACK. layerR, armLayerR, legLayerR, chestLayerR and legsLayerR hold the BACK
      // faces of LeftSleeve, RightSleeve, Jacket, RightPants and LeftPants. Each cut must lie
      // inside the source.
      int headBackX = SkinPart.LeftArm.BACK.getX();
      int headBackY = SkinPart.LeftArm.BACK.getY();
      int headBackW = SkinPart.LeftArm.BACK.getWidth();
      int headBackH = SkinPart.LeftArm.BACK.getHeight();
      Bitmap head = Bitmap.createBitmap(source, headBackX, headBackY, headBackW, headBackH);
      int armBackX = SkinPart.RightArm.BACK.getX();
      int armBackY = SkinPart.RightArm.BACK.getY();
      int armBackW = SkinPart.RightArm.BACK.getWidth();
      int armBackH = SkinPart.RightArm.BACK.getHeight();
      Bitmap armR = Bitmap.createBitmap(source, armBackX, armBackY, armBackW, armBackH);
      int earBackX = SkinPart.Body.BACK.getX();
      int earBackY = SkinPart.Body.BACK.getY();
      int earBackW = SkinPart.Body.BACK.getWidth();
      int earBackH = SkinPart.Body.BACK.getHeight();
      Bitmap earRL = Bitmap.createBitmap(source, earBackX, earBackY, earBackW, earBackH);
      int legBackX = SkinPart.LeftLeg.BACK.getX();
      int legBackY = SkinPart.LeftLeg.BACK.getY();
      int legBackW = SkinPart.LeftLeg.BACK.getWidth();
      int legBackH = SkinPart.LeftLeg.BACK.getHeight();
      Bitmap legR = Bitmap.createBitmap(source, legBackX, legBackY, legBackW, legBackH);
      int legLX = SkinPart.RightLeg.BACK.getX();
      int legLY = SkinPart.RightLeg.BACK.getY();
      int legLW = SkinPart.RightLeg.BACK.getWidth();
      int legLH = SkinPart.RightLeg.BACK.getHeight();
      Bitmap legL = Bitmap.createBitmap(source, legLX, legLY, legLW, legLH);
      int layerBackX = SkinPart.LeftSleeve.BACK.getX();
      int layerBackY = SkinPart.LeftSleeve.BACK.getY();
      int layerBackW = SkinPart.LeftSleeve.BACK.getWidth();
      int layerBackH = SkinPart.LeftSleeve.BACK.getHeight();
      Bitmap layerR = Bitmap.createBitmap(source, layerBackX, layerBackY, layerBackW, layerBackH);
      int armLayerBackX = SkinPart.RightSleeve.BACK.getX();
      int armLayerBackY = SkinPart.RightSleeve.BACK.getY();
      int armLayerBackW = SkinPart.RightSleeve.BACK.getWidth();
      int armLayerBackH = SkinPart.RightSleeve.BACK.getHeight();
      Bitmap armLayerR = Bitmap.createBitmap(source, armLayerBackX, armLayerBackY, armLayerBackW, armLayerBackH);
      int leftLayerBackX = SkinPart.Jacket.BACK.getX();
      int leftLayerBackY = SkinPart.Jacket.BACK.getY();
      int leftLayerBackW = SkinPart.Jacket.BACK.getWidth();
      int leftLayerBackH = SkinPart.Jacket.BACK.getHeight();
      Bitmap legLayerR = Bitmap.createBitmap(source, leftLayerBackX, leftLayerBackY, leftLayerBackW, leftLayerBackH);
      int chestBackX = SkinPart.RightPants.BACK.getX();
      int chestBackY = SkinPart.RightPants.BACK.getY();
      int chestBackW = SkinPart.RightPants.BACK.getWidth();
      int chestBackH = SkinPart.RightPants.BACK.getHeight();
      Bitmap chestLayerR = Bitmap.createBitmap(source, chestBackX, chestBackY, chestBackW, chestBackH);
      int legsBackX = SkinPart.LeftPants.BACK.getX();
      int legsBackY = SkinPart.LeftPants.BACK.getY();
      int legsBackW = SkinPart.LeftPants.BACK.getWidth();
      int legsBackH = SkinPart.LeftPants.BACK.getHeight();
      Bitmap legsLayerR = Bitmap.createBitmap(source, legsBackX, legsBackY, legsBackW, legsBackH);
      // The canvas is three columns wide (head, earRL and armR widths) and two rows high (head
      // height plus legR height). Example: widths 4, 8 and 4 with heights 12 and 12 give a 16x24
      // image.
      Bitmap bmp = Bitmap.createBitmap((head.getWidth() + armR.getWidth()) + earRL.getWidth(), head.getHeight() + legR.getHeight(), Config.ARGB_8888);

      int x;
      int y;
      // The top row's first column gets the LeftArm.BACK face at the origin.
      for(x = 0; x < head.getWidth(); x++) {
         for(y = 0; y < head.getHeight(); y++) {
            bmp.setPixel(x, y, head.getPixel(x, y));
         }
      }

      // Body.BACK follows immediately after the first column.
      for(x = 0; x < earRL.getWidth(); x++) {
         for(y = 0; y < earRL.getHeight(); y++) {
            bmp.setPixel(head.getWidth() + x, y, earRL.getPixel(x, y));
         }
      }

      int endX;
      for(endX = 0; endX < armR.getWidth(); endX++) {
         for(y = 0; y < armR.getHeight(); y++) {
            // The x offset uses armR's own width plus earRL's width. The third column therefore
            // starts right after the body only when armR and head have the same width; with widths
            // 4 and 8 it starts at x=12.
            bmp.setPixel((armR.getWidth() + endX) + earRL.getWidth(), y, armR.getPixel(endX, y));
         }
      }

      for(endX = 0; endX < legR.getWidth(); endX++) {
         for(y = 0; y < legR.getHeight(); y++) {
            // LeftLeg.BACK starts at an x equal to its own width and a y equal to the body's
            // height, so with 4-wide legs it is drawn at x=4, under the body.
            bmp.setPixel(legR.getWidth() + endX, earRL.getHeight() + y, legR.getPixel(endX, y));
         }
      }

      for(endX = 0; endX < legL.getWidth(); endX++) {
         for(y = 0; y < legL.getHeight(); y++) {
            // RightLeg.BACK follows directly, at legL width plus legR width (x=8 for two 4-wide
            // legs).
            bmp.setPixel((legL.getWidth() + endX) + legR.getWidth(), earRL.getHeight() + y, legL.getPixel(endX, y));
         }
      }

      // Layers are drawn after all base faces so their non-zero pixels overwrite them, while
      // pixels equal to 0 leave the face below visible. LeftSleeve.BACK sits over the first
      // column.
      for(x = 0; x < layerR.getWidth(); x++) {
         for(y = 0; y < layerR.getHeight(); y++) {
            if (layerR.getPixel(x, y) != 0) {
               bmp.setPixel(x, y, layerR.getPixel(x, y));
            }
         }
      }

      // Jacket.BACK goes over the body, starting at x equal to head's width.
      for(x = 0; x < legLayerR.getWidth(); x++) {
         for(y = 0; y < legLayerR.getHeight(); y++) {
            if (legLayerR.getPixel(x, y) != 0) {
               bmp.setPixel(head.getWidth() + x, y, legLayerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < armLayerR.getWidth(); x++) {
         for(y = 0; y < armLayerR.getHeight(); y++) {
            if (armLayerR.getPixel(x, y) != 0) {
               // RightSleeve.BACK starts at head width plus Jacket width, which is the third
               // column when those widths match the base faces.
               bmp.setPixel((head.getWidth() + x) + legLayerR.getWidth(), y, armLayerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < chestLayerR.getWidth(); x++) {
         for(y = 0; y < chestLayerR.getHeight(); y++) {
            if (chestLayerR.getPixel(x, y) != 0) {
               // RightPants.BACK lands at head width plus legR width (x=8 with 4-wide faces), over
               // RightLeg.BACK. The LeftPants.BACK loop below uses x=head width, over
               // LeftLeg.BACK.
               bmp.setPixel((head.getWidth() + x) + legR.getWidth(), earRL.getHeight() + y, chestLayerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < legsLayerR.getWidth(); x++) {
         for(y = 0; y < legsLayerR.getHeight(); y++) {
            if (legsLayerR.getPixel(x, y) != 0) {
               bmp.setPixel(head.getWidth() + x, earRL.getHeight() + y, legsLayerR.getPixel(x, y));
            }
         }
      }

      // Cut-outs are recycled only after every copy that reads them; recycling one earlier would
      // make the later getPixel calls on it fail. The returned bmp belongs to the caller.
      head.recycle();
      armR.recycle();
      earRL.recycle();
      legR.recycle();
      legL.recycle();
      layerR.recycle();
      armLayerR.recycle();
      legLayerR.recycle();
      chestLayerR.recycle();
      legsLayerR.recycle();
      return bmp;
   }

   public static Bitmap renderFront(Bitmap skin) {
      Bitmap source;
      if(isLegacySkin(skin)) {
         source = normalizeSkin(skin);
      } else {
         source = skin;
      }
      // head holds LeftArm.FRONT, armR RightArm.FRONT, earRL Body.FRONT, legR LeftLeg.FRONT and
      // legL RightLeg.FRONT. The layers are the FRONT faces of LeftSleeve (layerR), RightSleeve
      // (armLayerR), Jacket (legLayerR), RightPants (chestLayerR) and LeftPants (legsLayerR).
      int headFrontX = SkinPart.LeftArm.FRONT.getX();
      int headFrontY = SkinPart.LeftArm.FRONT.getY();
      int headFrontW = SkinPart.LeftArm.FRONT.getWidth();
      int headFrontH = SkinPart.LeftArm.FRONT.getHeight();
      Bitmap head = Bitmap.createBitmap(source, headFrontX, headFrontY, headFrontW, headFrontH);
      int armFrontX = SkinPart.RightArm.FRONT.getX();
      int armFrontY = SkinPart.RightArm.FRONT.getY();
      int armFrontW = SkinPart.RightArm.FRONT.getWidth();
      int armFrontH = SkinPart.RightArm.FRONT.getHeight();
      Bitmap armR = Bitmap.createBitmap(source, armFrontX, armFrontY, armFrontW, armFrontH);
      int earFrontX = SkinPart.Body.FRONT.getX();
      int earFrontY = SkinPart.Body.FRONT.getY();
      int earFrontW = SkinPart.Body.FRONT.getWidth();
      int earFrontH = SkinPart.Body.FRONT.getHeight();
      Bitmap earRL = Bitmap.createBitmap(source, earFrontX, earFrontY, earFrontW, earFrontH);
      int legFrontX = SkinPart.LeftLeg.FRONT.getX();
      int legFrontY = SkinPart.LeftLeg.FRONT.getY();
      int legFrontW = SkinPart.LeftLeg.FRONT.getWidth();
      int legFrontH = SkinPart.LeftLeg.FRONT.getHeight();
      Bitmap legR = Bitmap.createBitmap(source, legFrontX, legFrontY, legFrontW, legFrontH);
      int legLX = SkinPart.RightLeg.FRONT.getX();
      int legLY = SkinPart.RightLeg.FRONT.getY();
      int legLW = SkinPart.RightLeg.FRONT.getWidth();
      int legLH = SkinPart.RightLeg.FRONT.getHeight();
      Bitmap legL = Bitmap.createBitmap(source, legLX, legLY, legLW, legLH);
      int layerFrontX = SkinPart.LeftSleeve.FRONT.getX();
      int layerFrontY = SkinPart.LeftSleeve.FRONT.getY();
      int layerFrontW = SkinPart.LeftSleeve.FRONT.getWidth();
      int layerFrontH = SkinPart.LeftSleeve.FRONT.getHeight();
      Bitmap layerR = Bitmap.createBitmap(source, layerFrontX, layerFrontY, layerFrontW, layerFrontH);
      int armLayerFrontX = SkinPart.RightSleeve.FRONT.getX();
      int armLayerFrontY = SkinPart.RightSleeve.FRONT.getY();
      int armLayerFrontW = SkinPart.RightSleeve.FRONT.getWidth();
      int armLayerFrontH = SkinPart.RightSleeve.FRONT.getHeight();
      Bitmap armLayerR = Bitmap.createBitmap(source, armLayerFrontX, armLayerFrontY, armLayerFrontW, armLayerFrontH);
      int leftLayerFrontX = SkinPart.Jacket.FRONT.getX();
      int leftLayerFrontY = SkinPart.Jacket.FRONT.getY();
      int leftLayerFrontW = SkinPart.Jacket.FRONT.getWidth();
      int leftLayerFrontH = SkinPart.Jacket.FRONT.getHeight();
      Bitmap legLayerR = Bitmap.createBitmap(source, leftLayerFrontX, leftLayerFrontY, leftLayerFrontW, leftLayerFrontH);
      int chestFrontX = SkinPart.RightPants.FRONT.getX();
      int chestFrontY = SkinPart.RightPants.FRONT.getY();
      int chestFrontW = SkinPart.RightPants.FRONT.getWidth();
      int chestFrontH = SkinPart.RightPants.FRONT.getHeight();
      Bitmap chestLayerR = Bitmap.createBitmap(source, chestFrontX, chestFrontY, chestFrontW, chestFrontH);
      int legsFrontX = SkinPart.LeftPants.FRONT.getX();
      int legsFrontY = SkinPart.LeftPants.FRONT.getY();
      int legsFrontW = SkinPart.LeftPants.FRONT.getWidth();
      int legsFrontH = SkinPart.LeftPants.FRONT.getHeight();
      Bitmap legsLayerR = Bitmap.createBitmap(source, legsFrontX, legsFrontY, legsFrontW, legsFrontH);
      // This is the same three-by-two grid as renderBack, but the arm and leg faces fill the
      // columns in the opposite order.
      Bitmap bmp = Bitmap.createBitmap((head.getWidth() + armR.getWidth()) + earRL.getWidth(), head.getHeight() + legR.getHeight(), Config.ARGB_8888);

      int x;
      int y;
      for(x = 0; x < head.getWidth(); x++) {
         for(y = 0; y < head.getHeight(); y++) {
            // The first column is filled with RightArm.FRONT pixels over head's width and height,
            // so armR must be at least that large.
            bmp.setPixel(x, y, armR.getPixel(x, y));
         }
      }

      for(x = 0; x < earRL.getWidth(); x++) {
         for(y = 0; y < earRL.getHeight(); y++) {
            bmp.setPixel(head.getWidth() + x, y, earRL.getPixel(x, y));
         }
      }

      int endX;
      for(endX = 0; endX < armR.getWidth(); endX++) {
         for(y = 0; y < armR.getHeight(); y++) {
            // The third column starts at head width plus body width (x=12 for widths 4 and 8) and
            // takes LeftArm.FRONT pixels over armR's size.
            bmp.setPixel((head.getWidth() + endX) + earRL.getWidth(), y, head.getPixel(endX, y));
         }
      }

      for(endX = 0; endX < legR.getWidth(); endX++) {
         for(y = 0; y < legR.getHeight(); y++) {
            // RightLeg.FRONT goes at x equal to head width and LeftLeg.FRONT at head width plus
            // legR width, both on the row under the body.
            bmp.setPixel(head.getWidth() + endX, earRL.getHeight() + y, legL.getPixel(endX, y));
         }
      }

      for(endX = 0; endX < legL.getWidth(); endX++) {
         for(y = 0; y < legL.getHeight(); y++) {
            bmp.setPixel((head.getWidth() + endX) + legR.getWidth(), earRL.getHeight() + y, legR.getPixel(endX, y));
         }
      }

      for(x = 0; x < armLayerR.getWidth(); x++) {
         for(y = 0; y < armLayerR.getHeight(); y++) {
            // RightSleeve.FRONT overlays the first column, the one holding RightArm.FRONT.
            if (armLayerR.getPixel(x, y) != 0) {
               bmp.setPixel(x, y, armLayerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < legLayerR.getWidth(); x++) {
         for(y = 0; y < legLayerR.getHeight(); y++) {
            if (legLayerR.getPixel(x, y) != 0) {
               // Jacket.FRONT starts at LeftSleeve's width, which lines up with the body only when
               // that width equals head's width.
               bmp.setPixel(layerR.getWidth() + x, y, legLayerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < layerR.getWidth(); x++) {
         for(y = 0; y < layerR.getHeight(); y++) {
            if (layerR.getPixel(x, y) != 0) {
               // LeftSleeve.FRONT goes over the third column, which holds LeftArm.FRONT.
               bmp.setPixel((head.getWidth() + x) + earRL.getWidth(), y, layerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < chestLayerR.getWidth(); x++) {
         for(y = 0; y < chestLayerR.getHeight(); y++) {
            if (chestLayerR.getPixel(x, y) != 0) {
               // RightPants.FRONT lands at head width, where RightLeg.FRONT was drawn.
               // LeftPants.FRONT below goes over LeftLeg.FRONT at head width plus legR width.
               bmp.setPixel(head.getWidth() + x, earRL.getHeight() + y, chestLayerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < legsLayerR.getWidth(); x++) {
         for(y = 0; y < legsLayerR.getHeight(); y++) {
            if (legsLayerR.getPixel(x, y) != 0) {
               bmp.setPixel((head.getWidth() + x) + legR.getWidth(), earRL.getHeight() + y, legsLayerR.getPixel(x, y));
            }
         }
      }

      // The same rule as in renderBack applies: each cut-out is recycled only after its last read.
      head.recycle();
      armR.recycle();
      earRL.recycle();
      legR.recycle();
      legL.recycle();
      layerR.recycle();
      armLayerR.recycle();
      legLayerR.recycle();
      chestLayerR.recycle();
      legsLayerR.recycle();
      return bmp;
   }

   // Slim-arm skins: everything is shifted one pixel right to center the narrower arms.
   public static Bitmap renderSlim(Bitmap skin) {
      Bitmap source;
      if(isLegacySkin(skin)) {
         source = normalizeSkin(skin);
      } else {
         source = skin;
      }
      // head holds SlimLeftArm.FRONT and armR holds SlimRightArm.FRONT. The body and legs are the
      // same FRONT faces renderFront uses, and the layers are the FRONT faces of SlimLeftSleeve,
      // SlimRightSleeve, Jacket, RightPants and LeftPants.
      int headSideX = SkinPart.SlimLeftArm.FRONT.getX();
      int headSideY = SkinPart.SlimLeftArm.FRONT.getY();
      int headSideW = SkinPart.SlimLeftArm.FRONT.getWidth();
      int headSideH = SkinPart.SlimLeftArm.FRONT.getHeight();
      Bitmap head = Bitmap.createBitmap(source, headSideX, headSideY, headSideW, headSideH);
      int armSideX = SkinPart.SlimRightArm.FRONT.getX();
      int armSideY = SkinPart.SlimRightArm.FRONT.getY();
      int armSideW = SkinPart.SlimRightArm.FRONT.getWidth();
      int armSideH = SkinPart.SlimRightArm.FRONT.getHeight();
      Bitmap armR = Bitmap.createBitmap(source, armSideX, armSideY, armSideW, armSideH);
      int earFrontX = SkinPart.Body.FRONT.getX();
      int earFrontY = SkinPart.Body.FRONT.getY();
      int earFrontW = SkinPart.Body.FRONT.getWidth();
      int earFrontH = SkinPart.Body.FRONT.getHeight();
      Bitmap earRL = Bitmap.createBitmap(source, earFrontX, earFrontY, earFrontW, earFrontH);
      int legFrontX = SkinPart.LeftLeg.FRONT.getX();
      int legFrontY = SkinPart.LeftLeg.FRONT.getY();
      int legFrontW = SkinPart.LeftLeg.FRONT.getWidth();
      int legFrontH = SkinPart.LeftLeg.FRONT.getHeight();
      Bitmap legR = Bitmap.createBitmap(source, legFrontX, legFrontY, legFrontW, legFrontH);
      int legLX = SkinPart.RightLeg.FRONT.getX();
      int legLY = SkinPart.RightLeg.FRONT.getY();
      int legLW = SkinPart.RightLeg.FRONT.getWidth();
      int legLH = SkinPart.RightLeg.FRONT.getHeight();
      Bitmap legL = Bitmap.createBitmap(source, legLX, legLY, legLW, legLH);
      int layerSideX = SkinPart.SlimLeftSleeve.FRONT.getX();
      int layerSideY = SkinPart.SlimLeftSleeve.FRONT.getY();
      int layerSideW = SkinPart.SlimLeftSleeve.FRONT.getWidth();
      int layerSideH = SkinPart.SlimLeftSleeve.FRONT.getHeight();
      Bitmap layerRL = Bitmap.createBitmap(source, layerSideX, layerSideY, layerSideW, layerSideH);
      int armLayerSideX = SkinPart.SlimRightSleeve.FRONT.getX();
      int armLayerSideY = SkinPart.SlimRightSleeve.FRONT.getY();
      int armLayerSideW = SkinPart.SlimRightSleeve.FRONT.getWidth();
      int armLayerSideH = SkinPart.SlimRightSleeve.FRONT.getHeight();
      Bitmap armLayerRL = Bitmap.createBitmap(source, armLayerSideX, armLayerSideY, armLayerSideW, armLayerSideH);
      int handFrontX = SkinPart.Jacket.FRONT.getX();
      int handFrontY = SkinPart.Jacket.FRONT.getY();
      int handFrontW = SkinPart.Jacket.FRONT.getWidth();
      int handFrontH = SkinPart.Jacket.FRONT.getHeight();
      Bitmap handFrontR = Bitmap.createBitmap(source, handFrontX, handFrontY, handFrontW, handFrontH);
      int chestFrontX = SkinPart.RightPants.FRONT.getX();
      int chestFrontY = SkinPart.RightPants.FRONT.getY();
      int chestFrontW = SkinPart.RightPants.FRONT.getWidth();
      int chestFrontH = SkinPart.RightPants.FRONT.getHeight();
      Bitmap chestLayerR = Bitmap.createBitmap(source, chestFrontX, chestFrontY, chestFrontW, chestFrontH);
      int legsFrontX = SkinPart.LeftPants.FRONT.getX();
      int legsFrontY = SkinPart.LeftPants.FRONT.getY();
      int legsFrontW = SkinPart.LeftPants.FRONT.getWidth();
      int legsFrontH = SkinPart.LeftPants.FRONT.getHeight();
      Bitmap legsLayerR = Bitmap.createBitmap(source, legsFrontX, legsFrontY, legsFrontW, legsFrontH);
      // The width is sized from the legs and body, not the arms. Example: 4-wide legs and an
      // 8-wide body give 16 columns. With 3-wide slim arms, the first arm, the body and the second
      // arm fill x=1..3, 4..11 and 12..14, so columns 0 and 15 stay transparent.
      Bitmap bmp = Bitmap.createBitmap((legR.getWidth() + legL.getWidth()) + earRL.getWidth(), head.getHeight() + legR.getHeight(), Config.ARGB_8888);

      int x;
      int y;
      for(x = 0; x < head.getWidth(); x++) {
         for(y = 0; y < head.getHeight(); y++) {
            // Here the first column takes SlimLeftArm.FRONT itself, not the right arm as in
            // renderFront.
            bmp.setPixel(x + 1, y, head.getPixel(x, y));
         }
      }

      for(x = 0; x < earRL.getWidth(); x++) {
         for(y = 0; y < earRL.getHeight(); y++) {
            bmp.setPixel(head.getWidth() + x + 1, y, earRL.getPixel(x, y));
         }
      }

      int endX;
      for(endX = 0; endX < armR.getWidth(); endX++) {
         for(y = 0; y < armR.getHeight(); y++) {
            // The second arm starts at armR width plus body width plus 1 (x=12 in the example
            // above), so it follows the body only when both slim arms share a width.
            bmp.setPixel((armR.getWidth() + endX) + earRL.getWidth() + 1, y, armR.getPixel(endX, y));
         }
      }

      for(endX = 0; endX < legR.getWidth(); endX++) {
         for(y = 0; y < legR.getHeight(); y++) {
            // LeftLeg.FRONT and then RightLeg.FRONT are placed from head width plus 1 (x=4 and 8
            // in the example), so the legs keep the same order as in renderBack rather than
            // renderFront's swapped order.
            bmp.setPixel(head.getWidth() + endX + 1, earRL.getHeight() + y, legR.getPixel(endX, y));
         }
      }

      for(endX = 0; endX < legL.getWidth(); endX++) {
         for(y = 0; y < legL.getHeight(); y++) {
            bmp.setPixel((head.getWidth() + endX) + legR.getWidth() + 1, earRL.getHeight() + y, legL.getPixel(endX, y));
         }
      }

      for(x = 0; x < layerRL.getWidth(); x++) {
         for(y = 0; y < layerRL.getHeight(); y++) {
            if (layerRL.getPixel(x, y) != 0) {
               // Overlays skip pixels equal to 0, and the +1 keeps each one aligned with the
               // shifted base faces.
               bmp.setPixel(x + 1, y, layerRL.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < handFrontR.getWidth(); x++) {
         for(y = 0; y < handFrontR.getHeight(); y++) {
            if (handFrontR.getPixel(x, y) != 0) {
               // Jacket.FRONT starts at SlimLeftSleeve's width plus 1.
               bmp.setPixel(layerRL.getWidth() + x + 1, y, handFrontR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < armLayerRL.getWidth(); x++) {
         for(y = 0; y < armLayerRL.getHeight(); y++) {
            if (armLayerRL.getPixel(x, y) != 0) {
               // SlimRightSleeve.FRONT starts at head width plus Jacket width plus 1, which is
               // x=12 in the example.
               bmp.setPixel((head.getWidth() + x) + handFrontR.getWidth() + 1, y, armLayerRL.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < chestLayerR.getWidth(); x++) {
         for(y = 0; y < chestLayerR.getHeight(); y++) {
            if (chestLayerR.getPixel(x, y) != 0) {
               // RightPants.FRONT lands over RightLeg.FRONT at head width plus legR width plus 1.
               // LeftPants.FRONT below goes over LeftLeg.FRONT.
               bmp.setPixel((head.getWidth() + x) + legR.getWidth() + 1, earRL.getHeight() + y, chestLayerR.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < legsLayerR.getWidth(); x++) {
         for(y = 0; y < legsLayerR.getHeight(); y++) {
            if (legsLayerR.getPixel(x, y) != 0) {
               bmp.setPixel(head.getWidth() + x + 1, earRL.getHeight() + y, legsLayerR.getPixel(x, y));
            }
         }
      }

      head.recycle();
      armR.recycle();
      earRL.recycle();
      legR.recycle();
      legL.recycle();
      layerRL.recycle();
      armLayerRL.recycle();
      handFrontR.recycle();
      chestLayerR.recycle();
      legsLayerR.recycle();
      return bmp;
   }

   public static Bitmap getHatBack(Bitmap skin) {
      // Face index 2 of HAT is cut at its own size, and callers scale it; the front methods use
      // index 0.
      SkinRegion hatBack = SkinPart.HAT.getFace(2);
      return Bitmap.createBitmap(skin, hatBack.getX(), hatBack.getY(), hatBack.getWidth(), hatBack.getHeight());
   }

   public static Bitmap getHatFront(Bitmap skin) {
      SkinRegion hatFront = SkinPart.HAT.getFace(0);
      return Bitmap.createBitmap(skin, hatFront.getX(), hatFront.getY(), hatFront.getWidth(), hatFront.getHeight());
   }

   public static Bitmap getHeadBack(Bitmap skin) {
      // Face index 2 of HEAD is used, the same index getHatBack uses for HAT.
      SkinRegion headBack = SkinPart.HEAD.getFace(2);
      return Bitmap.createBitmap(skin, headBack.getX(), headBack.getY(), headBack.getWidth(), headBack.getHeight());
   }

   public static Bitmap getHeadFront(Bitmap skin) {
      SkinRegion headFront = SkinPart.HEAD.getFace(0);
      Bitmap head = Bitmap.createBitmap(skin, headFront.getX(), headFront.getY(), headFront.getWidth(), headFront.getHeight());
      // The face is enlarged to 128x128 with filtering off, so each texel becomes a sharp square
      // block. composeFrontHead later rescales this result to 64x64.
      return Bitmap.createScaledBitmap(head, 128, 128, false);
   }

   // Legacy skins are 64x32.
   public static boolean isLegacySkin(Bitmap skin) {
      // Any height below 50 counts as legacy: a 32-row skin is legacy and a 64-row one is not.
      // Width is not checked.
      return skin.getHeight() < 50;
   }

   // A slim-arm skin leaves this pixel of the arm area transparent.
   public static boolean hasWideArms(Bitmap skin) {
      // A null skin counts as wide. getPixel returns the packed ARGB value, which is 0 only for
      // fully transparent black, so a transparent pixel with colour bits set still counts as wide.
      // The skin must be at least 55x23, or getPixel throws IllegalArgumentException.
      return skin == null || skin.getPixel(54, 22) != 0;
   }

   public static Bitmap combineSideBySide(Bitmap a, Bitmap b) {
      // A 20-pixel transparent gap separates a and b. The height comes from a only, so any part of
      // b below a's height is cut off. Example: inputs 100 and 120 wide give a 240-wide result,
      // with b drawn at x=120.
      Bitmap c = Bitmap.createBitmap(a.getWidth() + b.getWidth() + 20, a.getHeight(), Config.ARGB_8888);
      Canvas canvas = new Canvas(c);
      // Canvas.drawBitmap with a null Paint composites with normal source-over alpha blending,
      // unlike the setPixel copies elsewhere, which replace pixels outright.
      canvas.drawBitmap(a, 0.0F, 0.0F, null);
      canvas.drawBitmap(b, a.getWidth() + 20.0F, 0.0F, null);
      return c;
   }

   public static Bitmap placeHeadOnSlimBody(Bitmap head, Bitmap body) {
      // The head is enlarged by 1.125 and truncated to int, so a 72x72 head from composeFrontHead
      // or composeBackHead becomes 81x81. With filtering off, pixels are repeated rather than
      // smoothed.
      Bitmap head2 = Bitmap.createScaledBitmap(head, (int)(head.getWidth() * 1.125D), (int)(head.getHeight() * 1.125D), false);
      // The result is as wide as the body and tall enough to hold the enlarged head above the
      // body.
      Bitmap bmp = Bitmap.createBitmap(body.getWidth(), head2.getHeight() + body.getHeight(), Config.ARGB_8888);

      int x;
      int y;
      for(x = 0; x < body.getWidth(); x++) {
         for(y = 0; y < body.getHeight(); y++) {
            // Body pixels equal to 0 are skipped, which leaves them transparent in the new bitmap.
            if (body.getPixel(x, y) != 0) {
               bmp.setPixel(x, head2.getHeight() + y, body.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < head2.getWidth(); x++) {
         for(y = 0; y < head2.getHeight(); y++) {
            if (head2.getPixel(x, y) != 0) {
               // The head is centred by integer division and moved down 5 rows, so its bottom 5
               // rows overlap the top of the body and, being drawn last, cover it. The body must
               // be at least as wide as the enlarged head, or the negative x makes setPixel throw.
               // Example: a 144-wide body and an 81-wide head give a start of x=31.
               bmp.setPixel((body.getWidth() - head2.getWidth()) / 2 + x, y + 5, head2.getPixel(x, y));
            }
         }
      }

      // Only the scaled copy is recycled; head and body stay with the caller.
      head2.recycle();
      return bmp;
   }

   public static Bitmap placeHeadOnBody(Bitmap head, Bitmap body) {
      // This follows the same steps as placeHeadOnSlimBody: a 1.125 enlargement, the body below,
      // and the head centred and moved 5 rows down.
      Bitmap head2 = Bitmap.createScaledBitmap(head, (int)(head.getWidth() * 1.125D), (int)(head.getHeight() * 1.125D), false);
      Bitmap bmp = Bitmap.createBitmap(body.getWidth(), head2.getHeight() + body.getHeight(), Config.ARGB_8888);

      int x;
      int y;
      for(x = 0; x < body.getWidth(); x++) {
         for(y = 0; y < body.getHeight(); y++) {
            if (body.getPixel(x, y) != 0) {
               bmp.setPixel(x, head2.getHeight() + y, body.getPixel(x, y));
            }
         }
      }

      for(x = 0; x < head2.getWidth(); x++) {
         for(y = 0; y < head2.getHeight(); y++) {
            if (head2.getPixel(x, y) != 0) {
               bmp.setPixel((body.getWidth() - head2.getWidth()) / 2 + x, y + 5, head2.getPixel(x, y));
            }
         }
      }

      head2.recycle();
      return bmp;
   }

   public static Bitmap renderBackFigure(Bitmap skinBitmap) {
      // Wide skins go through renderBack; all others use renderSlim.
      if (hasWideArms(skinBitmap)) {
         Bitmap body = renderBack(skinBitmap);
         // The body is scaled by 9 with filtering off, so each skin pixel becomes a 9x9 block; a
         // 16x24 body becomes 144x216.
         Bitmap body2 = Bitmap.createScaledBitmap(body, body.getWidth() * 9, body.getHeight() * 9, false);
         // placeHeadOnBody copies body2's pixels into its own bitmap, which is why body and body2
         // can be recycled right after it returns.
         Bitmap result = placeHeadOnBody(composeBackHead(skinBitmap), body2);
         body.recycle();
         body2.recycle();
         return result;
      }
      // renderSlim reads only FRONT faces, so this path uses the same body image as
      // renderFrontFigure's slim path.
      Bitmap body = renderSlim(skinBitmap);
      Bitmap body2 = Bitmap.createScaledBitmap(body, body.getWidth() * 9, body.getHeight() * 9, false);
      Bitmap result = placeHeadOnSlimBody(composeBackHead(skinBitmap), body2);
      body.recycle();
      body2.recycle();
      return result;
   }

   public static Bitmap composeBackHead(Bitmap skinBitmap) {
      // The head face is scaled to 64x64 and the hat face to 72x72. Once the head is placed at
      // (4,4), the hat extends 4 pixels past it on every side.
      Bitmap head2 = Bitmap.createScaledBitmap(getHeadBack(skinBitmap), 64, 64, false);
      Bitmap hat2 = Bitmap.createScaledBitmap(getHatBack(skinBitmap), 72, 72, false);
      Bitmap bmp = Bitmap.createBitmap(72, 72, Config.ARGB_8888);

      int x;
      int y;
      for(x = 0; x < head2.getWidth(); x++) {
         for(y = 0; y < head2.getHeight(); y++) {
            // Head pixels are copied as they are, transparent ones included, into the centre of
            // the 72x72 canvas.
            bmp.setPixel(x + 4, y + 4, head2.getPixel(x, y));
         }
      }

      for(x = 0; x < hat2.getWidth(); x++) {
         for(y = 0; y < hat2.getHeight(); y++) {
            int pixel = hat2.getPixel(x, y);
            // Hat pixels with ARGB value 0 are skipped so the head shows through; any other hat
            // pixel replaces the head pixel without blending.
            if (pixel != 0) {
               bmp.setPixel(x, y, pixel);
            }
         }
      }

      return bmp;
   }

   public static Bitmap renderFrontFigure(Bitmap skinBitmap) {
      // The choice between wide and slim bodies works as in renderBackFigure, with renderFront as
      // the wide body.
      if (hasWideArms(skinBitmap)) {
         Bitmap body = renderFront(skinBitmap);
         Bitmap body2 = Bitmap.createScaledBitmap(body, body.getWidth() * 9, body.getHeight() * 9, false);
         Bitmap result = placeHeadOnBody(composeFrontHead(skinBitmap), body2);
         body.recycle();
         body2.recycle();
         return result;
      }
      Bitmap body = renderSlim(skinBitmap);
      Bitmap body2 = Bitmap.createScaledBitmap(body, body.getWidth() * 9, body.getHeight() * 9, false);
      Bitmap result = placeHeadOnSlimBody(composeFrontHead(skinBitmap), body2);
      body.recycle();
      body2.recycle();
      return result;
   }

   public static Bitmap composeFrontHead(Bitmap skinBitmap) {
      // getHeadFront already returns 128x128, so this step halves it to 64x64. The 72x72 hat and
      // the (4,4) head offset then follow the same layout as composeBackHead.
      Bitmap head2 = Bitmap.createScaledBitmap(getHeadFront(skinBitmap), 64, 64, false);
      Bitmap hat2 = Bitmap.createScaledBitmap(getHatFront(skinBitmap), 72, 72, false);
      Bitmap bmp = Bitmap.createBitmap(72, 72, Config.ARGB_8888);

      int x;
      int y;
      for(x = 0; x < head2.getWidth(); x++) {
         for(y = 0; y < head2.getHeight(); y++) {
            bmp.setPixel(x + 4, y + 4, head2.getPixel(x, y));
         }
      }

      for(x = 0; x < hat2.getWidth(); x++) {
         for(y = 0; y < hat2.getHeight(); y++) {
            int pixel = hat2.getPixel(x, y);
            if (pixel != 0) {
               bmp.setPixel(x, y, pixel);
            }
         }
      }

      return bmp;
   }
}

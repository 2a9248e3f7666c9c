/*
 * Gives a sticker scale bounds and supplies static defaults for them; both defaults ignore the
 * sticker passed in and return constants.
 */
package com.vk.attachpicker.stickers;

public interface IBoundedSticker extends ISticker {
   /**
    * Scale bounds from 0 to 4 times the original size.
    */
   public static final class BoundedStickerDefaults {
      public static float getDefaultMinScale(IBoundedSticker sticker) {
         return 0.0F;
      }

      public static float getDefaultMaxScale(IBoundedSticker sticker) {
         return 4.0F;
      }
   }
}

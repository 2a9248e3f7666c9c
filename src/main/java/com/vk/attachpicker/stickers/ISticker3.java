package com.vk.attachpicker.stickers;

public interface ISticker3 extends ISticker {
   /**
    * Scale bounds from 0 to 4 times the original size.
    */
   public static final class BoundedStickerDefaults {
      public static float getDefaultMinScale(ISticker3 sticker) {
         return 0.0F;
      }

      public static float getDefaultMaxScale(ISticker3 sticker) {
         return 4.0F;
      }
   }
}

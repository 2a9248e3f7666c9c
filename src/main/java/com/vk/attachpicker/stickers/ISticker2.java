package com.vk.attachpicker.stickers;

public interface ISticker2 extends ISticker3 {
   /**
    * Defaults for scalable stickers: the scale bounds come from the bounded defaults, with type 1
    * and layer 2.
    */
   public static final class ScalableStickerDefaults {
      public static float getDefaultMaxScale(ISticker2 sticker) {
         return ISticker3.BoundedStickerDefaults.getDefaultMaxScale(sticker);
      }

      public static float getDefaultMinScale(ISticker2 sticker) {
         return ISticker3.BoundedStickerDefaults.getDefaultMinScale(sticker);
      }

      public static int getDefaultType(ISticker2 sticker) {
         return 1;
      }

      public static int getDefaultLayer(ISticker2 sticker) {
         return 2;
      }
   }
}

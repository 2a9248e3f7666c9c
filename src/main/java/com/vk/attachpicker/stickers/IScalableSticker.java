/*
 * Adds static defaults for scalable stickers. The min and max scale delegate to IBoundedSticker's
 * defaults, so changing those changes these too. The type and layer are fixed constants that do
 * not depend on the sticker passed in.
 */
package com.vk.attachpicker.stickers;

public interface IScalableSticker extends IBoundedSticker {
   /**
    * Defaults for scalable stickers: the scale bounds come from the bounded defaults, with type 1
    * and layer 2.
    */
   public static final class ScalableStickerDefaults {
      public static float getDefaultMaxScale(IScalableSticker sticker) {
         return IBoundedSticker.BoundedStickerDefaults.getDefaultMaxScale(sticker);
      }

      public static float getDefaultMinScale(IScalableSticker sticker) {
         return IBoundedSticker.BoundedStickerDefaults.getDefaultMinScale(sticker);
      }

      public static int getDefaultType(IScalableSticker sticker) {
         return 1;
      }

      public static int getDefaultLayer(IScalableSticker sticker) {
         return 2;
      }
   }
}

/*
 * A bitmap sticker that keeps the sticker id and pack id it came from and, when the feature is
 * enabled, reports itself as one clickable pack sticker built from its fill points. copyInto makes
 * sure a copy carries both ids before the parent copy logic runs. Pack stickers always use
 * StickerType.STICKER and rotate by the angle passed in.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.vk.attachpicker.stickers.text.MakerOfClickableStickers;
import com.vk.dto.stories.model.StickerType;
import com.vk.dto.stories.model.clickable.ClickablePackSticker;
import com.vk.dto.stories.model.clickable.ClickablePoint;
import com.vk.dto.stories.model.clickable.ClickableSticker;
import com.vk.stories.StoriesController;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class PackSticker extends BitmapSticker implements MakerOfClickableStickers {
   private final int stickerId;
   private final int stickerPackId;

   @Override
   public ISticker copyInto(ISticker dst) {
      // With no target given, a new instance is made through the copy constructor so the two ids
      // carry over, and that instance is then passed to the parent copyInto.
      if (dst == null) {
         dst = new PackSticker(this);
      }

      return super.copyInto(dst);
   }

   @Override
   public List<ClickableSticker> getClickableStickers() {
      // When clickable stickers are disabled this returns null rather than an empty list, so
      // callers must handle null.
      if (StoriesController.areClickableStickersEnabled()) {
         PointF[] fillPoints = this.getFillPoints();
         ArrayList<ClickablePoint> points = new ArrayList<>(fillPoints.length);

         for (int i = 0; i < fillPoints.length; ++i) {
            PointF it = fillPoints[i];
            // Each coordinate is rounded to the nearest integer, with ties going up; for example
            // (10.5, 3.2) becomes (11, 3).
            points.add(new ClickablePoint(MathKt.roundToInt(it.x), MathKt.roundToInt(it.y)));
         }

         // The list always holds exactly one element; if there are no fill points, that element's
         // point list is empty.
         return CollectionsKt.listOf(new ClickablePackSticker(this.stickerId, this.stickerPackId, points));
      } else {
         return null;
      }
   }

   public PackSticker(PackSticker source) {
      super(source);
      this.stickerId = source.stickerId;
      this.stickerPackId = source.stickerPackId;
   }

   public PackSticker(int stickerId, int stickerPackId, Bitmap bitmap, int rotation, String tag) {
      super(bitmap, rotation, StickerType.STICKER, tag);
      this.stickerId = stickerId;
      this.stickerPackId = stickerPackId;
   }
}

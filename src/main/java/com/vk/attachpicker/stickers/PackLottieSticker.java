/*
 * A Lottie sticker that keeps the sticker id and pack id it came from and reports itself as one
 * clickable pack sticker built from its fill points. copyInto makes sure a copy carries both ids
 * before the parent copy logic runs, and getClickableStickers rounds each fill point to integer
 * coordinates.
 */
package com.vk.attachpicker.stickers;

import android.graphics.PointF;

import com.airbnb.lottie.LottieComposition;
import com.vk.attachpicker.stickers.text.MakerOfClickableStickers;
import com.vk.dto.stories.model.clickable.ClickablePackSticker;
import com.vk.dto.stories.model.clickable.ClickablePoint;
import com.vk.dto.stories.model.clickable.ClickableSticker;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.math.MathKt;

public final class PackLottieSticker extends LottieSticker implements MakerOfClickableStickers {
   private final int stickerId;
   private final int stickerPackId;

   @Override
   public ISticker copyInto(ISticker dst) {
      // With no target given, a new instance is made through the copy constructor so the two ids
      // carry over, and that instance is then passed to the parent copyInto.
      if (dst == null) {
         dst = new PackLottieSticker(this);
      }

      return super.copyInto(dst);
   }

   @Override
   public List<ClickableSticker> getClickableStickers() {
      PointF[] fillPoints = this.getFillPoints();
      ArrayList<ClickablePoint> points = new ArrayList<>(fillPoints.length);

      for (int i = 0; i < fillPoints.length; ++i) {
         PointF it = fillPoints[i];
         // Each coordinate is rounded to the nearest integer, with ties going up; for example
         // (10.5, 3.2) becomes (11, 3).
         points.add(new ClickablePoint(MathKt.roundToInt(it.x), MathKt.roundToInt(it.y)));
      }

      // The result always holds exactly one element; if there are no fill points, that element's
      // point list is empty.
      return CollectionsKt.listOf(new ClickablePackSticker(this.stickerId, this.stickerPackId, points));
   }

   public PackLottieSticker(PackLottieSticker source) {
      super(source);
      this.stickerId = source.stickerId;
      this.stickerPackId = source.stickerPackId;
   }

   public PackLottieSticker(int stickerId, int stickerPackId, LottieComposition composition, String tag) {
      // The sticker id is also passed to the parent constructor as its third argument.
      super(composition, tag, stickerId);
      this.stickerId = stickerId;
      this.stickerPackId = stickerPackId;
   }
}

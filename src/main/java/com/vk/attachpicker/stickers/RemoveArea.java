/*
 * Places a fixed-size rectangle inside a parent rectangle according to an Android Gravity value,
 * then shifts it by per-edge offsets. layoutInArea first lets Gravity.apply compute the box, then
 * calls applyOffsets to move it away from the edges it is anchored to.
 */
package com.vk.attachpicker.stickers;

import android.graphics.Rect;
import android.view.Gravity;

import com.vk.core.util.RtlHelper;

public class RemoveArea {
   private final int gravity;
   private final int width;
   private final int height;
   private int offsetStart;
   private int offsetTop;
   private int offsetEnd;
   private int offsetBottom;

   private void applyOffsets(Rect area) {
      // The Gravity.BOTTOM bits (0x50) move the rect up by offsetBottom; for example, a 100-pixel
      // box at y 900 to 1000 with offsetBottom 40 ends up at 860 to 960.
      if ((gravity & 0x50) == 80) {
         area.offset(0, -this.offsetBottom);
      }

      // The Gravity.TOP bits (0x30) move the rect down by offsetTop.
      if ((gravity & 0x30) == 48) {
         area.offset(0, this.offsetTop);
      }

      int finalGravity = gravity;
      // START is tested before LEFT because START's mask contains the LEFT bits. For START, the
      // shift direction follows the current layout direction.
      if ((finalGravity & 0x800003) == 8388611) {
         if (RtlHelper.isLeftToRight()) area.offset(this.offsetStart, 0);
         else area.offset(-this.offsetStart, 0);
      } else if ((finalGravity & 3) == 3) {
         area.offset(this.offsetStart, 0);
      }

      if ((gravity & 0x800005) == 8388613) {
         if (RtlHelper.isLayoutLeftToRight()) area.offset(-this.offsetStart, 0);
         else area.offset(this.offsetStart, 0);
      } else if ((gravity & 5) == 5) {
         area.offset(-this.offsetEnd, 0);
      }

   }

   public void setOffsetBottom(int offsetBottom) {
      this.offsetBottom = offsetBottom;
   }

   public void layoutInArea(Rect parentRect, Rect child) {
      // Gravity.apply overwrites child with a width-by-height box placed inside parentRect, so any
      // earlier bounds in child are discarded.
      Gravity.apply(gravity, width, height, parentRect, child);
      applyOffsets(child);
   }

   public RemoveArea(int gravity, int width, int height) {
      this.gravity = gravity;
      this.width = width;
      this.height = height;
   }
}

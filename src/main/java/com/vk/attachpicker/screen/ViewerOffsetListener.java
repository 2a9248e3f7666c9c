/*
 * Click listener that moves the media viewer's pager by a fixed offset given at construction,
 * using a static helper.
 */
package com.vk.attachpicker.screen;

import android.view.View;

public final class ViewerOffsetListener implements MediaViewerScreen.ViewClickListener {
   private final int offset;

   public ViewerOffsetListener(int offset) {
      this.offset = offset;
   }

   @Override
   public final void onViewClick(View clicked) {
      MediaViewerScreen.movePagerBy(this.offset, clicked);
   }
}

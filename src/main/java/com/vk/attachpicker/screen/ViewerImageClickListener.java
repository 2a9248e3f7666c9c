/*
 * Media viewer click listener that passes its captured image-view array and the clicked view to
 * onImageViewClick; the array is held by reference, so later writes to its slots are seen on later
 * clicks.
 */
package com.vk.attachpicker.screen;

import android.view.View;

import com.vk.attachpicker.widget.ImageViewerImageView;

public final class ViewerImageClickListener implements MediaViewerScreen.ViewClickListener {
   private final MediaViewerScreen view;
   private final ImageViewerImageView[] left;

   public ViewerImageClickListener(MediaViewerScreen view, ImageViewerImageView[] left) {
      this.view = view;
      this.left = left;
   }

   @Override
   public final void onViewClick(View clicked) {
      this.view.onImageViewClick(this.left, clicked);
   }
}

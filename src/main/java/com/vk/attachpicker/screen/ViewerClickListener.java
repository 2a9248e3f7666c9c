/*
 * Click listener that forwards the clicked view to the media viewer's crop handler, handleCrop.
 */
package com.vk.attachpicker.screen;

import android.view.View;

public final class ViewerClickListener implements View.OnClickListener {
   private final MediaViewerScreen view;

   public ViewerClickListener(MediaViewerScreen view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      this.view.handleCrop(clicked);
   }
}

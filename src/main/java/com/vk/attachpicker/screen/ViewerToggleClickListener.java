/*
 * Click listener that forwards the clicked view to the media viewer's mode handler, handleMode.
 */
package com.vk.attachpicker.screen;

import android.view.View;

public final class ViewerToggleClickListener implements View.OnClickListener {
   private final MediaViewerScreen view;

   public ViewerToggleClickListener(MediaViewerScreen view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      this.view.handleMode(clicked);
   }
}

/*
 * Click listener that forwards the clicked view to the media viewer's edit handler, handleEdit.
 */
package com.vk.attachpicker.screen;

import android.view.View;

public final class ViewerActionClickListener implements View.OnClickListener {
   private final MediaViewerScreen view;

   public ViewerActionClickListener(MediaViewerScreen view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      this.view.handleEdit(clicked);
   }
}

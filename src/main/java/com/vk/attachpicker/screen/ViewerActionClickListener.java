package com.vk.attachpicker.screen;

import android.view.View;

/**
 * Click listener that routes the clicked view to the viewer's edit handling.
 */
public final class ViewerActionClickListener implements View.OnClickListener {
   private final ViewerScreen1 view;

   public ViewerActionClickListener(ViewerScreen1 view) {
      this.view = view;
   }

   @Override
   public final void onClick(View clicked) {
      this.view.handleEdit(clicked);
   }
}

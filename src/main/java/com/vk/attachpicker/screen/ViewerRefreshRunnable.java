package com.vk.attachpicker.screen;

/**
 * Runnable that invalidates the viewer's adapter.
 */
public final class ViewerRefreshRunnable implements Runnable {
   private final ViewerScreen1 view;

   public ViewerRefreshRunnable(ViewerScreen1 view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.invalidateAdapter();
   }
}

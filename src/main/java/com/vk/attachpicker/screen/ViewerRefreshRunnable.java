/*
 * Runnable that calls invalidateAdapter on the media viewer screen when run.
 */
package com.vk.attachpicker.screen;

public final class ViewerRefreshRunnable implements Runnable {
   private final MediaViewerScreen view;

   public ViewerRefreshRunnable(MediaViewerScreen view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.invalidateAdapter();
   }
}

/*
 * Wraps MediaViewerScreen.invalidateAdapter in a Runnable so the call can be handed off and run at
 * a later point.
 */
package com.vk.attachpicker.screen;

/**
 * Runnable that refreshes the views of the bound viewer.
 */
public final class ViewerRefreshViewsRunnable implements Runnable {
   private final MediaViewerScreen viewer;

   public ViewerRefreshViewsRunnable(MediaViewerScreen viewer) {
      this.viewer = viewer;
   }

   @Override
   public final void run() {
      this.viewer.invalidateAdapter();
   }
}

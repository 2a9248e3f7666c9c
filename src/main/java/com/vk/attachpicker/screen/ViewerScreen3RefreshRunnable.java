package com.vk.attachpicker.screen;

/**
 * Runnable that refreshes the views of the bound viewer.
 */
public final class ViewerScreen3RefreshRunnable implements Runnable {
   private final MediaViewerScreen viewer;

   public ViewerScreen3RefreshRunnable(MediaViewerScreen viewer) {
      this.viewer = viewer;
   }

   @Override
   public final void run() {
      this.viewer.invalidateAdapter();
   }
}

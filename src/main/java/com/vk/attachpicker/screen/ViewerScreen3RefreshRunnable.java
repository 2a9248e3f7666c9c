package com.vk.attachpicker.screen;

/**
 * Runnable that refreshes the views of the bound viewer.
 */
public final class ViewerScreen3RefreshRunnable implements Runnable {
   private final ViewerScreen1 viewer;

   public ViewerScreen3RefreshRunnable(ViewerScreen1 viewer) {
      this.viewer = viewer;
   }

   @Override
   public final void run() {
      this.viewer.invalidateAdapter();
   }
}

/*
 * Runnable that delivers a page index fixed at construction to a page listener's onPageSelected
 * callback when run.
 */
package com.vk.attachpicker.screen;

public final class ViewerPageRunnable implements Runnable {
   private final MediaViewerScreen.PageListener viewer;
   private final int page;

   public ViewerPageRunnable(MediaViewerScreen.PageListener viewer, int page) {
      this.viewer = viewer;
      this.page = page;
   }

   @Override
   public final void run() {
      this.viewer.onPageSelected(this.page);
   }
}

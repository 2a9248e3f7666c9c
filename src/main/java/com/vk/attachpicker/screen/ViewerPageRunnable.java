package com.vk.attachpicker.screen;

/**
 * Defers a page selection; the page index is fixed when the runnable is created.
 */
public final class ViewerPageRunnable implements Runnable {
   private final ViewerScreen1.PageListener viewer;
   private final int page;

   public ViewerPageRunnable(ViewerScreen1.PageListener viewer, int page) {
      this.viewer = viewer;
      this.page = page;
   }

   @Override
   public final void run() {
      this.viewer.onPageSelected(this.page);
   }
}

/*
 * Runnable that passes the trim screen to the media viewer's static trim-limit-reached notifier
 * when run.
 */
package com.vk.attachpicker.screen;

public final class TrimViewerSyncRunnable implements Runnable {
   private final TrimScreen view;

   public TrimViewerSyncRunnable(TrimScreen view) {
      this.view = view;
   }

   @Override
   public final void run() {
      MediaViewerScreen.notifyTrimLimitReached(this.view);
   }
}

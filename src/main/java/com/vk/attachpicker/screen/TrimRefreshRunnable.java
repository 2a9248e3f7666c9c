/*
 * Runnable that asks the trim screen to show its maximum-duration toast when run.
 */
package com.vk.attachpicker.screen;

public final class TrimRefreshRunnable implements Runnable {
   private final TrimScreen view;

   public TrimRefreshRunnable(TrimScreen view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.showMaxDurationToast();
   }
}

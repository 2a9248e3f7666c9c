/*
 * Runnable that calls the trim close listener's onClosed callback once each time it runs.
 */
package com.vk.attachpicker.screen;

public final class TrimCallbackRunnable implements Runnable {
   private final TrimScreen.TrimCloseListener viewer;

   public TrimCallbackRunnable(TrimScreen.TrimCloseListener viewer) {
      this.viewer = viewer;
   }

   @Override
   public final void run() {
      this.viewer.onClosed();
   }
}

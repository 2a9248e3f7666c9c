/*
 * Runnable that calls the editor screen's refresh method each time it runs.
 */
package com.vk.attachpicker.screen;

public final class EditorRefreshRunnable implements Runnable {
   private final EditorScreen view;

   public EditorRefreshRunnable(EditorScreen view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.refresh();
   }
}

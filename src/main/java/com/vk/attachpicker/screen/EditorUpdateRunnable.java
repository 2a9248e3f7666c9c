/*
 * Runnable that calls enableDrawing on the editor screen each time it runs.
 */
package com.vk.attachpicker.screen;

public final class EditorUpdateRunnable implements Runnable {
   private final EditorScreen view;

   public EditorUpdateRunnable(EditorScreen view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.enableDrawing();
   }
}

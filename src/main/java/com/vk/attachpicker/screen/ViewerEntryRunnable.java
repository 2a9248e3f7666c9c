/*
 * Runnable that shows the captured media store entry on the viewer screen when run; the screen and
 * the entry are fixed at construction.
 */
package com.vk.attachpicker.screen;

import com.vk.mediastore.system.MediaStoreEntry;

public final class ViewerEntryRunnable implements Runnable {
   private final ViewerScreen viewer;
   private final MediaStoreEntry entry;

   public ViewerEntryRunnable(ViewerScreen viewer, MediaStoreEntry entry) {
      this.viewer = viewer;
      this.entry = entry;
   }

   @Override
   public final void run() {
      this.viewer.showEntry(this.entry);
   }
}

/*
 * Runnable that removes the captured media store entry from the media viewer when run; both the
 * viewer and the entry are fixed at construction.
 */
package com.vk.attachpicker.screen;

import com.vk.mediastore.system.MediaStoreEntry;

public final class ViewerEntryRemoveRunnable implements Runnable {
   private final MediaViewerScreen viewer;
   private final MediaStoreEntry entry;

   public ViewerEntryRemoveRunnable(MediaViewerScreen viewer, MediaStoreEntry entry) {
      this.viewer = viewer;
      this.entry = entry;
   }

   @Override
   public final void run() {
      this.viewer.removeEntry(this.entry);
   }
}

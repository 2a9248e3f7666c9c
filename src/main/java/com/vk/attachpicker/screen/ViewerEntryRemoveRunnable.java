package com.vk.attachpicker.screen;

import com.vk.mediastore.system.MediaStoreEntry;

/**
 * Defers removing an entry from the viewer; the entry is captured when the runnable is created.
 */
public final class ViewerEntryRemoveRunnable implements Runnable {
   private final ViewerScreen1 viewer;
   private final MediaStoreEntry entry;

   public ViewerEntryRemoveRunnable(ViewerScreen1 viewer, MediaStoreEntry entry) {
      this.viewer = viewer;
      this.entry = entry;
   }

   @Override
   public final void run() {
      this.viewer.removeEntry(this.entry);
   }
}

/*
 * Runnable that tells the media viewer screen to show the media store entry captured at
 * construction.
 */
package com.vk.attachpicker.screen;

import com.vk.mediastore.system.MediaStoreEntry;

public final class ViewerEntryShowRunnable implements Runnable {
   private final MediaViewerScreen viewer;
   private final MediaStoreEntry entry;

   public ViewerEntryShowRunnable(MediaViewerScreen viewer, MediaStoreEntry entry) {
      this.viewer = viewer;
      this.entry = entry;
   }

   @Override
   public final void run() {
      this.viewer.showEntry(this.entry);
   }
}

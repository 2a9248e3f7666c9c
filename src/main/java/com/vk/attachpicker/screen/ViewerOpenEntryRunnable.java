/*
 * Wraps a call to MediaViewerScreen.showEntry in a Runnable so it can be handed off and run later,
 * with both the viewer and the entry fixed when the object is built.
 */
package com.vk.attachpicker.screen;

import com.vk.mediastore.system.MediaStoreEntry;

/**
 * Defers opening a media entry on this viewer; the entry is captured at creation, not at run time.
 */
public final class ViewerOpenEntryRunnable implements Runnable {
   private final MediaViewerScreen viewer;
   private final MediaStoreEntry entry;

   public ViewerOpenEntryRunnable(MediaViewerScreen viewer, MediaStoreEntry entry) {
      this.viewer = viewer;
      this.entry = entry;
   }

   @Override
   public final void run() {
      this.viewer.showEntry(this.entry);
   }
}

/*
 * Runnable that, when run, asks the media viewer to open the captured media store entry for
 * editing through editImageEntry.
 */
package com.vk.attachpicker.screen;

import com.vk.mediastore.system.MediaStoreEntry;

public final class ViewerEntryCropRunnable implements Runnable {
   private final MediaViewerScreen second_view;
   private final MediaStoreEntry first_entry;

   public ViewerEntryCropRunnable(MediaViewerScreen second_view, MediaStoreEntry first_entry) {
      this.second_view = second_view;
      this.first_entry = first_entry;
   }

   @Override
   public final void run() {
      this.second_view.editImageEntry(this.first_entry);
   }
}

/*
 * Notification listener that relays each event's id and type to the media viewer, along with the
 * selection context captured at construction.
 */
package com.vk.attachpicker.screen;

import com.vk.core.notifications.NotificationListener;

import com.vk.attachpicker.SelectionContext;

public final class SelectionNotificationListener implements NotificationListener {
   private final MediaViewerScreen viewer;
   private final SelectionContext selection;

   public SelectionNotificationListener(MediaViewerScreen viewer, SelectionContext selection) {
      this.viewer = viewer;
      this.selection = selection;
   }

   @Override
   public final void onNotification(int eventId, int eventType, Object data) {
      // The payload is cast to Void, so only a null payload gets through; any non-null object
      // throws a ClassCastException.
      this.viewer.onSelectionChanged(this.selection, eventId, eventType, (Void) data);
   }
}

/*
 * Contract for putting a service in the foreground with a notification and leaving it, optionally
 * deleting the notification or supplying a replacement.
 */
package com.vk.audioipc.communication;

import android.app.Notification;

public interface ServiceNotificationManger {

    void startForeground(Notification notification);

    void stopForeground(boolean deleteNotification, Notification newNotification);

    final class ServiceNotificationMangerDefaults {
        /**
         * If mask bit 2 is set the replacement becomes null, else it is passed through; a non-null
         * last argument throws. E.g. mask 2 with a notification still passes null.
         */
        public static void stopForegroundWithDefaults(ServiceNotificationManger receiver, boolean deleteNotification, Notification newNotification, int x, Object ignore) {
            if (ignore == null) {
                Notification n;
                if ((x & 2) != 0) {
                    n = null;
                } else {
                    n = newNotification;
                }
                receiver.stopForeground(deleteNotification, n);
                return;

            }
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: stopForeground");
        }
    }
}

/*
 * Builds a notifications.markAsViewed request; view_time is sent only for a positive time, so a
 * time of 0 omits it.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

public final class NotificationsMarkAsRead extends BooleanApiRequest {

    public NotificationsMarkAsRead(int time) {
        super("notifications.markAsViewed");

        if (time > 0) {
            addIntParam("view_time", time);
        }
    }
}

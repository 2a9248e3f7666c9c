/*
 * Builds a notifications.deleteGroupSource request that identifies the community only by its group
 * ID.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

public final class NotificationsDeleteGroupSource extends BooleanApiRequest {

    public NotificationsDeleteGroupSource(int groupId) {
        super("notifications.deleteGroupSource");
        addIntParam("group_id", groupId);
    }
}

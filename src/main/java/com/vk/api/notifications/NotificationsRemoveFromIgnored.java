/*
 * Builds a notifications.removeFromIgnored request whose only parameter is the given owner ID.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

public final class NotificationsRemoveFromIgnored extends BooleanApiRequest {

    public NotificationsRemoveFromIgnored(int ownerId) {
        super("notifications.removeFromIgnored");
        addIntParam("owner_id", ownerId);
    }
}

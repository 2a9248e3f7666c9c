/*
 * Builds a notifications.restore request that sends the given query string as is.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

public final class NotificationsRestore extends BooleanApiRequest {

    public NotificationsRestore(String query) {
        super("notifications.restore");
        addParam("query", query);
    }
}

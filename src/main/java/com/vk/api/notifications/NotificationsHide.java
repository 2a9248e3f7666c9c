/*
 * Builds a notifications.hide request, leaving out the query parameter entirely when the query is
 * null.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

public final class NotificationsHide extends BooleanApiRequest {

    public NotificationsHide(String query) {
        super("notifications.hide");

        if (query != null) {
            addParam("query", query);
        }
    }
}

/*
 * Hides a user notification by id and sends accept or decline as the reason, depending on the
 * accept flag.
 */
package com.vk.api.internal;

import com.vk.api.base.BooleanApiRequest;

public class InternalHideNotificationRequest extends BooleanApiRequest {

    public InternalHideNotificationRequest(boolean accept, int notificationId) {
        super("internal.hideUserNotification");
        putInt("notification_id", notificationId);
        putString("reason", accept ? "accept" : "decline");
    }
}

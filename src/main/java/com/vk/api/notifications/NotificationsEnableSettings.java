/*
 * Builds a notifications.enableSettings request naming the device, the category and the settings
 * entry, each passed through as a string parameter.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

public final class NotificationsEnableSettings extends BooleanApiRequest {

    public NotificationsEnableSettings(String deviceId, String categoryId, String settingsId) {
        super("notifications.enableSettings");
        addParam("device_id", deviceId);
        addParam("category_id", categoryId);
        addParam("settings_id", settingsId);
    }
}

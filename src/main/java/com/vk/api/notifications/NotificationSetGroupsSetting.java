/*
 * Builds a notifications.setGroupSettings request, serializing the params map of setting names to
 * flags into a single JSON object string.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

import java.util.Map;

import org.json.JSONObject;

public final class NotificationSetGroupsSetting extends BooleanApiRequest {

    public NotificationSetGroupsSetting(int groupId, Map<String, Boolean> params) {
        super("notifications.setGroupSettings");
        addIntParam("group_id", groupId);
        addParam("params", new JSONObject(params).toString());
    }
}

/*
 * Builds a notifications.addGroupSource request for a community, sending the flag map as one JSON
 * string, so a map of a to true becomes {"a":true}.
 */
package com.vk.api.notifications;

import com.vk.api.base.BooleanApiRequest;

import java.util.HashMap;

import org.json.JSONObject;

public final class NotificationsAddGroupSource extends BooleanApiRequest {

    public NotificationsAddGroupSource(int groupId, HashMap<String, Boolean> params) {
        super("notifications.addGroupSource");
        addIntParam("group_id", groupId);
        JSONObject obj = new JSONObject(params);
        addParam("params", obj.toString());
    }
}

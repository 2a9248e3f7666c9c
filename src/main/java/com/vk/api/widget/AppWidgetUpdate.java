/*
 * Sends an "appWidgets.update" request with the group, app, code and type, and returns the integer
 * in the top-level "response" field.
 */
package com.vk.api.widget;

import com.vk.api.base.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppWidgetUpdate extends ApiRequest<Integer> {
    public AppWidgetUpdate(int group_id, int app_id, String code, String type) {
        super("appWidgets.update");
        addIntParam("group_id", group_id);
        addIntParam("app_id", app_id);
        addStringParam("code", code);
        addStringParam("type", type);
    }

    @Override
    public Integer parse(JSONObject r) throws JSONException {
        return r.getInt("response");
    }
}

/*
 * Asks the server for a user's proxy preferences, sending client log info as one JSON string, and
 * maps the reply into ProxyPreferences. Only reply types 3 and 4 carry display text; for every
 * other type the four text fields stay null.
 */
package com.vk.api.utils;

import com.vk.api.base.ApiRequest;

import java.util.Map;

import org.json.JSONObject;

public class UtilsProxiesPreferences extends ApiRequest<UtilsProxiesPreferences.ProxyPreferences> {
    public static class ProxyPreferences {
        public int type;
        public String title;
        public String message;
        public String button;
        public String url;
    }

    public UtilsProxiesPreferences(String user_id, Map<String, String> logInfo) {
        super("utils.getProxiesPreferences");
        param("user_id", user_id);
        // The map becomes a single JSON object string: a map with one entry a→b is sent as
        // {"a":"b"}.
        param("log_info", new JSONObject(logInfo).toString());
    }

    @Override
    public ProxyPreferences parse(JSONObject joResult) throws Exception {
        JSONObject jo = joResult.getJSONObject("response");
        ProxyPreferences result = new ProxyPreferences();
        result.type = jo.getInt("type");
        if (result.type == 3 || result.type == 4) {
            // Fields are read in the order title, message, button, url, and the first missing one
            // stops reading. If message is absent, only title is set.
            try {
                result.title = jo.getString("title");
                result.message = jo.getString("message");
                result.button = jo.getString("button");
                result.url = jo.getString("url");
            } catch (Exception ignore) {
                // fields already read are kept, the rest stay null
            }
        }
        return result;
    }
}

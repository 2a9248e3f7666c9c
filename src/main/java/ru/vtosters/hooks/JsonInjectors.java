package ru.vtosters.hooks;

import org.json.JSONObject;

/**
 * Points where the client may adjust API responses before they are parsed. This build changes
 * nothing: each hook hands on the object it was given.
 */
public final class JsonInjectors {
    private JsonInjectors() {
    }

    /**
     * Each hook returns the very object passed in, not a copy.
     */
    public static JSONObject menu(JSONObject json) {
        return json;
    }

    public static JSONObject superapp(JSONObject json) {
        return json;
    }

    public static JSONObject friends(JSONObject json) {
        return json;
    }
}

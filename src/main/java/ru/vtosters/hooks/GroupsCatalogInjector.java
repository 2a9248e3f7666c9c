package ru.vtosters.hooks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Points where the client may adjust the communities catalog. This build changes nothing: the
 * catalog response is handed on as given, and string lists are read as they stand.
 */
public final class GroupsCatalogInjector {
    private GroupsCatalogInjector() {
    }

    /**
     * Returns the very object it was given, unchanged.
     */
    public static JSONObject injectIntoGetGroups(JSONObject response) {
        return response;
    }

    /** The strings of the array under key; a missing key gives an empty list. */
    public static ArrayList<String> injectIntoJsonParser(JSONObject json, String key) {
        ArrayList<String> result = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array == null) return result;
        for (int i = 0; i < array.length(); i++) {
            // Entries that are not strings are turned into text rather than skipped, so the list
            // keeps the array's length.
            result.add(array.optString(i));
        }
        return result;
    }
}

package ru.vtosters.hooks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Hook points where the mod may rewrite community catalog data before the app parses it. Nothing
 * is injected here: the data passes through as the server sent it.
 */
public final class GroupsCatalogInjector
{
    private GroupsCatalogInjector()
    {
    }

    /**
     * The strings of the array under the key; a missing key gives an empty list.
     */
    public static ArrayList<String> injectIntoJsonParser(JSONObject json, String key)
    {
        JSONArray array = json.optJSONArray(key);
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++)
        {
            list.add(array.optString(i));
        }
        return list;
    }

    public static JSONObject injectIntoGetGroups(JSONObject response)
    {
        return response;
    }
}

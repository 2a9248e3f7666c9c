package com.vk.dto.profile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** Where a taxi can be called to a community's addresses: the cities served and the data for the call. */
public class TaxiInfo {
    private final Set<Integer> cityIds = new HashSet<>();
    private final JSONObject data;

    public TaxiInfo(JSONObject json) {
        // A null json gives no cities and null data, so isAvailableFor is false for every city. An
        // item that is not a number adds city 0.
        JSONArray cities = json == null ? null : json.optJSONArray("city_ids");
        for (int i = 0; cities != null && i < cities.length(); i++) {
            cityIds.add(cities.optInt(i));
        }
        data = json == null ? null : json.optJSONObject("data");
    }

    public boolean isAvailableFor(int cityId) {
        return cityIds.contains(cityId);
    }

    public JSONObject getData() {
        return data;
    }
}

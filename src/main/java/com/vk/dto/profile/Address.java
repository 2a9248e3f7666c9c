/*
 * Reads a community address from an API JSON object, resolving its city and country ids against
 * the maps the caller passes.
 */
package com.vk.dto.profile;

import com.vk.dto.common.City;
import com.vk.dto.common.Country;

import org.json.JSONObject;

import java.util.Map;

/** A community's address, with its city and country looked up among those the answer names. */
public class Address {
    public final int id;
    public final String title;
    public final String address;
    public final int cityId;
    public final City city;
    public final Country country;
    public final double latitude;
    public final double longitude;
    public MetroStation metroStation;
    public boolean hasTaxi;
    public JSONObject taxiData;

    public Address(JSONObject json, Map<Integer, Country> countries, Map<Integer, City> cities) {
        id = json.optInt("id");
        title = json.optString("title");
        address = json.optString("address");
        cityId = json.optInt("city_id");
        // With a null map, or an id the map lacks, city or country is null; cityId is kept either
        // way.
        city = cities == null ? null : cities.get(cityId);
        country = countries == null ? null : countries.get(json.optInt("country_id"));
        // Missing coordinates read as 0.
        latitude = json.optDouble("latitude", 0);
        longitude = json.optDouble("longitude", 0);
    }
}

package com.vk.dto.profile;

import org.json.JSONObject;

/** An address as a map shows it: its id and place. */
public class PlainAddress {
    public final int id;
    public final double latitude;
    public final double longitude;

    public PlainAddress(JSONObject json) {
        id = json.optInt("id");
        // Missing coordinates become 0 rather than absent.
        latitude = json.optDouble("latitude", 0);
        longitude = json.optDouble("longitude", 0);
    }
}

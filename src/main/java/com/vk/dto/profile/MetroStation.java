package com.vk.dto.profile;

import org.json.JSONObject;

/** A metro station near an address: its name and line colour. */
public class MetroStation {
    public final int id;
    public final String name;
    public final int color;

    public MetroStation(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        String hex = json.optString("color");
        int color = 0;
        try {
            // The alpha is forced opaque: "ff0000" gives 0xffff0000. An empty or unparsable value
            // gives 0.
            color = hex.isEmpty() ? 0 : 0xff000000 | Integer.parseInt(hex, 16);
        } catch (NumberFormatException ignored) {
        }
        this.color = color;
    }
}

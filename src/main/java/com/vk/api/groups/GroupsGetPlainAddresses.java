/*
 * Requests up to 20000 addresses of a group, asking only for id and coordinates, and maps each
 * response item to a PlainAddress. withLocation can add the caller's coordinates before the
 * request is sent, and parse returns the list in the order of the items array.
 */
package com.vk.api.groups;

import android.location.Location;

import androidx.annotation.Nullable;

import com.vk.api.base.ApiRequest;
import com.vk.core.extensions.JsonExtKt;
import com.vk.dto.profile.PlainAddress;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class GroupsGetPlainAddresses extends ApiRequest<List<PlainAddress>> {

    public GroupsGetPlainAddresses(int groupId) {
        super("groups.getAddresses");
        addIntParam("group_id", groupId);
        addParam("fields", "id, latitude, longitude");
        addIntParam("count", 20000);
    }

    public GroupsGetPlainAddresses withLocation(@Nullable Location location) {
        if (location == null) {
            return this;
        }
        // Coordinates are sent as Double.toString strings; a null location adds no parameters.
        addParam("latitude", Double.toString(location.getLatitude()));
        addParam("longitude", Double.toString(location.getLongitude()));
        return this;
    }

    @Override
    public List<PlainAddress> parse(JSONObject jsonObject) throws Exception {
        jsonObject.getJSONObject("response").getJSONArray("items");
        // mapObjects applies the PlainAddress constructor to each object in items; a missing
        // response or items field makes getJSONObject or getJSONArray throw.
        return JsonExtKt.mapObjects(jsonObject.getJSONObject("response").getJSONArray("items"),
                new Function1<JSONObject, PlainAddress>() {
            @Override
            public PlainAddress invoke(JSONObject o) {
                return new PlainAddress(o);
            }
        });
    }
}

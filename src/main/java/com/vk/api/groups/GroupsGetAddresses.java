/*
 * Requests a group's addresses through the execute.getFullAddress script and assembles them into a
 * VKList of Address objects. The constructor sets fixed parameters, and the chainable with-methods
 * add a location, address ids or a one-item count before the request is sent. parse first builds
 * lookup tables of metro stations, countries and cities from side arrays of the response. It then
 * builds each address from the items array against the country and city tables and attaches its
 * metro station and any taxi data.
 */
package com.vk.api.groups;

import android.location.Location;

import androidx.annotation.Nullable;

import com.vk.api.base.ApiRequest;
import com.vk.core.extensions.JsonExtKt;
import com.vk.dto.common.City;
import com.vk.dto.common.Country;
import com.vk.dto.common.data.VKList;
import com.vk.dto.profile.Address;
import com.vk.dto.profile.MetroStation;
import com.vk.dto.profile.TaxiInfo;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupsGetAddresses extends ApiRequest<VKList<Address>> {

    @Override
    public int[] getErrorCodes() {
        return new int[]{100};
    }

    public GroupsGetAddresses(int groupId, boolean needTaxi) {
        super("execute.getFullAddress");
        addIntParam("group_id", groupId);
        addIntParam("extended", 1);
        addIntParam("count", 100);
        addIntParam("func_v", 3);
        // need_taxi goes out as 1 or 0, while parse reads taxi_info whichever value was sent.
        addIntParam("need_taxi", needTaxi ? 1 : 0);
    }

    /**
     * A null location leaves the request unchanged; otherwise both coordinates are sent as
     * Double.toString strings.
     */
    public GroupsGetAddresses withLocation(@Nullable Location location) {
        if (location == null) {
            return this;
        }
        addParam("latitude", Double.toString(location.getLatitude()));
        addParam("longitude", Double.toString(location.getLongitude()));
        return this;
    }

    public GroupsGetAddresses withAddressIds(String addressIds) {
        addParam("address_ids", addressIds);
        return this;
    }

    public GroupsGetAddresses withSingleCount() {
        // Sends count 1 under the same key the constructor already set to 100.
        addIntParam("count", 1);
        return this;
    }

    @Override
    public VKList<Address> parse(JSONObject jsonObject) throws Exception {
        VKList<Address> result = new VKList();
        // Rebinds the parameter to the inner response object; optJSONObject gives null if it is
        // missing, and the next line would then throw a NullPointerException.
        jsonObject = jsonObject.optJSONObject("response");
        // The total is the server's count field, defaulting to 0, not the number of items parsed
        // below.
        result.setTotal(jsonObject.optInt("count"));
        int i;
        JSONObject it;
        int metroId;
        Address address;
        JSONArray stations = jsonObject.optJSONArray("metro_stations");
        // Stations are keyed by id so each address can find its station directly; a repeated id
        // keeps the last station read.
        Map<Integer, MetroStation> metroMap = new HashMap();
        if (stations != null) {
            for (int i2 = 0; i2 < stations.length(); i2++) {
                it = stations.getJSONObject(i2);
                metroMap.put(Integer.valueOf(it.getInt("id")), new MetroStation(it));
            }
        }
        // TaxiInfo is built in every case and gets null when taxi_info is absent; each address is
        // later checked against it by city.
        TaxiInfo taxi = new TaxiInfo(jsonObject.optJSONObject("taxi_info"));
        JSONArray countriesJson = jsonObject.optJSONArray("countries");
        JSONArray citiesJson = jsonObject.optJSONArray("cities");
        // Countries and cities are indexed by their ids and handed to each Address, which receives
        // both maps when it is built.
        HashMap<Integer, Country> countries = JsonExtKt.associateObjects(countriesJson, new Function1<JSONObject, Country>() {
            @Override
            public Country invoke(JSONObject o) {
                return new Country(o);
            }
        }, new Function1<Country, Integer>() {
            @Override
            public Integer invoke(Country o) {
                return o.id;
            }
        });
        HashMap<Integer, City> cities = JsonExtKt.associateObjects(citiesJson, new Function1<JSONObject, City>() {
            @Override
            public City invoke(JSONObject o) {
                return new City(o);
            }
        }, new Function1<City, Integer>() {
            @Override
            public Integer invoke(City o) {
                return o.id;
            }
        });
        JSONArray addressesJson = jsonObject.optJSONArray("items");
        if (addressesJson != null) {
            int count = addressesJson.length();
            for (i = 0; i < count; i++) {
                it = addressesJson.getJSONObject(i);
                address = new Address(it, countries, cities);
                result.add(address);
                // A missing metro_station_id defaults to -1 and only positive ids are looked up;
                // an id that is not in metroMap leaves metroStation null.
                metroId = it.optInt("metro_station_id", -1);
                if (metroId > 0) {
                    address.metroStation = metroMap.get(Integer.valueOf(metroId));
                }
                // Taxi flag and data are copied only to addresses whose cityId the taxi info
                // accepts.
                if (taxi.isAvailableFor(address.cityId)) {
                    address.hasTaxi = true;
                    address.taxiData = taxi.getData();
                }
            }
        }
        return result;
    }
}

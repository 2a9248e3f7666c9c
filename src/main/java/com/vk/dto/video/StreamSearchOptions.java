/*
 * Stream search settings: an enabled flag and a list of StreamFilter objects, one per key of the
 * JSON filters object. Parcelling stores enabled as the int 1 or 0, followed by the typed filter
 * list. The private constructor reads them back in that order.
 */
package com.vk.dto.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamSearchOptions extends com.vk.dto.common.Model implements Parcelable {
    public static final Creator<StreamSearchOptions> CREATOR = new Creator<StreamSearchOptions>() {
        @Override
        public StreamSearchOptions createFromParcel(Parcel source) {
            return new StreamSearchOptions(source);
        }

        @Override
        public StreamSearchOptions[] newArray(int size) {
            return new StreamSearchOptions[size];
        }
    };

    public boolean enabled;
    public ArrayList<StreamFilter> filters = new ArrayList<StreamFilter>();

    public StreamSearchOptions(JSONObject searchOptionsJSONObject) throws JSONException {
        // True only when the value is exactly 1. A missing key gives 0, so enabled is false.
        this.enabled = searchOptionsJSONObject.optInt("enabled") == 1;

        // The filters object is optional. Each of its values must be an array, and the key becomes
        // the filter name. For example, a key genre mapped to two items yields one StreamFilter
        // named genre with two items.
        if (searchOptionsJSONObject.has("filters")) {
            JSONObject filtersJSONObject = searchOptionsJSONObject.getJSONObject("filters");
            Iterator<String> it = filtersJSONObject.keys();
            while (it.hasNext()) {
                String key = it.next();
                this.filters.add(new StreamFilter(key, filtersJSONObject.getJSONArray(key)));
            }
        }
    }

    private StreamSearchOptions(Parcel in) {
        boolean enabled = true;
        // Any int other than 1 reads as false, matching the 1 or 0 that writeToParcel writes.
        if (in.readInt() != 1) {
            enabled = false;
        }
        this.enabled = enabled;
        in.readTypedList(this.filters, StreamFilter.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        int i;
        if (this.enabled) {
            i = 1;
        } else {
            i = 0;
        }
        dest.writeInt(i);
        dest.writeTypedList(this.filters);
    }
}

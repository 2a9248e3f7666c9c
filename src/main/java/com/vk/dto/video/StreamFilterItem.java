/*
 * A single filter choice with an id and a display name, created directly, from a JSON object or
 * from a Parcel. StreamFilter parcels these items as a typed list.
 */
package com.vk.dto.video;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class StreamFilterItem extends com.vk.dto.common.Model implements Parcelable {
    public static final Creator<StreamFilterItem> CREATOR = new Creator<StreamFilterItem>() {
        @Override
        public StreamFilterItem createFromParcel(Parcel source) {
            return new StreamFilterItem(source);
        }

        @Override
        public StreamFilterItem[] newArray(int size) {
            return new StreamFilterItem[size];
        }
    };

    public String itemId;
    public String itemName;

    public StreamFilterItem(String itemId, String itemName) {
        this.itemId = itemId;
        this.itemName = itemName;
    }

    /**
     * Missing id or name keys become empty strings through optString, not null.
     */
    public StreamFilterItem(JSONObject filterItemJSONObject) throws JSONException {
        this.itemId = filterItemJSONObject.optString("id");
        this.itemName = filterItemJSONObject.optString("name");
    }

    /**
     * Reads itemId before itemName, matching writeToParcel. Reordering one side without the other
     * swaps the two values after a round trip.
     */
    private StreamFilterItem(Parcel in) {
        this.itemId = in.readString();
        this.itemName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.itemId);
        dest.writeString(this.itemName);
    }
}

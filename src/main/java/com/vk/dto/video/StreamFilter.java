/*
 * A named search filter: a name plus an ordered list of StreamFilterItem choices, built from a
 * JSON array of item objects or restored from a Parcel. writeToParcel writes the name, then the
 * typed item list. The private Parcel constructor reads them back in that same order through
 * StreamFilterItem.CREATOR.
 */
package com.vk.dto.video;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class StreamFilter extends com.vk.dto.common.Model implements Parcelable {
    public static final Creator<StreamFilter> CREATOR = new Creator<StreamFilter>() {
        @Override
        public StreamFilter createFromParcel(Parcel source) {
            return new StreamFilter(source);
        }

        @Override
        public StreamFilter[] newArray(int size) {
            return new StreamFilter[size];
        }
    };

    public ArrayList<StreamFilterItem> items = new ArrayList<StreamFilterItem>();
    public String name;

    /**
     * Every array element must be a JSON object, or getJSONObject throws JSONException. An empty
     * array gives an empty item list.
     */
    public StreamFilter(String name, JSONArray filtersJSONArray) throws JSONException {
        this.name = name;
        for (int i = 0; i < filtersJSONArray.length(); i++) {
            this.items.add(new StreamFilterItem(filtersJSONArray.getJSONObject(i)));
        }
    }

    private StreamFilter(Parcel in) {
        this.name = in.readString();
        in.readTypedList(this.items, StreamFilterItem.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeTypedList(this.items);
    }
}

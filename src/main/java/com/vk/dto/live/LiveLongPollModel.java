/*
 * Holds one long-poll response for a live broadcast: the next timestamp, a failed flag, the owner
 * and live ids, and the parsed events. It is built either from JSON or from a Parcel.
 * writeToParcel writes the fields in the same order the Parcel constructor reads them back.
 */
package com.vk.dto.live;

import android.os.Parcel;
import android.os.Parcelable;

import common.core.util.ModelUtils;

import com.vk.dto.common.Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveLongPollModel extends Model implements Parcelable {
    public static final Creator<LiveLongPollModel> CREATOR = new LiveLongPollModelCreator();
    public List<LiveEventModel> events;
    public boolean failed;
    public int liveId;
    public int ownerId;
    public int timestamp;

    static class LiveLongPollModelCreator implements Creator<LiveLongPollModel> {
        LiveLongPollModelCreator() {
        }

        @Override
        public LiveLongPollModel createFromParcel(Parcel parcel) {
            return new LiveLongPollModel(parcel);
        }

        @Override
        public LiveLongPollModel[] newArray(int size) {
            return new LiveLongPollModel[size];
        }
    }

    /**
     * Reads the timestamp, then the failed flag, where only 1 means true. It then reads the owner
     * id, the live id and the event list, matching writeToParcel's order.
     */
    public LiveLongPollModel(Parcel in) {
        this.events = new ArrayList();
        this.timestamp = in.readInt();
        boolean failed = true;
        if (in.readInt() != 1) {
            failed = false;
        }
        this.failed = failed;
        this.ownerId = in.readInt();
        this.liveId = in.readInt();
        ModelUtils.readModelList(in, this.events, LiveEventModel.class);
    }

    public LiveLongPollModel(JSONObject json, int ownerId, int liveId) throws JSONException, NullPointerException {
        this.events = new ArrayList();
        this.ownerId = ownerId;
        this.liveId = liveId;
        // Only the presence of the key marks a failure; its value is not read.
        this.failed = json.has("failed");
        if (json.has("ts")) {
            // The ts value is read as a string and parsed, so a non-numeric value throws
            // NumberFormatException.
            this.timestamp = Integer.parseInt(json.getString("ts"));
        }
        if (json.has("events")) {
            JSONArray eventsArray = json.getJSONArray("events");
            for (int i = 0; i < eventsArray.length(); i++) {
                // Each element is a JSON string. A trailing "<!>" plus digits is cut first, so
                // "{...}<!>12" becomes "{...}". Each event gets the current time in milliseconds.
                this.events.add(new LiveEventModel(new JSONObject(eventsArray.getString(i).replaceAll("<!>\\d+$", "")), this.ownerId, this.liveId, System.currentTimeMillis(), null, null));
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        int i;
        dest.writeInt(this.timestamp);
        if (this.failed) {
            i = 1;
        } else {
            i = 0;
        }
        dest.writeInt(i);
        dest.writeInt(this.ownerId);
        dest.writeInt(this.liveId);
        ModelUtils.writeModelList(dest, this.events);
    }
}

/*
 * Holds the result of sending a gift, filled either from a JSON reply or from a Parcel, and writes
 * itself back to a Parcel. The Parcel constructor reads the three values in exactly the order
 * writeToParcel writes them, so both must change together.
 */
package com.vk.dto.gift;

import android.os.Parcel;
import android.os.Parcelable;

import com.vk.dto.common.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Модель данных об отправке подарка и обратном отчете
 */
public class GiftSentResponse extends Model implements Parcelable {

    public boolean success;
    public int     withdrawnVotes;
    public int     giftsLeft;

    public GiftSentResponse(JSONObject json) throws NullPointerException, JSONException {
        // Without the key, success stays false; when the key is present, only the value 1 counts
        // as true.
        if(json.has("success")) {
            success = json.getInt("success") == 1;
        }
        // Missing keys give 0 through optInt.
        withdrawnVotes=json.optInt("withdrawn_votes");
        giftsLeft = json.optInt("gifts_left");
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("success ")
                .append(success)
                .append(" withdrawnVotes ")
                .append(withdrawnVotes)
                .append(" freeLeft ")
                .append(giftsLeft)
                .toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GiftSentResponse(Parcel p_in) {
        success = (p_in.readInt() == 1 ? true : false);
        withdrawnVotes = p_in.readInt();
        giftsLeft=p_in.readInt();
    }

    public static final Parcelable.Creator<GiftSentResponse> CREATOR = new Creator<GiftSentResponse>() {

        @Override
        public GiftSentResponse createFromParcel(Parcel p_in) {
            return new GiftSentResponse(p_in);
        }

        @Override
        public GiftSentResponse[] newArray(int size) {
            return new GiftSentResponse[size];
        }
    };

    @Override
    public void writeToParcel(Parcel p_out, int flags) {
        // Encoded as 1 or 0 to match the comparison with 1 in the Parcel constructor.
        p_out.writeInt(success ? 1 : 0);
        p_out.writeInt(withdrawnVotes);
        p_out.writeInt(giftsLeft);
    }
}

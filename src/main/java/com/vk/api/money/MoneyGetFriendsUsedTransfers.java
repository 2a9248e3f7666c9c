/*
 * Runs an execute call about friends who have used money transfers and returns their count
 * together with a list of photo strings.
 */
package com.vk.api.money;

import com.vk.api.base.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyGetFriendsUsedTransfers extends ApiRequest<MoneyGetFriendsUsedTransfers.FriendsUsedResult> {
    public MoneyGetFriendsUsedTransfers() {
        super("execute.getFriendsUsedMoneyTransfers");
    }

    @Override
    public FriendsUsedResult parseResponse(JSONObject response) throws JSONException {
        response = response.getJSONObject("response");
        // count defaults to 0 when absent, but a missing response object or photos array throws a
        // JSONException to the caller.
        int count = response.optInt("count", 0);
        JSONArray photoArray = response.getJSONArray("photos");
        // The array is sized from photos, not count, so count and photos.length can differ.
        String[] photos = new String[photoArray.length()];
        for (int i = 0; i < photoArray.length(); i++) {
            photos[i] = photoArray.getString(i);
        }
        return new FriendsUsedResult(count, photos);
    }


    /**
     * Holds the parsed count and photos. The fields are final, but the array is stored as passed
     * in.
     */
    public static class FriendsUsedResult {
        public final int count;
        public final String[] photos;

        public FriendsUsedResult(int count, String[] photos) {
            this.count = count;
            this.photos = photos;
        }
    }
}

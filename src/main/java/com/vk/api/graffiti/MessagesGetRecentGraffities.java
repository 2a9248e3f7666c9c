/*
 * Fetches up to 20 recent graffiti documents and turns each entry of the response array into a
 * Document, collected in order.
 */
package com.vk.api.graffiti;

import com.vk.api.base.ApiRequest;
import com.vk.api.base.Document;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class MessagesGetRecentGraffities extends ApiRequest<ArrayList<Document>> {
    public MessagesGetRecentGraffities() {
        super("messages.getRecentGraffities");
        addIntParam("limit", 20);
    }

    @Override
    public ArrayList<Document> parse(JSONObject response) throws Exception {
        ArrayList<Document> list = new ArrayList<>();
        // A missing response array, or a malformed entry, lands in the catch below, so the caller
        // gets an empty or partial list instead of an exception.
        try {
            JSONArray items = response.getJSONArray("response");
            for (int i = 0; i < items.length(); i++) {
                list.add(new Document(items.getJSONObject(i)));
            }
        } catch (Exception e) {
            // return whatever was parsed so far
        }
        return list;
    }
}

/*
 * Requests the newsfeed promotion lists and parses each entry of response.items into an ID and
 * title pair, kept in response order.
 */
package com.vk.api.newsfeed;

import com.vk.api.base.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsfeedGetPromotionLists extends ApiRequest<ArrayList<NewsfeedGetPromotionLists.PromotionList>> {

    public static class PromotionList {

        public String id;
        public String title;

        public PromotionList(String id, String title, boolean isHidden) {
            this.id = id;
            this.title = title;
        }
    }

    public NewsfeedGetPromotionLists() {
        super("newsfeed.getPromotionLists");
    }

    @Override
    public ArrayList<PromotionList> parse(JSONObject o) throws Exception {
        // Any parse failure, such as a missing response, items array, id or title, makes the whole
        // result null instead of a partial list, so callers must handle null.
        try {
            ArrayList<PromotionList> promotionLists = new ArrayList<>();
            JSONArray items = o.getJSONObject("response").getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                JSONObject l = items.getJSONObject(i);
                // An entry counts as hidden when either its hidden key or its is_hidden key is
                // true.
                promotionLists.add(new PromotionList(l.getString("id"), l.getString("title"), l.optBoolean("hidden") || l.optBoolean("is_hidden")));
            }
            return promotionLists;
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Fetches the bookmark tags with "fave.getTags" and parses each object in response.items through
 * FaveTag.Companion.parse.
 */
package com.vk.api.fave;

import com.vk.api.base.ApiRequest;
import com.vk.fave.entities.FaveTag;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FaveGetTags extends ApiRequest<List<? extends FaveTag>> {

    public FaveGetTags() {
        super("fave.getTags");
    }

    @Override
    public List<FaveTag> parse(JSONObject r) throws Exception {

        // Both getters throw when their key is missing, so a malformed reply fails the call and
        // jsonItems is not null after this line.
        final JSONArray jsonItems = r.getJSONObject("response").getJSONArray("items");

        final List<FaveTag> items = jsonItems != null ? new ArrayList<FaveTag>(jsonItems.length()) : null;

        if (jsonItems != null) {
            for (int i = 0, size = jsonItems.length(); i < size; i++) {
                JSONObject item = jsonItems.optJSONObject(i);

                // Entries that are not objects are dropped, so the result can be shorter than the
                // array.
                if (item != null) {
                    items.add(FaveTag.Companion.parse(item));
                }
            }
        }

        return items != null ? items : CollectionsKt.emptyList();

    }
}

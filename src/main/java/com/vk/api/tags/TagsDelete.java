/*
 * Sends tags.delete for one tag on an item of the given content type and reports whether the
 * server confirmed the deletion.
 */
package com.vk.api.tags;

import com.vk.api.base.ApiRequest;
import com.vk.dto.tags.Tag;

import org.json.JSONObject;

public final class TagsDelete extends ApiRequest<Boolean> {
    public TagsDelete(int ownerId, int itemId, String accessKey, Tag.ContentType contentType, int tagId) {
        super("tags.delete");
        // contentType is dereferenced here, so a null type fails before the request is built.
        param("type", contentType.getServerKey());
        paramInt("owner_id", ownerId);
        paramInt("item_id", itemId);
        paramInt("tag_id", tagId);
        // The access key is sent only when one is given.
        if (accessKey != null) {
            param("access_key", accessKey);
        }
    }

    @Override
    public Boolean parse(JSONObject response) throws Exception {
        // getInt throws when "response" is absent or not numeric; any nonzero value counts as
        // deleted.
        int tagDeleted = response.getInt("response");
        return tagDeleted != 0;
    }
}

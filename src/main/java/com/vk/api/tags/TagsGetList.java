/*
 * Requests tags.getList for an item of a given content type, parsing each entry with the Tag
 * parser; the access key is added only when non-null.
 */
package com.vk.api.tags;

import com.vk.api.base.ListAPIRequest;
import com.vk.dto.tags.Tag;

public final class TagsGetList extends ListAPIRequest<Tag> {
    public TagsGetList(int ownerId, int itemId, String accessKey, Tag.ContentType contentType) {
        super("tags.getList", Tag.Companion.getParser());
        paramInt("owner_id", ownerId);
        paramInt("item_id", itemId);
        param("type", contentType.getServerKey());
        if (accessKey != null) {
            param("access_key", accessKey);
        }
    }
}

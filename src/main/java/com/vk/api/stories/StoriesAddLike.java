package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesAddLike extends BooleanApiRequest {
    public StoriesAddLike(int i, int i2, String str) {
        super("likes.add");
        putString("type", "story");
        putInt("owner_id", i);
        putInt("item_id", i2);
        // A null or empty key leaves access_key out rather than sending an empty value.
        if (str != null) {
            if (str.length() > 0) {
                putString("access_key", str);
            }
        }
    }
}

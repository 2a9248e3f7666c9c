package com.vk.api.stories;

import com.vk.api.base.BooleanApiRequest;

public final class StoriesDeleteLike extends BooleanApiRequest {
    public StoriesDeleteLike(int i, int i2, String str) {
        super("likes.delete");
        putString("type", "story");
        putInt("owner_id", i);
        putInt("item_id", i2);
        if (str != null) {
            if (str.length() > 0) {
                putString("access_key", str);
            }
        }
    }
}

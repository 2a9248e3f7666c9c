/*
 * Builds a newsfeed.markDiscoverBadgeViewed request, which takes no parameters beyond the method
 * name.
 */
package com.vk.api.newsfeed;

import com.vk.api.base.BooleanApiRequest;

public final class NewsfeedMarkDiscoverBadgeViewed extends BooleanApiRequest {

    public NewsfeedMarkDiscoverBadgeViewed() {
        super("newsfeed.markDiscoverBadgeViewed");
    }

}

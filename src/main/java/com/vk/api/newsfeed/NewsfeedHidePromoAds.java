/*
 * Builds a newsfeed.hidePromoAds request that sends only the given track code as track_code.
 */
package com.vk.api.newsfeed;

import com.vk.api.base.BooleanApiRequest;

public final class NewsfeedHidePromoAds extends BooleanApiRequest {

    private final String trackCode;

    public NewsfeedHidePromoAds(String trackCode) {
        super("newsfeed.hidePromoAds");
        this.trackCode = trackCode;
        addParam("track_code", trackCode);
    }

}

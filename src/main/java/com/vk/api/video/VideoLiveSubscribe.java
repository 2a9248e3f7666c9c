/*
 * One request type covers both directions: the flag picks video.liveSubscribe or
 * video.liveUnsubscribe for the owner id.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;

public class VideoLiveSubscribe extends BooleanApiRequest {

    public VideoLiveSubscribe(int ownerId, boolean subscribe) {
        super(subscribe ? "video.liveSubscribe" : "video.liveUnsubscribe");
        addIntParam("owner_id", ownerId);
    }
}

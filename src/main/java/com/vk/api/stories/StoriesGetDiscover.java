/*
 * Loads the discover set of stories, with extended owner data and a track code supplied by the
 * caller, and parses the reply into a GetStoriesResponse.
 */
package com.vk.api.stories;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesResponse;

import org.json.JSONObject;

public final class StoriesGetDiscover extends ApiRequest<GetStoriesResponse> {
    public StoriesGetDiscover(String trackCode) {
        super("stories.getDiscover");
        putInt("extended", 1);
        putInt("photo_sizes", 1);
        putString("fields", "name,screen_name,photo_50,photo_100,photo_200,sex,verified,can_write_private_message,first_name_gen,last_name_gen,first_name_dat,last_name_dat,friend_status,is_member,can_upload_story,trending");
        putString("track_code", trackCode);
    }

    @Override
    public GetStoriesResponse parse(JSONObject json) throws Exception {
        // No catch surrounds this call, so a missing response object surfaces as an exception
        // instead of null.
        return new GetStoriesResponse(json.getJSONObject("response"));
    }
}

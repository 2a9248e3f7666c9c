/*
 * Loads the stories feed through stories.get and turns the reply into a GetStoriesResponse. Each
 * request asks for extended owner data, photo sizes and a fixed list of profile fields. The two
 * shorter constructors pass zero for the ids they lack to the full constructor, and any id of zero
 * is left out of the request. Ad parameters, when given, are appended by AdsParams.
 */
package com.vk.api.stories;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.core.api.params.AdsParams;

import com.vk.api.base.ApiRequest;
import com.vk.dto.stories.model.GetStoriesResponse;

import org.json.JSONObject;

public class StoriesGet extends ApiRequest<GetStoriesResponse> {
    public StoriesGet(boolean withLives, @Nullable AdsParams adsParams) {
        this(0, 0, withLives, adsParams);
    }

    public StoriesGet(int ownerId, boolean withLives, @Nullable AdsParams adsParams) {
        this(ownerId, 0, withLives, adsParams);
    }

    public StoriesGet(int ownerId, int firstOwnerId, boolean withLives, @Nullable AdsParams adsParams) {
        super("stories.get");
        putInt("extended", 1);
        putInt("photo_sizes", 1);
        // The withLives flag is sent as 1 or 0.
        putInt("with_lives", withLives ? 1 : 0);
        putString("fields", "name,screen_name,photo_50,photo_100,photo_200,sex,verified,can_write_private_message,first_name_gen,last_name_gen,first_name_dat,last_name_dat,friend_status,is_member,can_upload_story,trending");
        if (ownerId != 0) {
            putInt("owner_id", ownerId);
        }
        if (firstOwnerId != 0) {
            putInt("first_owner_id", firstOwnerId);
        }
        if (adsParams != null) {
            adsParams.appendTo(this);
        }
    }

    @Override
    public GetStoriesResponse parse(@NonNull JSONObject json) throws Exception {
        try {
            // Any parse failure, including a missing response key, returns null instead of
            // throwing.
            return new GetStoriesResponse(json.getJSONObject("response"));
        } catch (Exception unused) {
            return null;
        }
    }
}

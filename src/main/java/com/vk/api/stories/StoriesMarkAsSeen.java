/*
 * Marks a story as seen. It sends the all flag as the string 1 or 0 and can attach an access key,
 * a track code and a viewing progress.
 */
package com.vk.api.stories;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vk.api.base.BooleanApiRequest;

public class StoriesMarkAsSeen extends BooleanApiRequest {
    public StoriesMarkAsSeen(int ownerId, long storyId, boolean all, String accessKey, String source, @Nullable String trackCode) {
        // The shorter constructor sends a progress of 100.
        this(ownerId, storyId, all, accessKey, source, trackCode, 100);
    }

    public StoriesMarkAsSeen(int ownerId, long storyId, boolean all, String accessKey, String source, @Nullable String trackCode, int progress) {
        super("stories.markSeen");
        putInt("owner_id", ownerId);
        putLong("story_id", storyId);
        putString("source", source);
        putString("all", all ? "1" : "0");
        // TextUtils.isEmpty treats null and "" alike, so either one leaves the parameter out; the
        // same holds for the track code below.
        if (!TextUtils.isEmpty(accessKey)) {
            putString("access_key", accessKey);
        }
        if (!TextUtils.isEmpty(trackCode)) {
            putString("track_code", trackCode);
        }
        // A progress of zero or less is not sent.
        if (progress > 0) {
            putInt("progress", progress);
        }
    }
}

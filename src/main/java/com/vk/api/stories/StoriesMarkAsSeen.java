package com.vk.api.stories;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.vk.api.base.BooleanApiRequest;

public class StoriesMarkAsSeen extends BooleanApiRequest {
    public StoriesMarkAsSeen(int i, long j, boolean z, String str, String str2, @Nullable String str3) {
        // The default progress is 100.
        this(i, j, z, str, str2, str3, 100);
    }

    public StoriesMarkAsSeen(int i, long j, boolean z, String str, String str2, @Nullable String str3, int i2) {
        super("stories.markSeen");
        putInt("owner_id", i);
        putLong("story_id", j);
        putString("source", str2);
        // "all" is sent as the string "1" or "0", not as a boolean parameter.
        putString("all", z ? "1" : "0");
        // A null or empty access key or track code is left out of the request.
        if (!TextUtils.isEmpty(str)) {
            putString("access_key", str);
        }
        if (!TextUtils.isEmpty(str3)) {
            putString("track_code", str3);
        }
        // A progress of zero or below leaves progress out.
        if (i2 > 0) {
            putInt("progress", i2);
        }
    }
}

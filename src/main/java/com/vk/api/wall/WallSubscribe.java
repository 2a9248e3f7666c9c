/*
 * Builds a boolean request for an owner that calls "wall.subscribe" or "wall.unsubscribe", chosen
 * by doSubscribe.
 */
package com.vk.api.wall;

import android.text.TextUtils;

import com.vk.api.base.BooleanApiRequest;

public class WallSubscribe extends BooleanApiRequest {

    public WallSubscribe(int ownerId, boolean doSubscribe) {
        // This form passes a null track code, which the check below leaves out of the request.
        this(ownerId, doSubscribe, null);
    }

    public WallSubscribe(int ownerId, boolean doSubscribe, String trackCode) {
        super(doSubscribe? "wall.subscribe" : "wall.unsubscribe");
        addIntParam("owner_id", ownerId);
        // A null or empty track code is not sent at all.
        if (!TextUtils.isEmpty(trackCode))
            addStringParam("track_code", trackCode);
    }
}

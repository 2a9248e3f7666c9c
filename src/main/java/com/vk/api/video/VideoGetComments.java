/*
 * Loads a page of video comments together with the profiles and groups of their authors, and
 * returns a VKList of LiveVideoComment. parse first indexes every profile and group by uid in one
 * SparseArray. It then builds each comment against that index and against a cache shared by all
 * comments of the page.
 */
package com.vk.api.video;

import android.util.SparseArray;

import com.vk.api.base.ApiRequest;
import com.vk.dto.common.data.VKList;
import com.vk.dto.newsfeed.Owner;
import com.vk.dto.video.LiveVideoComment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoGetComments extends ApiRequest<VKList<LiveVideoComment>> {
    public VideoGetComments(int vid, int oid, boolean withLikes, int start, int off, int cnt) {
        super("video.getComments");
        param("owner_id", oid);
        param("video_id", vid);
        param("need_likes", withLikes ? 1 : 0);
        // A start of 0 or less leaves paging to offset alone.
        if (start > 0)
            param("start_comment_id", start);
        param("offset", off);
        param("count", cnt);
        // extended=1 asks for profiles and groups in the reply, and parse requires both arrays or
        // it throws JSONException.
        param("extended", 1);
    }


    @Override
    public VKList<LiveVideoComment> parse(JSONObject joResult) throws JSONException {
        JSONObject result = joResult.getJSONObject("response");
        JSONArray items = result.getJSONArray("items");
        JSONArray profiles = result.getJSONArray("profiles");
        JSONArray groups = result.getJSONArray("groups");

        VKList<LiveVideoComment> vkList = new VKList<>();
        // The total is the server's full count, not the number of items on this page.
        vkList.setTotal(result.getInt("count"));

        // Profiles and groups share one index keyed by getUid. A later entry with the same key
        // replaces the earlier one, so a group can overwrite a profile with an equal uid.
        SparseArray<Owner> ownersIdx = new SparseArray<>();
        // The same cache object is handed to every LiveVideoComment built from this reply.
        SparseArray commentsCache = new SparseArray();

        if(profiles != null) {
            for (int i = 0; i < profiles.length(); ++i) {
                Owner owner = Owner.fromProfile(profiles.getJSONObject(i));
                ownersIdx.append(owner.getUid(), owner);
            }
        }

        if(groups != null) {
            for (int i = 0; i < groups.length(); ++i) {
                Owner owner = Owner.fromGroup(groups.getJSONObject(i));
                ownersIdx.append(owner.getUid(), owner);
            }
        }

        for (int i = 0; i < items.length(); ++i) {
            vkList.add(new LiveVideoComment(items.getJSONObject(i), ownersIdx, commentsCache));
        }
        return vkList;
    }
}

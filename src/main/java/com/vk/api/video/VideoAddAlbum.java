/*
 * Creates a video album with a title and privacy, and returns the new id read from
 * response.album_id.
 */
package com.vk.api.video;

import com.vk.api.base.ApiRequest;

import org.json.JSONObject;

public class VideoAddAlbum extends ApiRequest<Integer> {

    public VideoAddAlbum(int oid, String tit, String privacy) {
        super("video.addAlbum");
        // A negative owner id stands for a group: -15 is sent as group_id 15. A positive id sends
        // no owner at all.
        if (oid < 0) {
            param("group_id", -oid);
        }
        param("title", tit);
        param("privacy", privacy);
    }

    @Override
    public Integer parse(JSONObject joResult) throws Exception {
        return joResult.getJSONObject("response").getInt("album_id");
    }
}

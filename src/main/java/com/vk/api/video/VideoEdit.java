/*
 * Edits a video's name, description, view privacy and comment privacy. Owner and video ids come
 * from the given VideoFile, so v must not be null.
 */
package com.vk.api.video;

import com.vk.api.base.BooleanApiRequest;
import com.vk.dto.common.VideoFile;

public class VideoEdit extends BooleanApiRequest {
    public VideoEdit(VideoFile v, String tit, String desc, String privacyView, String privacyComment) {
        super("video.edit");

        param("owner_id", v.ownerId);
        param("video_id", v.videoId);
        param("name", tit);
        param("desc", desc);
        param("privacy_view", privacyView);
        param("privacy_comment", privacyComment);
    }
}

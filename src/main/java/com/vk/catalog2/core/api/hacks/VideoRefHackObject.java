/*
 * Singleton helpers that pick the video type for an owner id and retitle a section's video blocks
 * in place.
 */
package com.vk.catalog2.core.api.hacks;

import com.vk.catalog2.core.api.dto.CatalogBlock;
import com.vk.catalog2.core.api.dto.CatalogDataType;
import com.vk.catalog2.core.api.dto.CatalogSection;

public final class VideoRefHackObject {

    public final static VideoRefHackObject INSTANCE = new VideoRefHackObject();

    private VideoRefHackObject() {
    }

    /**
     * The sign of the id decides the type: 42 gives videos_user, -42 gives videos_group, and 0
     * gives video.
     */
    public final String getVideoType(int ownerId) {
        return ownerId > 0 ? "videos_user" : ownerId < 0 ? "videos_group" : "video";
    }

    public final void setSearchVideoTitle(CatalogSection section) {
        setVideoTitle(section, "search_video");
    }

    /**
     * Only blocks of the videos data type get the new title; other blocks keep theirs.
     */
    public final void setVideoTitle(CatalogSection section, String title) {
        for (CatalogBlock block : section.getBlocks()) {
            if (block.getDataType() == CatalogDataType.DATA_TYPE_VIDEO_VIDEOS) {
                block.setTitle(title);
            }
        }
    }

}

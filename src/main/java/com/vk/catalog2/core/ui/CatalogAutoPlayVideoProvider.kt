package com.vk.catalog2.core.ui

import com.vk.dto.common.VideoFile

/**
 * A block that has a video to play by itself while it is on screen (null for none).
 */
interface CatalogAutoPlayVideoProvider {
    val videoFile: VideoFile?
}

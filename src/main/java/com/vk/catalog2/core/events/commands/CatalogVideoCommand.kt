package com.vk.catalog2.core.events.commands

/**
 * The video with this id ("ownerId_videoId", as [com.vk.dto.common.VideoFile.createVideoId] makes
 * it) was opened elsewhere in the app.
 */
data class CatalogVideoCommand(val videoId: String) : CatalogCommand()

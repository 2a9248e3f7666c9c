package com.vk.im.engine.models.camera

/** One story to upload: its video or its photo, and how it is published. */
data class StoryParams(
    val video: VideoParams?,
    val photo: PhotoParams?,
    val uploadParams: UploadParams
)

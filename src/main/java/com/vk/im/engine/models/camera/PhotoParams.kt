package com.vk.im.engine.models.camera

import java.io.File

/** A story's photo, as the camera took it, for the upload. */
data class PhotoParams(val photo: File)

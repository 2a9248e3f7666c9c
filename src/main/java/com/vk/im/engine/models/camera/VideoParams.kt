package com.vk.im.engine.models.camera

import android.util.Size
import java.io.File

/** A story's video for the upload: its source and trim and what it is to be encoded as. */
data class VideoParams(
    val inputFile: File,
    val inputDimens: Size,
    val outputFile: File,
    val frameRate: Int,
    val bitRate: Int,
    val width: Int,
    val height: Int,
    val rotation: Int,
    val isMuted: Boolean,
    val startEncodeMs: Long,
    val trimStart: Long,
    val trimEnd: Long,
    val filterName: String?,
    val stickers: File?
)

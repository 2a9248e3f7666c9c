/*
 * Describes one story video clip: the source file, its trim range, the loop, mute and reverse
 * flags, and two bitmaps. The size and duration are read from the file when an instance is built
 * and again whenever loadVideoInfo runs. That info feeds the duration and size getters and picks
 * the scale type that createTransformMatrix uses to fit the video into a preview. When the file
 * cannot be read, the sizes and source duration are 0 and the matrix is the identity.
 */
package com.vk.cameraui.entities

import android.graphics.Bitmap
import android.graphics.Matrix
import com.vk.media.player.video.VideoScale
import media.core.utils.MediaUtils
import java.io.File
import java.util.Objects

class StoryRawVideoData(
    val videoFile: File,
    val isLooping: Boolean,
    val startMs: Long,
    val endMs: Long,
    var isMuted: Boolean = false,
    var isReversed: Boolean = false
) {

    var frameBitmap: Bitmap? = null
    var previewBitmap: Bitmap? = null

    /**
     * Volatile because loadVideoInfo can overwrite it while the getters read it, and readers must
     * see the new reference.
     */
    @Volatile
    private var videoInfo: MediaUtils.VideoInfo? = null
    private val videoScale = VideoScale()

    init {
        // Info is read in the constructor, so building an instance does file I/O on the calling
        // thread.
        loadVideoInfo()
    }

    fun createTransformMatrix(previewWidth: Int, previewHeight: Int): Matrix {
        // Without video info the identity matrix is returned, which leaves the video
        // untransformed.
        return if (videoInfo != null) {
            videoScale.createTransformMatrix(previewWidth, previewHeight, videoWidth, videoHeight)
        } else Matrix()
    }

    /**
     * An endMs of zero means no trim end, so the full source duration is used; otherwise the
     * trimmed span is used, e.g. 1500 to 4000 gives 2500.
     */
    fun getDuration(): Int = if (endMs != 0L) (endMs - startMs).toInt() else getSourceDurationMs()

    fun getSourceDurationMs(): Int {
        // Copied to a local so the volatile field is read once.
        val videoInfo = videoInfo
        // A file whose info could not be read reports 0 ms.
        return videoInfo?.duration() ?: 0
    }

    val videoWidth: Int
        get() = videoInfo?.width() ?: 0

    val videoHeight: Int
        get() = videoInfo?.height() ?: 0

    /**
     * Identity is the file plus the trim range only; mute, reverse and bitmaps are ignored,
     * matching hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (other is StoryRawVideoData) return Objects.equals(videoFile, other.videoFile)
                && Objects.equals(startMs, other.startMs)
                && Objects.equals(endMs, other.endMs)
        return false
    }

    override fun hashCode(): Int = Objects.hash(videoFile, startMs, endMs)

    /**
     * Calling this again re-reads the file and resets the scale type to match the new dimensions.
     */
    fun loadVideoInfo() {
        videoInfo = MediaUtils.readVideoInfo(videoFile.path)
        // Landscape videos are fitted inside the frame, everything else fills it.
        val scaleType = videoInfo?.let {
            // Only a video strictly wider than it is tall is fitted inside. For example, 1920x1080
            // gets CENTER_INSIDE, while 1080x1080 and 1080x1920 get CENTER_CROP.
            if (it.width() > it.height()) VideoScale.ScaleType.CENTER_INSIDE else VideoScale.ScaleType.CENTER_CROP
        } ?: VideoScale.ScaleType.CENTER_CROP
        videoScale.setScaleType(scaleType)
    }
}

/*
 * Holds one story item, either a photo file or video encoder parameters, together with its upload
 * parameters. Because the constructor is private, ofPhoto and ofVideo each set exactly one of
 * photo and video, and the serializer constructor restores whatever was written.
 */
package com.vk.cameraui.entities

import android.net.Uri
import com.vk.core.serialize.Serializer
import com.vk.dto.stories.model.StoryUploadParams
import com.vk.stories.util.CameraVideoEncoder
import java.io.File

class StoryMediaData private constructor(
    val photo: File?,
    val video: CameraVideoEncoder.Parameters?,
    val uploadParams: StoryUploadParams
) : Serializer.StreamParcelableAdapter() {

    /**
     * The photo is used when it is present. Otherwise the video's preview file is used, and a
     * missing video throws a NullPointerException.
     */
    val previewUri: String
        get() = if (hasPhoto) Uri.fromFile(photo).toString() else {
            Uri.fromFile(video?.previewFile()!!).toString()
        }

    /**
     * Computed once at construction. Since photo is a val, the value cannot drift.
     */
    val hasPhoto: Boolean = photo != null

    /**
     * Reads in write order: photo, then video, then upload params. The first two may be null, but
     * the last must not be.
     */
    constructor(serializer: Serializer) : this(
        serializer.readSerializable() as File?,
        serializer.readStreamParcelable(CameraVideoEncoder.Parameters::class.java.classLoader) as CameraVideoEncoder.Parameters?,
        serializer.readStreamParcelable<StoryUploadParams>(StoryUploadParams::class.java.classLoader)!!
    )

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StoryMediaData> {
            override fun newArray(size: Int): Array<StoryMediaData?> {
                return arrayOfNulls(size)
            }

            override fun createFromSerializer(serializer: Serializer): StoryMediaData {
                return StoryMediaData(serializer)
            }
        }

        fun ofPhoto(file: File, uploadParams: StoryUploadParams): StoryMediaData {
            return StoryMediaData(file, null, uploadParams)
        }

        fun ofVideo(encoderParams: CameraVideoEncoder.Parameters, uploadParams: StoryUploadParams): StoryMediaData {
            return StoryMediaData(null, encoderParams, uploadParams)
        }
    }

    override fun serializeTo(serializer: Serializer) {
        serializer.writeSerializable(photo)
        // A null video is still written, so the read position stays aligned for uploadParams after
        // it.
        serializer.writeStreamParcelable(video)
        serializer.writeStreamParcelable(uploadParams)
    }
}

/*
 * Maps camera and encoder parameter objects into the im engine's PhotoParams, VideoParams and
 * StoryParams. Each private converter returns null for null input and otherwise copies fields one
 * to one. The public functions expose the photo and video conversions and build story parameters
 * from a StoryMultiData.
 */
package com.vk.cameraui.utils

import com.vk.cameraui.entities.CameraPhotoParameters
import com.vk.cameraui.entities.CameraVideoParameters
import com.vk.cameraui.entities.StoryMultiData
import com.vk.dto.stories.model.CommonUploadParams
import com.vk.dto.stories.model.StoryUploadParams
import com.vk.im.engine.models.camera.PhotoParams
import com.vk.im.engine.models.camera.StoryParams
import com.vk.im.engine.models.camera.UploadParams
import com.vk.im.engine.models.camera.VideoParams
import com.vk.stories.analytics.CameraAnalytics
import com.vk.stories.util.CameraVideoEncoder
import java.io.File

object StoryParamsConverter {

    /**
     * Reads each field through the encoder's accessor methods. videoParametersToParams makes the
     * same copy from a CameraVideoParameters' encoderParams, so the two mappings stay parallel.
     */
    private fun encoderToVideoParams(p: CameraVideoEncoder.Parameters?): VideoParams? =
        p?.let {
            VideoParams(
                inputFile = p.inputFile(),
                inputDimens = p.dimensions(),
                outputFile = p.outputFile(),
                frameRate = p.frameRate(),
                bitRate = p.bitrate(),
                width = p.width(),
                height = p.height(),
                rotation = p.rotation(),
                isMuted = p.isMuted(),
                startEncodeMs = p.startMs(),
                trimStart = p.trimStart(),
                trimEnd = p.trimEnd(),
                filterName = p.filterName(),
                stickers = p.stickers()
            )
        }

    /**
     * Analytics are built from both parameter sets as each UploadParams is made, so every story
     * gets its own.
     */
    private fun toUploadParams(commonUploadParams: CommonUploadParams, storyUploadParams: StoryUploadParams) =
        UploadParams(
            storyParams = storyUploadParams,
            commonParams = commonUploadParams,
            analytics = CameraAnalytics.createAnalytics(storyUploadParams, commonUploadParams)
        )

    private fun photoParametersToParams(p: CameraPhotoParameters?): PhotoParams? =
        p?.let { PhotoParams(photo = p.photo) }

    private fun videoParametersToParams(p: CameraVideoParameters?): VideoParams? =
        p?.let {
            VideoParams(
                inputFile = p.encoderParams.inputFile(),
                inputDimens = p.encoderParams.dimensions(),
                outputFile = p.encoderParams.outputFile(),
                frameRate = p.encoderParams.frameRate(),
                bitRate = p.encoderParams.bitrate(),
                width = p.encoderParams.width(),
                height = p.encoderParams.height(),
                rotation = p.encoderParams.rotation(),
                isMuted = p.encoderParams.isMuted(),
                startEncodeMs = p.encoderParams.startMs(),
                trimStart = p.encoderParams.trimStart(),
                trimEnd = p.encoderParams.trimEnd(),
                filterName = p.encoderParams.filterName(),
                stickers = p.encoderParams.stickers()
            )
        }

    private fun fileToPhotoParams(file: File?): PhotoParams? =
        file?.let { PhotoParams(photo = file) }

    fun toPhotoParams(p: CameraPhotoParameters?) = photoParametersToParams(p)

    fun toVideoParams(p: CameraVideoParameters?) = videoParametersToParams(p)

    /**
     * Produces one StoryParams per story, in the same order. Every story shares
     * data.commonUploadParams. A story's video or photo becomes null when it is absent.
     */
    fun toStoryParams(data: StoryMultiData): List<StoryParams> = data.stories.map {
        StoryParams(
            video = encoderToVideoParams(it.video),
            photo = fileToPhotoParams(it.photo),
            uploadParams = toUploadParams(data.commonUploadParams, it.uploadParams)
        )
    }
}

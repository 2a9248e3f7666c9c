/*
 * Builds a request for a story photo or video upload server. The private constructor means
 * instances come only from the two factory methods, which differ only in the method name.
 * Parameters are not set directly; StoryParamsUtils.fillParams produces them and calls back with
 * keys and values.
 */
package com.vk.api.stories

import com.vk.api.base.BaseGetUploadServer
import com.vk.dto.stories.d.StoryParamsUtils
import com.vk.dto.stories.model.CommonUploadParams
import com.vk.dto.stories.model.StoryUploadParams

class StoriesGetUploadServer private constructor(methodName: String, commonParams: CommonUploadParams, storyParams: StoryUploadParams, entryPoint: String) : BaseGetUploadServer(methodName) {

    companion object {
        fun createPhotoUploadServer(commonParams: CommonUploadParams, storyParams: StoryUploadParams, entryPoint: String) =
            StoriesGetUploadServer("stories.getPhotoUploadServer", commonParams, storyParams, entryPoint)

        fun createVideoUploadServer(commonParams: CommonUploadParams, storyParams: StoryUploadParams, entryPoint: String) =
            StoriesGetUploadServer("stories.getVideoUploadServer", commonParams, storyParams, entryPoint)
    }

    /**
     * Each value goes to the typed put that matches its runtime type; any other type goes through
     * putString as toString(), and a null value is passed as a null string.
     */
    init {
        StoryParamsUtils.fillParams(storyParams, commonParams, entryPoint) { key, value ->
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Boolean -> putBoolean(key, value)
                else -> putString(key, value?.toString())
            }
        }
    }
}

/*
 * Subscribes to the audio queue and returns the url string from the response object.
 */
package com.vk.api.audio

import com.vk.api.base.ApiRequest
import org.json.JSONObject

internal class AudioSubscribeToQueue : ApiRequest<String>("audio.subscribeToQueue") {

    override fun parse(json: JSONObject): String {
        return json.getJSONObject("response").getString("url")
    }
}

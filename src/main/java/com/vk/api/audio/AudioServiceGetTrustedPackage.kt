/*
 * Requests execute.getTrustedPackage and returns the response array as strings; the !! throws if
 * the conversion gives null.
 */
package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.core.extensions.toStringList
import org.json.JSONObject

class AudioServiceGetTrustedPackage : ApiRequest<List<String>>("execute.getTrustedPackage") {

    override fun parse(json: JSONObject): List<String> {
        return json.getJSONArray("response").toStringList()!!
    }

}

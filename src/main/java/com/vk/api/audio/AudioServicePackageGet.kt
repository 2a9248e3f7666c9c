/*
 * Fetches audio service package names and moves currentPackage to the end: [a, cur, b] becomes [a,
 * b, cur], and cur is appended even when it is absent.
 */
package com.vk.api.audio

import com.vk.api.base.ApiRequest
import com.vk.core.extensions.toStringList
import org.json.JSONObject

class AudioServicePackageGet(
    private val currentPackage: String
) : ApiRequest<List<String>>("execute.getAudioServicePackages") {

    override fun parse(json: JSONObject): List<String> {
        return json.getJSONArray("response").toStringList()!!.filter { it != currentPackage }.toMutableList()
            .apply {
                add(currentPackage)
            }
    }

}

/*
 * Requests app sections by section id, with an optional location. It parses each element of the
 * "response" array through AppsSection.parser into a VKList.
 */
package com.vk.api.apps

import com.vk.api.base.ApiRequest
import com.vk.dto.apps.AppsSection
import com.vk.dto.common.data.VKList

import org.json.JSONObject

class AppsGetVKApps(private val sectionId: String, latitude: Double, longitude: Double) : ApiRequest<VKList<AppsSection>>("apps.getVkApps") {
    init {
        addParam("section_id", sectionId)
        // Coordinates are sent only when both are non-zero. For example, (55.7, 0.0) sends
        // neither, so any point on the equator or the zero meridian counts as no location.
        if (latitude != 0.0 && longitude != 0.0) {
            addParam("latitude", latitude.toString())
            addParam("longitude", longitude.toString())
        }
    }

    override fun parseResponse(jsonObject: JSONObject): VKList<AppsSection> {
        val result = VKList<AppsSection>()
        // getJSONArray throws if "response" is missing or is not an array. Sections keep their
        // array order.
        val sections = jsonObject.getJSONArray("response")
        if (sections != null) {
            for (i in 0 until sections.length()) {
                val obj = sections.getJSONObject(i)
                result.add(AppsSection.parser.fromJson(obj))
            }
        }
        return result
    }
}

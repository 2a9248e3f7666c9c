/*
 * Builds a superApp.get request that carries the device's local time with its zone offset, plus an
 * optional filter and coordinates. The response object goes straight to
 * SuperAppMenuResponse.fromJson.
 */
package com.vk.api.apps

import android.location.Location
import com.vk.api.base.ApiRequest
import com.vk.core.util.TimeUtils
import com.vk.dto.menu.SuperAppMenuResponse
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class SuperAppGet(
    location: Location? = null,
    filter: String? = null
) : ApiRequest<SuperAppMenuResponse>("superApp.get") {

    init {
        val timezone = TimeUtils.getTimeZoneOffset()
        // The pattern has no zone field, so the TimeUtils offset is appended right after the
        // seconds when local_time is added below.
        val localTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(Date(System.currentTimeMillis()))
        addParam("filter", filter)
        addParam("local_time", "$localTime$timezone")
        // A location whose latitude or longitude is exactly 0.0 counts as absent, so no
        // coordinates are sent.
        if (location != null && location.latitude != 0.0 && location.longitude != 0.0) {
            addParam("latitude", location.latitude.toString())
            addParam("longitude", location.longitude.toString())
        }
    }

    override fun parse(json: JSONObject): SuperAppMenuResponse {
        val response = json.getJSONObject("response")
        return SuperAppMenuResponse.fromJson(response)
    }
}

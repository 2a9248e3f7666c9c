/*
 * Builds a tags.add request that tags an owner's item with content of a given type at an x/y
 * point, optionally bounded by start and end times, and reports success from the returned id.
 */
package com.vk.api.tags

import com.vk.api.base.ApiRequest
import com.vk.dto.tags.Tag
import org.json.JSONObject
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class TagsAdd(
    ownerId: Int,
    itemId: Int,
    accessKey: String?,
    type: Tag.ContentType,
    objectValue: String,
    x: Double,
    y: Double,
    startTime: Int? = null,
    endTime: Int? = null
) : ApiRequest<Boolean>("tags.add") {

    /**
     * Coordinates are sent with at most four fraction digits and a dot separator whatever the
     * device locale, so 12.345678 becomes "12.3457" and 3.0 becomes "3".
     */
    private val formatter = DecimalFormat(
        "#.####", DecimalFormatSymbols.getInstance(
            Locale.ENGLISH
        )
    )

    init {
        stringParam("type", type.serverKey)
        intParam("owner_id", ownerId)
        intParam("item_id", itemId)
        if (accessKey != null) {
            stringParam("access_key", accessKey)
        }
        stringParam("object", objectValue)
        stringParam("x", formatter.format(x))
        stringParam("y", formatter.format(y))
        if (startTime != null) {
            intParam("start_time", startTime)
        }
        if (endTime != null) {
            intParam("end_time", endTime)
        }
    }

    override fun parse(json: JSONObject): Boolean {
        val id = json.getJSONObject("response").getInt("id")
        // Any non-negative id counts as success; a missing response or id throws instead of
        // returning false.
        return id >= 0
    }
}

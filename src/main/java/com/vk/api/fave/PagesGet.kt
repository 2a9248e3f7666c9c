/*
 * Sends fave.getPages for a page of saved pages, optionally filtered by type and tag, and wraps
 * the response object in FaveResponseEntries.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveResponseEntries

import org.json.JSONObject

class PagesGet(offset: Int, count: Int, type: String?, tagId: Int?, ref: String, isFromSnackbar: Boolean) : ApiRequest<FaveResponseEntries>("fave.getPages") {
    init {
        // Only tag_id and type are optional; offset is sent as a string.
        stringParam("offset", offset.toString())
        intParam("count", count)
        stringParam("fields", "photo_50,photo_100,photo_200,verified,trending,online_info")
        stringParam("ref", ref)
        booleanParam("is_from_snackbar", isFromSnackbar)
        if (tagId != null) intParam("tag_id", tagId)
        if (type != null) stringParam("type", type)
    }

    override fun parse(root: JSONObject): FaveResponseEntries = root.getJSONObject("response").let {  FaveResponseEntries(it) }
}

/*
 * Builds the execute.getFaveWithPages request for a page of favorites and wraps the response
 * object in FaveResponseEntriesWithPages; a missing response object throws.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveResponseEntriesWithPages

import org.json.JSONObject

class FaveGetWithPages(private val offset: Int, tagId: Int?, count: Int, ref: String, isFromSnackbar: Boolean) : ApiRequest<FaveResponseEntriesWithPages>("execute.getFaveWithPages") {
    init {
        setFlags(1)
        intParam("extended", 1)
        intParam("count", count)
        stringParam("offset", offset.toString())
        intParam("photo_sizes", 1)
        stringParam("fields", "photo_50,photo_100,photo_200,verified,trending,online")
        stringParam("ref", ref)
        booleanParam("is_from_snackbar", isFromSnackbar)
        // With no tag, the request asks for type hints instead, so exactly one of tag_id or type
        // is sent.
        if (tagId != null) {
            intParam("tag_id", tagId)
        } else {
            stringParam("type", "hints")
        }
        intParam("func_v", 1)
    }

    override fun parse(root: JSONObject): FaveResponseEntriesWithPages = root.getJSONObject("response").let { FaveResponseEntriesWithPages(it) }
}

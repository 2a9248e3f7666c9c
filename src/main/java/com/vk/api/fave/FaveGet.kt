/*
 * Builds the execute.getFave request for one page of favorites and parses the response object into
 * FaveResponseEntriesItems. Paging, extended data and profile fields are always sent, while item
 * type, tag and filter are added only when they are non-null.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveResponseEntriesItems
import com.vk.fave.entities.FaveType

import org.json.JSONObject

class FaveGet(offset: Int, count: Int, tagId: Int?, ref: String, isFromSnackbar: Boolean,
              type: FaveType? = null, filter: String? = null) : ApiRequest<FaveResponseEntriesItems>("execute.getFave") {

    init {
        setFlags(1)
        intParam("func_v", 1)
        intParam("count", count)
        intParam("extended", 1)
        intParam("photo_sizes", 1)
        // Offset goes as a string, while count goes as an Int.
        stringParam("offset", offset.toString())
        stringParam("fields", "photo_50,photo_100,photo_200,verified,trending,friend_status")
        stringParam("ref", ref)
        booleanParam("is_from_snackbar", isFromSnackbar)
        if (type != null) stringParam("item_type", type.key)
        if (tagId != null) intParam("tag_id", tagId)
        if (filter != null) stringParam("filter", filter)
    }

    override fun parse(root: JSONObject): FaveResponseEntriesItems = root.getJSONObject("response").let {
        FaveResponseEntriesItems.parser.parse(it)
    }
}

/*
 * Sends fave.setPageTags to assign tags to a user or community page; the result is true only when
 * the response is 1.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveTag

import org.json.JSONObject

class FaveSetPageTags(ownerId: Int, collection: Collection<FaveTag>, ref: String?, isFromSnackbar: Boolean) : ApiRequest<Boolean>("fave.setPageTags") {
    init {
        // Negative ids denote communities
        val idKey = if (ownerId < 0) "group_id" else "user_id"
        // An ownerId of -5 is sent as group_id 5.
        intParam(idKey, Math.abs(ownerId))
        // Tags with ids 3 and 7 give "3,7"; an empty collection gives an empty string.
        stringParam("tag_ids", collection.joinToString(","){it.id.toString()} )
        if (ref != null) stringParam("ref", ref)
        booleanParam("is_from_snackbar", isFromSnackbar)
    }
    override fun parse(root: JSONObject): Boolean = root.getInt("response") == 1
}

/*
 * Sends fave.setTags to assign tags to a favorite item identified by type, optional ids and a
 * link; it reports true only when the response is 1.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType

import org.json.JSONObject

class FaveSetTags(type: FaveType, itemId: Int?, itemOwnerId: Int?, linkId: String?, linkUrl: String?, collection: Collection<FaveTag>, ref: String?, isFromSnackbar: Boolean) : ApiRequest<Boolean>("fave.setTags") {
    init {
        stringParam("item_type", type.key)
        if (itemId != null) intParam("item_id", itemId)
        if (itemOwnerId != null) intParam("item_owner_id", itemOwnerId)
        if (ref != null) stringParam("ref", ref)
        booleanParam("is_from_snackbar", isFromSnackbar)
        // A non-empty link_id wins over linkUrl; an empty or null linkId falls back to link_url,
        // and if both are absent neither parameter is sent.
        if (linkId != null && linkId.isNotEmpty()) {
            stringParam("link_id", linkId)
        } else if (linkUrl != null) {
            stringParam("link_url", linkUrl)
        }
        stringParam("tag_ids", collection.joinToString(","){it.id.toString()})
    }

    override fun parse(root: JSONObject): Boolean  = root.getInt("response") == 1
}

/*
 * Sends fave.addTag with a tag name, adding position front only when asked, and parses the
 * response object into a FaveTag; a null parse result throws.
 */
package com.vk.api.fave

import com.vk.api.base.ApiRequest
import com.vk.fave.entities.FaveTag

import org.json.JSONObject

class FaveAddTag(name: String, addToFront: Boolean) : ApiRequest<FaveTag>("fave.addTag") {
    init {
        stringParam("name", name)
        if (addToFront) stringParam("position", "front")
    }

    override fun parse(root: JSONObject): FaveTag = root.getJSONObject("response").let { FaveTag.parser.parse(it)!! }
}

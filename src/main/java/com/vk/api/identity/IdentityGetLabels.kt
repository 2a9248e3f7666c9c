/*
 * Sends "identity.getLabels" with the given type and turns each object of the "response" array
 * into an IdentityLabel, keeping the server's order.
 */
package com.vk.api.identity

import com.vk.api.base.ApiRequest
import com.vk.dto.identity.IdentityLabel
import org.json.JSONObject

/**
 * identity.getLabels
 * Get identity address labels
 * @param type status
 */
class IdentityGetLabels(type: String) : ApiRequest<ArrayList<IdentityLabel>>("identity.getLabels") {
    init {
        paramString("type", type)
    }

    override fun parse(json: JSONObject): ArrayList<IdentityLabel> {
        val arr = json.getJSONArray("response")
        val ls = ArrayList<IdentityLabel>()
        // An empty array gives the range 0..-1, so the loop is skipped and an empty list is
        // returned.
        for (i in 0..arr.length() - 1) {
            ls.add(IdentityLabel(arr.getJSONObject(i)))
        }
        return ls
    }

}

package com.vk.api.docs

import com.vk.api.base.ApiRequest
import org.json.JSONObject

/** Deletes the document [docId] of [ownerId]; true once it is gone. */
class DocsDelete(ownerId: Int, docId: Int) : ApiRequest<Boolean>("docs.delete") {
    init {
        param("owner_id", ownerId)
        param("doc_id", docId)
    }

    /**
     * Any answer other than 1, a missing one included, is false.
     */
    override fun parse(response: JSONObject): Boolean = response.optInt("response") == 1
}

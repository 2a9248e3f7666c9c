package com.vk.api.docs

import com.vk.api.base.ApiRequest
import com.vk.api.base.Document
import org.json.JSONObject

/** The document [docId] of [ownerId], read with its access key. */
class DocsGetById(ownerId: Int, docId: Int, accessKey: String?) : ApiRequest<Document>("docs.getById") {
    init {
        // For example, owner 5, doc 7 and key "k" give "5_7_k"; an empty key gives "5_7".
        param("docs", "${ownerId}_$docId" + if (accessKey.isNullOrEmpty()) "" else "_$accessKey")
    }

    override fun parse(response: JSONObject): Document = Document(response.getJSONArray("response").getJSONObject(0))
}

package com.vk.api.newsfeed

import com.vk.api.base.ApiRequest
import com.vk.dto.common.data.ApiApplication
import com.vk.dto.newsfeed.entries.Copyright
import org.json.JSONObject

class GetCopyrightInfoRequest(ownerId: Int, sourceId: Int, type: Copyright.Type) :
    ApiRequest<GetCopyrightInfoRequest.CopyrightInfo>("execute.getCopyrightInfo") {

    class CopyrightInfo(
        val ownerName: String,
        val ownerSex: Int,
        var sourceName: String?,
        val application: ApiApplication?
    )

    init {
        paramInt("owner_id", ownerId)
        paramInt("source_id", sourceId)
        /**
         * Sends the type's toString text in lower case.
         */
        param("source_type", type.toString().toLowerCase())
    }

    override fun parse(json: JSONObject): CopyrightInfo = with(json.optJSONObject("response")) {
        CopyrightInfo(
            optString("owner_name"),
            optInt("owner_sex"),
            optString("source_name"),
            optJSONObject("app")?.let { ApiApplication(it) }
        )
    }

}

/*
 * Builds a post preview request for an app by copying every query parameter of the given link into
 * the request. Parse throws an API error when the execute call reports one; otherwise it maps the
 * response.
 */
package com.vk.api.newsfeed

import android.net.Uri
import com.vk.api.base.ApiRequest
import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.core.extensions.queryParamOrNull
import com.vk.dto.newsfeed.PostPreviewWithInfo
import com.vk.dto.newsfeed.fromJson
import org.json.JSONObject

class PostPreviewWithInfoRequest(appId: Int, link: String) :
    ApiRequest<PostPreviewWithInfo>("execute.getPostPreviewWithInfo") {
    init {
        paramInt("func_v", 2)
        paramInt("app_id", appId)

        // A link that makes Uri.parse throw NullPointerException is treated as having no query.
        val uri = try {
            Uri.parse(link)
        } catch (ex: NullPointerException) {
            null
        }
        if (uri != null) {
            for (key in uri.queryParameterNames ?: emptySet<String>()) {
                // Keys for which queryParamOrNull gives null are skipped.
                param(key, uri.queryParamOrNull(key) ?: continue)
            }
        }

        // Drops v and access_token from the parameters, including any copied from the link.
        with(getParams()) {
            remove("v")
            remove("access_token")
        }
    }

    override fun parse(json: JSONObject): PostPreviewWithInfo {
        json.optJSONArray("execute_errors")?.let { errorsArray ->
            if (errorsArray.length() > 0) {
                val errorInfo = errorsArray.optJSONObject(0)

                throw VKApiExecutionException(
                    errorInfo?.optInt("error_code") ?: 0,
                    getMethodName(),
                    false,
                    errorInfo?.optString("error_msg") ?: ""
                )
            }
        }

        return fromJson(json.optJSONObject("response"))
    }
}

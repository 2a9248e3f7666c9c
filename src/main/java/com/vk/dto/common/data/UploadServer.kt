/*
 * Pairs a required upload URL with an optional fallback URL, read from "upload_url" and
 * "fallback_upload_url"; fromJson just calls parse.
 */
package com.vk.dto.common.data

import org.json.JSONObject

class UploadServer(val uploadUrl: String, val fallbackUploadUrl: String?) {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject): UploadServer {
            return parse(json)
        }

        fun parse(json: JSONObject): UploadServer {
            // getString throws JSONException when upload_url is absent.
            val uploadUrl = json.getString("upload_url")
            val fallbackUploadUrl = json.optString("fallback_upload_url", null)
            return UploadServer(uploadUrl, fallbackUploadUrl)
        }

        /**
         * Shared placeholder with an empty URL and no fallback.
         */
        val empty = UploadServer("", null)
    }
}

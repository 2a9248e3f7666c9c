/*
 * Builds auth credentials from a JSON object in which the token and both names are required, while
 * ttl, phone, photos and service info are optional. The companion's shared parser only forwards to
 * parse, so both entry points read the same keys.
 */
package com.vk.auth.api

import com.vk.dto.common.data.JsonParser
import org.json.JSONObject

class AuthServiceCredentials(
    // Авторизационный токен
    val token: String,
    val ttl: Long,
    // Имя пользователя
    val firstName: String,
    // Фамилия пользователя
    val lastName: String,
    // Телефонный номер
    val phone: String?,
    // User Photos
    val photo50: String?,
    val photo100: String?,
    val photo200: String?,

    val serviceInfo: String?
) {
    companion object {
        private val PARSER = object : JsonParser<AuthServiceCredentials>() {
            override fun parse(json: JSONObject): AuthServiceCredentials {
                return AuthServiceCredentials.parse(json)
            }
        }

        fun getParser(): JsonParser<AuthServiceCredentials> = PARSER
        /**
         * getString throws JSONException when token, first_name or last_name is absent. A missing
         * ttl becomes -1, and optional strings fall back to null through optString.
         */
        fun parse(json: JSONObject) = AuthServiceCredentials(
            token = json.getString("token"),
            ttl = json.optLong("ttl", -1L),
            firstName = json.getString("first_name"),
            lastName = json.getString("last_name"),
            phone = json.optString("phone", null),
            photo50 = json.optString("photo_50", null),
            photo100 = json.optString("photo_100", null),
            photo200 = json.optString("photo_200", null),
            serviceInfo = json.optString("service_info", null)
        )
    }
}

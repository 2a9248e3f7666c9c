/*
 * Reads a required profile object and a notification counter from JSON.
 */
package com.vk.auth.api.models

import org.json.JSONObject

class ExchangeTokenInfo(
  val profile: ProfileInfo,
  val notificationCounter: Int
) {

  companion object {

    /**
     * Throws if profile is absent; a missing notification_counter becomes -1.
     */
    fun parse(json: JSONObject): ExchangeTokenInfo {
      return ExchangeTokenInfo(
        profile = json.getJSONObject("profile").run { ProfileInfo.parse(this) },
        notificationCounter = json.optInt("notification_counter", -1)
      )
    }

  }

}

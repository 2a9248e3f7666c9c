/*
 * Parses a phone confirmation response into a session id, an optional profile and a password
 * screen choice taken from the numeric hide_password field.
 */
package com.vk.auth.api.models

import org.json.JSONObject

data class ConfirmPhoneResponse(
  val sid: String,
  val profile: ProfileInfo?,
  private val passwordScreenLogic: PasswordScreen
) {

  enum class PasswordScreen(val code: Int) {
    SHOW(0),
    HIDE(1),
    SKIP(2);

    companion object {
      fun fromCode(code: Int): PasswordScreen {
        // Any code other than 0, 1 or 2 throws, so parse fails instead of falling back to a
        // default.
        return values().firstOrNull { code == it.code }
          ?: throw IllegalArgumentException("Unknown value for hide_password field")
      }
    }

  }

  val shouldShowPassword: Boolean
    get() = passwordScreenLogic == PasswordScreen.SHOW

  companion object {

    fun parse(json: JSONObject, defaultSid: String): ConfirmPhoneResponse {
      // A missing sid falls back to defaultSid, and a missing hide_password falls back to 0, which
      // is SHOW.
      return ConfirmPhoneResponse(
        sid = json.optString("sid", defaultSid),
        profile = json.optJSONObject("profile")?.let { ProfileInfo.parse(it) },
        passwordScreenLogic = PasswordScreen.fromCode(json.optInt("hide_password", 0))
      )
    }

  }

}

/*
 * Wraps the success flag of a sign-up response, and parse throws if success is missing.
 */
package com.vk.auth.api.models

import org.json.JSONObject

data class SignUpResult(
  private val success: Boolean
) {

  companion object {

    fun parse(json: JSONObject): SignUpResult {
      return SignUpResult(
        success = json.getBoolean("success")
      )
    }

  }

}

/*
 * Holds a name, an optional avatar and an exchange token; getEmpty returns one shared instance
 * with blank fields.
 */
package com.vk.auth.api.models

data class ExchangeLoginData(
  val name: String,
  val avatar: String?,
  val exchangeToken: String,
) {

  companion object {
    private val EMPTY = ExchangeLoginData("", null, "")

    fun getEmpty(): ExchangeLoginData = EMPTY
  }

}

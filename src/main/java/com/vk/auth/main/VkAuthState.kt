package com.vk.auth.main

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.vk.auth.api.models.AuthCredentials

/**
 * What a sign-in sends to the token endpoint: the grant (a password, an external service's token
 * or an exchange token) with its parameters, and the login and password it came from.
 */
class VkAuthState private constructor(
    private val params: LinkedHashMap<String, String>,
    val credentials: AuthCredentials?
) : Parcelable {

    /** The state signed with a session of its own (a token from another service), which needs no scope. */
    fun hasSession(): Boolean = params["grant_type"] != "password"

    /** The same state with the code of an SMS or 2FA check. */
    fun withCode(code: String): VkAuthState = copy("code", code)

    /**
     * Sends "1" or "0", replacing the "1" that createPasswordAuth sets.
     */
    fun withTwoFactorSupport(supported: Boolean): VkAuthState = copy("2fa_supported", if (supported) "1" else "0")

    fun appendQueryParams(uri: Uri.Builder) {
        // The LinkedHashMap keeps insertion order, so the query lists grant_type first, then the
        // rest as added.
        for ((key, value) in params) {
            uri.appendQueryParameter(key, value)
        }
    }

    /**
     * The map is copied, so the original state is unchanged. An existing key keeps its place and
     * only its value changes.
     */
    private fun copy(key: String, value: String) = VkAuthState(LinkedHashMap(params).also { it[key] = value }, credentials)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count goes first so that createFromParcel knows how many key/value pairs to read.
        // The credentials come last.
        parcel.writeInt(params.size)
        for ((key, value) in params) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
        parcel.writeParcelable(credentials, 0)
    }

    class Factory {
        fun createPasswordAuth(login: String, password: String): VkAuthState = VkAuthState(
            linkedMapOf("grant_type" to "password", "username" to login, "password" to password, "2fa_supported" to "1"),
            AuthCredentials(login, password)
        )

        /**
         * The same state as createPasswordAuth.
         */
        fun fromLoginPassword(login: String, password: String): VkAuthState = createPasswordAuth(login, password)

        fun byExternalToken(service: String, token: String): VkAuthState =
            VkAuthState(linkedMapOf("grant_type" to "vk_external_auth", "vk_service" to service, "vk_external_token" to token), null)

        fun byExchangeToken(exchangeToken: String, userId: Int): VkAuthState =
            VkAuthState(linkedMapOf("grant_type" to "exchange_token", "exchange_token" to exchangeToken, "user_id" to userId.toString()), null)
    }

    companion object {
        @JvmField
        val FACTORY = Factory()

        @JvmField
        val CREATOR = object : Parcelable.Creator<VkAuthState> {
            override fun createFromParcel(parcel: Parcel): VkAuthState {
                val params = LinkedHashMap<String, String>()
                // Pairs are read back in the written order. A null string throws at !!.
                repeat(parcel.readInt()) { params[parcel.readString()!!] = parcel.readString()!! }
                return VkAuthState(params, parcel.readParcelable(AuthCredentials::class.java.classLoader))
            }

            override fun newArray(size: Int) = arrayOfNulls<VkAuthState>(size)
        }
    }
}

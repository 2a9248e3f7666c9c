/*
 * Carries an access token, secret, user id, expiry, optional trusted hash and credentials, and
 * webview token fields as a Parcelable value with field-by-field equality. writeToParcel and
 * CREATOR handle ten values in one fixed order. Adding or reordering a field therefore means
 * changing both of them, and also equals and hashCode.
 */
package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable

class AuthResult(
        val accessToken: String,
        val secret: String?,
        val uid: Int,
        val httpsRequired: Boolean = true,
        val expiresIn: Int = 0,
        val trustedHash: String? = null,
        val authCredentials: AuthCredentials? = null,
        val webviewAccessToken: String = "",
        val webviewRefreshToken: String = "",
        val webviewExpired: Int = 0
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(secret)
        parcel.writeInt(uid)
        // The boolean is stored as an int: true is written as 1 and read back as true for any
        // non-zero value.
        parcel.writeInt(if (httpsRequired) 1 else 0)
        parcel.writeInt(expiresIn)
        parcel.writeString(trustedHash)
        // Null credentials are written as a null Parcelable and read back as null.
        parcel.writeParcelable(authCredentials, 0)
        parcel.writeString(webviewAccessToken)
        parcel.writeString(webviewRefreshToken)
        parcel.writeInt(webviewExpired)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AuthResult) return false

        return accessToken == other.accessToken
                && secret == other.secret
                && uid == other.uid
                && httpsRequired == other.httpsRequired
                && expiresIn == other.expiresIn
                && trustedHash == other.trustedHash
                && authCredentials == other.authCredentials
                && webviewAccessToken == other.webviewAccessToken
                && webviewRefreshToken == other.webviewRefreshToken
                && webviewExpired == other.webviewExpired
    }

    /**
     * Combines all ten fields with the 31 multiplier in the same order as equals, with nulls as 0
     * and httpsRequired as 1 or 0, so equal results hash equally.
     */
    override fun hashCode(): Int {
        var result = accessToken.hashCode()
        result = 31 * result + (secret?.hashCode() ?: 0)
        result = 31 * result + uid
        result = 31 * result + (if (httpsRequired) 1 else 0)
        result = 31 * result + expiresIn
        result = 31 * result + (trustedHash?.hashCode() ?: 0)
        result = 31 * result + (authCredentials?.hashCode() ?: 0)
        result = 31 * result + webviewAccessToken.hashCode()
        result = 31 * result + webviewRefreshToken.hashCode()
        result = 31 * result + webviewExpired
        return result
    }

    override fun toString(): String {
        return "AuthResult(accessToken=$accessToken, secret=$secret, uid=$uid, httpsRequired=$httpsRequired, expiresIn=$expiresIn, trustedHash=$trustedHash, authCredentials=$authCredentials, webviewAccessToken=$webviewAccessToken, webviewRefreshToken=$webviewRefreshToken, webviewExpired=$webviewExpired)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthResult> {
            // Values are read in exactly the order writeToParcel wrote them. The !! on accessToken
            // and the two webview tokens depends on those non-null properties having been written,
            // so a parcel holding null in those slots throws here.
            override fun createFromParcel(parcel: Parcel) =
                    AuthResult(
                            parcel.readString()!!,
                            parcel.readString(),
                            parcel.readInt(),
                            parcel.readInt() != 0,
                            parcel.readInt(),
                            parcel.readString(),
                            parcel.readParcelable(AuthCredentials::class.java.classLoader),
                            parcel.readString()!!,
                            parcel.readString()!!,
                            parcel.readInt()
                    )

            override fun newArray(size: Int) = arrayOfNulls<AuthResult>(size)
        }
    }
}

/*
 * Holds an optional username and password as a Parcelable value. writeToParcel and CREATOR must
 * keep the same field order. equals and hashCode compare both fields, with null matching only
 * null.
 */
package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable

class AuthCredentials(val username: String?, val password: String?) : Parcelable {

    /**
     * No file descriptors are written, so no special contents are reported.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(password)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is AuthCredentials) return false

        return username == other.username && password == other.password
    }

    override fun hashCode(): Int {
        // A null field hashes as 0. For example, a null password gives 31 * username.hashCode(),
        // and two null fields give 0.
        var result = username?.hashCode() ?: 0
        result = 31 * result + (password?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AuthCredentials(username=$username, password=$password)"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthCredentials> {
            // Read order must match writeToParcel: username, then password. A null username
            // written here is read back as null, as the constructor accepts it.
            override fun createFromParcel(parcel: Parcel) =
                    AuthCredentials(parcel.readString(), parcel.readString())

            override fun newArray(size: Int) = arrayOfNulls<AuthCredentials>(size)
        }
    }
}

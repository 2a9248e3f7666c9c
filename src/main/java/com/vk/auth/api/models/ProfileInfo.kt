/*
 * Holds a user's names, 2FA flag and avatar, built from JSON by parse or restored from a Parcel by
 * CREATOR, so writeToParcel and createFromParcel must keep the same field order.
 */
package com.vk.auth.api.models

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

data class ProfileInfo
constructor(
  val firstName: String,
  private val lastName: String,
  val has2FA: Boolean,
  val avatar: String?
) : Parcelable {

  // This is computed once at construction, so an empty lastName leaves a trailing space, e.g. "Ann
  // ".
  val fullName: String = "$firstName $lastName"

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    with(dest) {
      writeString(firstName)
      writeString(lastName)
      // The flag is written as an int, and createFromParcel reads any nonzero value as true.
      writeInt(if (has2FA) 1 else 0)
      writeString(avatar)
    }
  }

  companion object {

    @JvmField
    val CREATOR: Parcelable.Creator<ProfileInfo> = object : Parcelable.Creator<ProfileInfo> {
      override fun createFromParcel(source: Parcel): ProfileInfo {
        return ProfileInfo(
          source.readString()!!,
          source.readString()!!,
          source.readInt() != 0,
          source.readString()
        )
      }

      override fun newArray(size: Int): Array<ProfileInfo?> {
        return arrayOfNulls(size)
      }
    }

    /**
     * Only first_name is required; a missing last_name becomes empty and a missing has_2fa becomes
     * false.
     */
    fun parse(json: JSONObject): ProfileInfo {
      return ProfileInfo(
        firstName = json.getString("first_name"),
        lastName = json.optString("last_name"),
        has2FA = json.optBoolean("has_2fa"),
        avatar = json.optString("photo_200", null)
      )
    }

  }

}

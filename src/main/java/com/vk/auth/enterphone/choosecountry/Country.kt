/*
 * Carries one country between the country list and the phone screen as a Parcelable. writeToParcel
 * and CREATOR must keep the same order: prefix, ISO code, name.
 */
package com.vk.auth.enterphone.choosecountry

import android.os.Parcel
import android.os.Parcelable

/** A country of the phone list: its dialling prefix, its ISO code and its name. */
class Country(val prefix: String, val isoCode: String, val name: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(prefix)
        parcel.writeString(isoCode)
        parcel.writeString(name)
    }

    /**
     * Two countries are equal when their ISO codes match, whatever their prefix or name; hashCode
     * uses the same key.
     */
    override fun equals(other: Any?) = other is Country && other.isoCode == isoCode

    override fun hashCode() = isoCode.hashCode()

    /**
     * Gives, for example, "Russia (+7)", the text of a country row.
     */
    override fun toString() = "$name (+$prefix)"

    companion object {
        @JvmField
        val DEFAULT = Country("7", "RU", "Russia")

        @JvmField
        val CREATOR = object : Parcelable.Creator<Country> {
            override fun createFromParcel(parcel: Parcel) = Country(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<Country>(size)
        }
    }
}

/*
 * Carries a date between screens as a Parcelable of three ints.
 */
package com.vk.auth.enterbirthday

import android.os.Parcel
import android.os.Parcelable

/** A date of birth; the month counts from 0, as Calendar's does. */
class SimpleDate(val day: Int, val month: Int, val year: Int) : Parcelable {

    /**
     * Holds no file descriptors, hence 0.
     */
    override fun describeContents() = 0

    /**
     * Writes day, month, year; createFromParcel must read them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(day)
        parcel.writeInt(month)
        parcel.writeInt(year)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SimpleDate> {
            override fun createFromParcel(parcel: Parcel) = SimpleDate(parcel.readInt(), parcel.readInt(), parcel.readInt())

            override fun newArray(size: Int) = arrayOfNulls<SimpleDate>(size)
        }
    }
}

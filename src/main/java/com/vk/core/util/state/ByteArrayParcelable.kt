/*
 * Wraps a ByteArray as a Parcelable by writing its length before the bytes, and on read allocating
 * an array of that length for readByteArray to fill.
 */
package com.vk.core.util.state

import android.os.Parcel
import android.os.Parcelable

/** Контейнер для хранения и восстановления ByteArray. */
class ByteArrayParcelable(val bytes: ByteArray) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bytes.size)
        dest.writeByteArray(bytes)
    }

    companion object CREATOR : Parcelable.Creator<ByteArrayParcelable> {
        /**
         * Reads must follow the order used in writeToParcel: the size first, then the bytes.
         */
        override fun createFromParcel(parcel: Parcel): ByteArrayParcelable {
            val size = parcel.readInt()
            val bytes = ByteArray(size)
            parcel.readByteArray(bytes)
            return ByteArrayParcelable(bytes = bytes)
        }

        override fun newArray(size: Int): Array<ByteArrayParcelable?> {
            return arrayOfNulls(size)
        }
    }

}

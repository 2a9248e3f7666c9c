/*
 * Parcelable saved state that stores a selection flag and a list of page indexes after the base
 * view state. Its CREATOR rebuilds the state from a parcel, with or without a class loader.
 */
package com.vk.core.view

import android.annotation.TargetApi
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.view.AbsSavedState

/**
 * Holds nothing of its own apart from the nested SavedState.
 */
class ViewPagerExtended {

    /**
     * Saved state of [ViewPagerExtended].
     */
    class SavedState : AbsSavedState {
        private var selected: Boolean = false
        private var pageIndexes: ArrayList<Int> = ArrayList()

        constructor(source: Parcel) : super(source) {
            // Fields are read in the order writeToParcel writes them: the base state, then a flag
            // byte, then the list.
            selected = source.readByte() != 0.toByte()
            @Suppress("UNCHECKED_CAST")
            pageIndexes = source.readArrayList(Int::class.java.classLoader) as ArrayList<Int>
        }

        @TargetApi(Build.VERSION_CODES.N)
        constructor(source: Parcel, loader: ClassLoader? = null) : super(source, loader) {
            selected = source.readByte() != 0.toByte()
            // The list is read with the Int class's loader, whatever loader is passed in.
            @Suppress("UNCHECKED_CAST")
            pageIndexes = source.readArrayList(Int::class.java.classLoader) as ArrayList<Int>
        }

        /**
         * Wraps only the parent's state, so selected stays false and pageIndexes stays empty.
         */
        constructor(superState: Parcelable) : super(superState)

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            super.writeToParcel(dest, flags)
            // The flag is written as a single byte, 1 for true and 0 for false.
            dest.writeByte((if (this.selected) 1 else 0).toByte())
            dest.writeList(pageIndexes)
        }

        companion object CREATOR : Parcelable.ClassLoaderCreator<SavedState> {
            override fun createFromParcel(source: Parcel): SavedState {
                return SavedState(source)
            }

            @TargetApi(Build.VERSION_CODES.N)
            override fun createFromParcel(source: Parcel, loader: ClassLoader?): SavedState {
                return SavedState(source, loader)
            }

            override fun newArray(size: Int): Array<SavedState?> {
                return arrayOfNulls(size)
            }
        }

    }
}

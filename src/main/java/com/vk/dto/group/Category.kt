/*
 * Describes a group category with an id, a name and nested child categories, built from JSON or a
 * Parcel.
 */
package com.vk.dto.group

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class Category(
        private val id: Int,
        private val name: String,
        private val children: MutableList<Category> = ArrayList()
) : Parcelable {

    /**
     * A null name in the parcel makes !! throw; children are then read into the default list.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readString()!!) {
        source.readList(children, Category::class.java.classLoader)
    }

    /**
     * Reads only id and name, and throws if either is missing, so children start empty.
     */
    constructor(json: JSONObject) : this(json.getInt("id"), json.getString("name"))

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(name)
        dest.writeList(children)
    }

    override fun toString(): String {
        return name
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            return Category(parcel)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }

}

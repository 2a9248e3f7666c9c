/*
 * Holds a gift category's name, title and gifts, built from JSON or a Parcel and written back to a
 * Parcel. Each constructor fills the gift list and the id index together.
 */
package com.vk.dto.gift

import android.os.Parcel
import android.os.Parcelable
import android.util.SparseArray
import com.vk.dto.common.Model
import org.json.JSONObject

class GiftCategory(
        private var name: String? = null,
        private var title: String? = null
) : Model(), Parcelable {

    /**
     * Set to an empty list by init before any secondary constructor body runs, so it is never null
     * after construction.
     */
    private var gifts: MutableList<CatalogedGift>? = null
    // Gifts indexed by gift id
    private var giftsById: SparseArray<CatalogedGift>? = null

    init {
        gifts = ArrayList()
    }

    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString()) {
        // Reads in the order writeToParcel writes: name, title, size, list. A negative size, the
        // -1 written for a null list, skips the list and the index.
        val size = parcel.readInt()
        if (size >= 0) {
            gifts = ArrayList(size)
            parcel.readList(gifts as ArrayList, CatalogedGift::class.java.classLoader)
            giftsById = SparseArray(size)
            for (g in gifts!!) {
                giftsById!!.put(g.gift.id, g)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(name)
        writeString(title)
        writeInt(gifts?.size ?: -1)
        writeList(gifts)
    }

    constructor(json: JSONObject) : this(json.optString("name"), json.optString("title")) {
        json.optJSONArray("items")?.let { items ->
            gifts = ArrayList(items.length())
            giftsById = SparseArray(items.length())
            for (i in 0 until items.length()) {
                // Non-object entries give null and are skipped, so the list can be shorter than
                // the array.
                items.optJSONObject(i)?.let { giftJson ->
                    val g = CatalogedGift(giftJson)
                    gifts!!.add(g)
                    giftsById!!.put(g.gift.id, g)
                }
            }
        }
    }

    fun getGiftsById(): SparseArray<CatalogedGift>? = giftsById

    fun getGifts(): List<CatalogedGift>? = gifts

    fun getName(): String? = name

    fun getTitle(): String? = title

    override fun describeContents(): Int = 0

    override fun toString(): String {
        return "GiftCategory(name=$name, title=$title)"
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }

    /**
     * Gifts are ignored, so categories with equal name and title are equal whatever they hold.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GiftCategory) return false
        return name == other.name && title == other.title
    }

    companion object CREATOR : Parcelable.Creator<GiftCategory> {
        override fun createFromParcel(parcel: Parcel): GiftCategory {
            return GiftCategory(parcel)
        }

        override fun newArray(size: Int): Array<GiftCategory?> {
            return arrayOfNulls(size)
        }
    }

}

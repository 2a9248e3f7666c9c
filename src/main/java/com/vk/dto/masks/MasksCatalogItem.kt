/*
 * Pairs a mask section with the masks listed under it, either parsed from a catalog JSON item or
 * restored from the stream serializer. parse resolves each mask's owner through the given profile
 * and group lookups, and it sets the section's page count to the number of masks. copy gives an
 * independent copy of both parts.
 */
package com.vk.dto.masks

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.group.Group
import com.vk.dto.user.UserProfile
import org.json.JSONObject

class MasksCatalogItem(val section : MaskSection, var masks : ArrayList<Mask>?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(section)
        s.writeList(masks)
    }

    /**
     * Copies the section and each mask through their own copy methods. A null mask list becomes an
     * empty one.
     */
    fun copy(): MasksCatalogItem {
        val masks = ArrayList<Mask>(this.masks?.size ?: 0)
        this.masks?.let {
            for (mask in it) {
                masks.add(mask.copy())
            }
        }

        return MasksCatalogItem(section.copy(), masks)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<MasksCatalogItem> = object : Serializer.Creator<MasksCatalogItem> {
            override fun createFromSerializer(s: Serializer): MasksCatalogItem {
                // Reads the section first and then the list, the order serializeTo writes them in.
                // A null section throws here.
                return MasksCatalogItem(
                        s.readStreamParcelable<MaskSection>(MaskSection::class.java.classLoader)!!,
                        s.readTypedArrayList(Mask.CREATOR))
            }

            override fun newArray(size: Int): Array<MasksCatalogItem?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(jsonItem: JSONObject, profiles: SparseArray<UserProfile>?, groups: SparseArray<Group>?): MasksCatalogItem {
            val section = MaskSection.parse(jsonItem.optJSONObject("section"))
            var items: ArrayList<Mask>? = null

            jsonItem.optJSONArray("masks")?.let {
                items = ArrayList(it.length())
                for (i in 0 until it.length()) {
                    it.optJSONObject(i)?.let {
                        // Both lookups are tried: owner_id -42 finds group 42, while profiles is
                        // queried with -42.
                        val ownerId = it.optInt("owner_id")
                        val profile = profiles?.get(ownerId)
                        val group = groups?.get(-ownerId)
                        val item = Mask.fromJson(it, profile, group)
                        items!!.add(item)
                    }
                }
            }

            // With no masks array the items stay null and pages becomes 0.
            val pages = items?.size ?: 0 // количество страниц по числу масок
            section.pages = pages
            return MasksCatalogItem(section, items)
        }
    }
}

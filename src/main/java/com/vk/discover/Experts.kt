/*
 * Holds a title and a list of owners built from a JSON object and an id-keyed owner lookup, and
 * writes it to and reads it from a Serializer stream.
 */
package com.vk.discover

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class Experts(
    val title: String?,
    val owners: ArrayList<Owner>
) : Serializer.StreamParcelable {

    override fun serializeTo(s: Serializer) {
        s.writeString(title)
        s.writeStreamParcelableList(owners)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<Experts> = object : Serializer.Creator<Experts> {
            // A missing owner list in the stream throws instead of producing an empty list.
            override fun createFromSerializer(s: Serializer): Experts = Experts(
                title = s.readString(),
                owners = s.readStreamParcelableArrayList(Owner.CREATOR)!!
            )

            override fun newArray(size: Int): Array<Experts?> = arrayOfNulls(size)
        }

        /**
         * A null json gives a null title, and a null lookup or missing expert_user_ids gives an
         * empty list. Ids absent from the lookup are skipped, so [7, 9] with only 7 known yields
         * one owner, and owners keep array order.
         */
        fun fromJson(json: JSONObject?, owners: SparseArray<Owner>?): Experts {
            val title = json?.optString("title")

            val experts = arrayListOf<Owner>()
            if (owners != null && json != null) {
                val ids = json.optJSONArray("expert_user_ids")
                if (ids != null) {
                    val length = ids.length()
                    for (i in 0 until length) {
                        owners[ids.getInt(i)]?.let { experts.add(it) }
                    }
                }
            }

            return Experts(title, experts)
        }
    }
}

package com.vk.dto.newsfeed.activities

import android.util.SparseArray
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

/**
 * What the user's friends did with a post, shown above it: type 0 is a like, by users, told in
 * text (e.g. "Boris and Anna like this").
 */
class LikesActivity(val type: Int, val users: List<Owner?>, val text: String?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeInt(type)
        // Null users, whose ids were missing from owners, are dropped here, so a read-back list
        // can be shorter than the parsed one.
        s.writeStreamParcelableList(users.filterNotNull())
        s.writeString(text)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<LikesActivity> {
            override fun createFromSerializer(s: Serializer) =
                LikesActivity(s.readInt(), s.readArrayList<Owner>(Owner::class.java.classLoader) ?: arrayListOf(), s.readString())

            override fun newArray(size: Int) = arrayOfNulls<LikesActivity>(size)
        }

        /** {"type": "likes", "user_ids": [...], "text": ...}; the users come from owners. */
        fun parse(json: JSONObject, owners: SparseArray<Owner>?): LikesActivity {
            val ids = json.optJSONArray("user_ids")
            // Any type other than "likes" gives -1.
            return LikesActivity(if (json.optString("type") == "likes") 0 else -1,
                (0 until (ids?.length() ?: 0)).map { owners?.get(ids!!.optInt(it)) },
                json.optString("text").takeIf { it.isNotEmpty() })
        }
    }
}

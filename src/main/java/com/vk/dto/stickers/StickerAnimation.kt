/*
 * Holds two animation strings for a sticker, a plain one and one with background, and picks
 * between them with fallback: each getter returns its own value if non-empty, otherwise the other
 * one, otherwise an empty string. The pair is written to and read from a Serializer in a fixed
 * order, and parse() builds it from a JSON array of objects whose "type" decides which field the
 * "url" fills.
 */
package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import org.json.JSONArray

data class StickerAnimation(private val animation: String = "",
                            private val animationWithBg: String = "") : Serializer.StreamParcelableAdapter() {
    fun selectAnimation(withBg: Boolean): String {
        return when (withBg) {
            true -> getAnimationWithBg()
            false -> animiation
        }
    }

    /**
     * Example: with animation "" and animationWithBg "x" this yields "x"; with both empty it
     * yields "".
     */
    val animiation: String
        get() = when {
            animation.isNotEmpty() -> animation
            animationWithBg.isNotEmpty() -> animationWithBg
            else -> ""
        }

    fun hasAnimation() = animation.isNotEmpty() || animationWithBg.isNotEmpty()

    fun getAnimationWithBg(): String = when {
        animationWithBg.isNotEmpty() -> animationWithBg
        animation.isNotEmpty() -> animation
        else -> ""
    }

    override fun serializeTo(s: Serializer) {
        with(s) {
            writeString(animation)
            writeString(animationWithBg)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StickerAnimation> {
            // Reads animation then animationWithBg, the order serializeTo() writes them; a null
            // string becomes empty.
            override fun createFromSerializer(s: Serializer): StickerAnimation {
                return StickerAnimation(s.readString() ?: "",
                        s.readString() ?: "")
            }

            override fun newArray(size: Int) = arrayOfNulls<StickerAnimation>(size)
        }

        @JvmStatic
        fun parse(array: JSONArray?): StickerAnimation {
            if (array == null) {
                // A null array gives an instance with both strings empty, so hasAnimation()
                // returns false.
                return StickerAnimation()
            }

            var animation = ""
            var animationWithBg = ""

            // "light" entries hold the plain animation, "dark" ones the variant with background
            for (i in 0 until array.length()) {
                val json = array.getJSONObject(i)
                // Entries of any other type are ignored, and if several entries share a type, the
                // last one wins.
                when (json.optString("type")) {
                    "light" -> animation = json.optString("url") ?: ""
                    "dark" -> animationWithBg = json.optString("url") ?: ""
                }
            }

            return StickerAnimation(animation, animationWithBg)
        }
    }
}

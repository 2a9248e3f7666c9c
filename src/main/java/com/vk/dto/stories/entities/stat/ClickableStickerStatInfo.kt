/*
 * Collects a clickable sticker's type and key/value parameters for statistics; the constructor is
 * private, so instances come from Builder or CREATOR. Builder gathers string and int pairs and
 * build hands over its lists. The result is either written to a Serializer or flattened into one
 * JSON object alongside the type.
 */
package com.vk.dto.stories.entities.stat

import com.vk.core.serialize.Serializer
import org.json.JSONObject

class ClickableStickerStatInfo private constructor(
    private val type: String,
    private val stringParams: List<Pair<String, String>>?,
    private val intParams: List<Pair<String, Int>>?
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(type)
        s.writeSerializableList(stringParams)
        s.writeSerializableList(intParams)
    }

    /**
     * String pairs go in before int pairs, so a key present in both ends with the int value.
     * Within one list a repeated key keeps its last value, because put replaces.
     */
    fun toJson(): JSONObject {
        return JSONObject()
            .put("type", type)
            .apply {
                stringParams?.forEach { put(it.first, it.second) }
                intParams?.forEach { put(it.first, it.second) }
            }
    }

    class Builder(private val type: String) {
        private var stringParams: ArrayList<Pair<String, String>>? = null
        private var intParams: ArrayList<Pair<String, Int>>? = null

        fun withIdValue(id: Int?) = this.apply {
            addInt("id_value", id)
        }
        fun withTextValue(text: String?) = this.apply {
            addString("text_value", text)
        }
        fun withStyle(style: String?) = this.apply {
            addString("style", style)
        }

        /**
         * Null values are dropped, and each list is created only on its first add. A builder that
         * received no values therefore builds an instance with null lists, whose JSON holds only
         * the type.
         */
        fun addInt(key: String, value: Int?) = this.apply {
            if (value != null) {
                if (intParams == null) {
                    intParams = ArrayList()
                }
                intParams?.add(key to value)
            }
        }

        fun addString(key: String, value: String?) = this.apply {
            if (value != null) {
                if (stringParams == null) {
                    stringParams = ArrayList()
                }
                stringParams?.add(key to value)
            }
        }

        /**
         * Passes the builder's own lists, so adding to the builder after build also changes the
         * built instance.
         */
        fun build() = ClickableStickerStatInfo(type, stringParams, intParams)

    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableStickerStatInfo> {
            override fun createFromSerializer(s: Serializer) = ClickableStickerStatInfo(
                s.readString()!!,
                s.readSerializableList(),
                s.readSerializableList()
            )

            override fun newArray(size: Int): Array<ClickableStickerStatInfo?> =
                arrayOfNulls(size)
        }
    }
}

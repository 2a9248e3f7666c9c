/*
 * Parses a table widget into nested StreamParcelable lists: an optional head of column headers,
 * and a required body whose rows are JSON arrays of cell objects. The JSON constructor keeps at
 * most MAX_HEAD_ITEMS headers and MAX_ROWS rows and drops the rest. HeadRowItem, Row and RowItem
 * each write their fields in serializeTo in the order their Serializer constructor reads them, so
 * both sides must change together. The has* checks report whether any header text, first-cell row
 * icon or positive column weight exists.
 */
package com.vk.dto.newsfeed.entries.widget

import android.text.TextUtils
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WidgetTable : Widget {

    val headItems: List<HeadRowItem>?
    val rows: List<Row>?

    @Throws(JSONException::class)
    constructor(json: JSONObject) : super(json) {
        val data = json.getJSONObject("data")
        // The head is optional. Without it, headItems is an empty list rather than null.
        val head = data.optJSONArray("head")
        // The body is required, and getJSONArray throws JSONException when it is missing.
        val body = data.getJSONArray("body")

        headItems = ArrayList<HeadRowItem>().apply {
            if (head != null) {
                // A head of 8 entries yields 6 items. A non-object entry within the cap makes
                // getJSONObject throw.
                for (i in 0 until minOf(head.length(), MAX_HEAD_ITEMS)) {
                    add(HeadRowItem(head.getJSONObject(i)))
                }
            }
        }

        rows = ArrayList<Row>().apply {
            // Each body entry must itself be a JSON array. A body of 15 rows keeps the first 10.
            for (i in 0 until minOf(body.length(), MAX_ROWS)) {
                add(Row(body.getJSONArray(i)))
            }
        }
    }

    constructor(serializer: Serializer) : super(serializer) {
        headItems = serializer.readStreamParcelableList(HeadRowItem.CREATOR)
        rows = serializer.readStreamParcelableList(Row.CREATOR)
    }

    /**
     * The == true comparison turns a null list into false instead of null.
     */
    fun hasHeadText() = headItems?.any { !TextUtils.isEmpty(it.text) } == true

    fun hasRowImage() = rows?.any { it.hasImage() } == true

    fun hasWeightedHeadItem() = headItems?.any { it.weight > 0 } == true

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        serializer.writeStreamParcelableList(headItems)
        serializer.writeStreamParcelableList(rows)
    }

    class HeadRowItem : Serializer.StreamParcelableAdapter {

        val text: String?
        val align: String?
        val weight: Float

        /**
         * optString without a fallback gives "" for a missing key, so text read from JSON is empty
         * rather than null. align falls back to DEFAULT_ALIGN and weight falls back to 0.
         */
        constructor(json: JSONObject) {
            text = json.optString("text")
            align = json.optString("align", DEFAULT_ALIGN)
            weight = json.optDouble("weight", 0.0).toFloat()
        }

        constructor(serializer: Serializer) {
            text = serializer.readString()
            align = serializer.readString()
            weight = serializer.readFloat()
        }

        override fun serializeTo(serializer: Serializer) {
            serializer.writeString(text)
            serializer.writeString(align)
            serializer.writeFloat(weight)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<HeadRowItem> {
                override fun createFromSerializer(s: Serializer) = HeadRowItem(s)
                override fun newArray(size: Int) = arrayOfNulls<HeadRowItem>(size)
            }

            const val DEFAULT_ALIGN = "left"
        }

    }

    class Row : Serializer.StreamParcelableAdapter {

        val items: List<RowItem>?

        @Throws(JSONException::class)
        constructor(json: JSONArray) {
            items = ArrayList<RowItem>().apply {
                // Entries that are not JSON objects are skipped without error, so items can be
                // shorter than the array.
                for (i in 0 until json.length()) {
                    json.optJSONObject(i)?.let {
                        add(RowItem(it))
                    }
                }
            }
        }

        constructor(serializer: Serializer) {
            items = serializer.readStreamParcelableList(RowItem.CREATOR)
        }

        // Only the first cell of a row is checked for an icon
        fun hasImage() = !items.isNullOrEmpty() && items[0].hasIcon()

        override fun serializeTo(serializer: Serializer) {
            serializer.writeStreamParcelableList(items)
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<Row> {
                override fun createFromSerializer(s: Serializer) = Row(s)
                override fun newArray(size: Int) = arrayOfNulls<Row>(size)
            }
        }

    }

    class RowItem : Serializer.StreamParcelableAdapter {

        val text: String?
        val url: String?
        val icon: Image?

        @Throws(JSONException::class)
        constructor(json: JSONObject) {
            text = json.optString("text")
            val jIcon = json.optJSONArray("icon")
            // A present "action" must contain "url" or getString throws. An absent "action" leaves
            // url null.
            url = json.optJSONObject("action")?.getString("url")
            // An icon is built only when "icon" is a JSON array, and stays null otherwise.
            icon = jIcon?.let(::Image)
        }

        constructor(serializer: Serializer) {
            text = serializer.readString()
            url = serializer.readString()
            icon = serializer.readStreamParcelable(Image::class.java.classLoader) as Image?
        }

        override fun serializeTo(serializer: Serializer) {
            serializer.writeString(text)
            serializer.writeString(url)
            serializer.writeStreamParcelable(icon)
        }

        /**
         * This is true only when an icon exists and isEmpty reports false. A null icon gives
         * false.
         */
        fun hasIcon() = icon?.isEmpty() == false

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<RowItem> {
                override fun createFromSerializer(s: Serializer) = RowItem(s)
                override fun newArray(size: Int) = arrayOfNulls<RowItem>(size)
            }
        }

    }

    companion object {
        private const val MAX_HEAD_ITEMS = 6
        private const val MAX_ROWS = 10

        @JvmField
        val CREATOR = object : Serializer.Creator<WidgetTable> {
            override fun createFromSerializer(s: Serializer) = WidgetTable(s)
            override fun newArray(size: Int) = arrayOfNulls<WidgetTable>(size)
        }
    }

}

package com.vk.catalog2.core.api.dto

import com.vk.catalog2.core.api.dto.buttons.CatalogButton
import com.vk.catalog2.core.api.dto.layout.CatalogLayout
import com.vk.core.serialize.Serializer
import org.json.JSONObject

/**
 * One block of a catalog section as the server sends it: what it holds ([dataType]), how it is
 * laid out ([layout], whose name is the [viewType]), the ids of its items in the answer's
 * extended data, its buttons and where its next page starts.
 */
class CatalogBlock(val json: JSONObject) : Serializer.StreamParcelableAdapter() {
    val id: String = json.optString("id")
    val dataType: CatalogDataType = CatalogDataType.fromServerKey(json.optString("data_type"))
    /**
     * A block without a layout gets CatalogLayout.EMPTY, so viewType, ownerId and title can always
     * be read.
     */
    val layout: CatalogLayout = json.optJSONObject("layout")?.let { CatalogLayout.PARSER.parse(it) } ?: CatalogLayout.EMPTY
    val viewType: CatalogViewType = layout.viewType
    /**
     * The fallback to id applies only when "ref" is absent. An empty "ref" stays empty, unlike
     * CatalogSection.sectionId.
     */
    val ref: String = json.optString("ref", id)
    val ownerId: Int = layout.ownerId
    var title: String = layout.title
    val blockSubtitle: String = json.optJSONObject("layout")?.optString("subtitle").orEmpty()
    /**
     * Null when the layout or its subtitle is absent or empty; blockSubtitle keeps the empty
     * string instead.
     */
    val subtitle: String? = blockSubtitle.ifEmpty { null }
    val isEditable: Boolean = layout.editable
    val reactOnEvents: List<String> = json.optJSONArray("listen_events")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()
    val buttons: List<CatalogButton> = CatalogButton.listFromJson(json.optJSONArray("buttons"))
    /**
     * An empty or absent next_from becomes null, marking the block's last page.
     */
    val nextFrom: String? = json.optString("next_from").ifEmpty { null }
    val badge: CatalogBadge? = json.optJSONObject("badge")?.let { CatalogBadge.JSON_PARSER.parse(it) }
    val itemIds: List<String> = json.optJSONArray("item_ids")?.let { a -> List(a.length()) { a.optString(it) } }.orEmpty()

    /** The block's items, looked up by id among the answer's objects of its data type. */
    fun resolveItems(data: CatalogExtendedData): List<Any> = data.resolve(dataType, itemIds)

    override fun serializeTo(s: Serializer) {
        // Only the JSON is saved and every field is parsed again on reading. A title changed after
        // parsing is therefore lost.
        s.writeString(json.toString())
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogBlock> {
            // A null string reads back as an empty object, so every field takes its default.
            override fun createFromSerializer(s: Serializer) = CatalogBlock(JSONObject(s.readString() ?: "{}"))
            override fun newArray(size: Int) = arrayOfNulls<CatalogBlock>(size)
        }
    }
}

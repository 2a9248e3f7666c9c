/*
 * Binds a market product to its sticker's clickable points, and moves them through a Serializer
 * stream and a JSON parser. serializeTo writes the product and then the points, the order in which
 * the creator reads them. Two items are equal when the product id, product owner and points match;
 * the rest of the Good is not compared.
 */
package com.vk.dto.stories.model.clickable

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Good
import com.vk.dto.stories.entities.stat.ClickableStickerStatInfo
import com.vk.dto.stories.model.StickerType
import com.vk.log.L
import org.json.JSONObject

/** A product of a community's market placed on a story. */
class ClickableMarketItem(
    val good: Good,
    override val points: List<ClickablePoint>
) : ClickableSticker() {

    override val type: StickerType get() = StickerType.MARKET_ITEM

    /**
     * Statistics identify the sticker by the product id alone.
     */
    override fun toStatInfo() = ClickableStickerStatInfo.Builder(type.typeName).withIdValue(good.id).build()

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(good)
        s.writeList(points)
    }

    override fun equals(other: Any?) = other is ClickableMarketItem && good.id == other.good.id &&
            good.ownerId == other.good.ownerId && points == other.points

    override fun hashCode() = (good.id * 31 + good.ownerId) * 31 + points.hashCode()

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<ClickableMarketItem> {
            // A null points list reads as empty, while a missing product makes !! throw.
            override fun createFromSerializer(s: Serializer) = ClickableMarketItem(
                s.readStreamParcelable<Good>(Good::class.java.classLoader)!!,
                s.readList<ClickablePoint>(ClickablePoint::class.java.classLoader).orEmpty())

            override fun newArray(size: Int) = arrayOfNulls<ClickableMarketItem>(size)
        }

        val parser = ClickableMarketItemParser()
    }

    class ClickableMarketItemParser {
        /** Without a "market_item" object the sticker is logged and dropped (null). */
        fun parse(json: JSONObject): ClickableMarketItem? = try {
            ClickableMarketItem(Good(json.getJSONObject("market_item"), null), areaParser.parse(json))
        } catch (ex: Throwable) {
            L.error("Can't parse market item", ex)
            null
        }
    }
}

package com.vk.dto.stickers

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import org.json.JSONObject

/**
 * A sticker pack as the store shows it: its title and pictures, its price, and whether the user
 * has it, may buy it or may give it.
 */
class StickerStockItem(
    val id: Int,
    val title: String,
    val imageUrl: String?,
    val icon: Image?,
    val price: Int,
    val priceText: String?,
    val isPurchased: Boolean,
    val isActive: Boolean,
    val isPromoted: Boolean,
    val isAvailable: Boolean,
    val isFree: Boolean,
    val isGiftable: Boolean,
    val isFreeByGift: Boolean,
    val isAdded: Boolean
) : Serializer.StreamParcelableAdapter() {

    /** Where a purchase started, sent along with it. */
    var referrer: String? = null
        /**
         * Set from outside only through setReferrer. copy and CREATOR set it from inside the
         * class.
         */
        private set

    fun setReferrer(value: String?) {
        referrer = value
    }

    /** Why a pack that can't be bought now is unavailable, and where its button leads. */
    var purchaseDetails: PurchaseDetails? = null

    /** The pack's stickers, when the answer lists them ("stickers"). */
    private var stickers: List<StickerItem?> = emptyList()

    fun getStickers(): List<StickerItem?> = stickers

    /**
     * A null sticker gives id 0.
     */
    fun getStickerIds(): List<Int> = stickers.map { it?.id ?: 0 }

    /** The address of the pack's icon at least `size` pixels wide, or of its picture when it has no icon. */
    fun getIconUrl(size: Int): String? = icon?.findWidthAtLeast(size)?.url ?: imageUrl

    /**
     * A missing "can_purchase" counts as available. isActive and isAdded are both read from
     * "active", so they are equal after parsing.
     */
    constructor(json: JSONObject) : this(
        json.optInt("id"),
        json.optString("title"),
        json.optString("photo_140", null),
        json.optJSONArray("icon")?.let { Image(it) },
        json.optInt("price"),
        json.optString("price_str", null),
        json.optInt("purchased") == 1,
        json.optInt("active") == 1,
        json.optInt("promoted") == 1,
        json.optInt("can_purchase", 1) == 1,
        json.optInt("free") == 1,
        json.optInt("can_gift") == 1,
        json.optInt("free_by_gift") == 1,
        json.optInt("active") == 1
    ) {
        purchaseDetails = json.optJSONObject("purchase_details")?.let { PurchaseDetails.parse(it) }
        // A missing "stickers" gives an empty list. An item that is not an object throws, and the
        // whole pack fails.
        stickers = json.optJSONArray("stickers")?.let { a -> (0 until a.length()).map { StickerItem.parse(a.getJSONObject(it)) } }.orEmpty()
    }

    /**
     * The copy keeps referrer and purchase details but starts with no stickers.
     */
    fun copy(): StickerStockItem = StickerStockItem(
        id, title, imageUrl, icon, price, priceText, isPurchased, isActive, isPromoted, isAvailable, isFree, isGiftable,
        isFreeByGift, isAdded
    ).also { it.referrer = referrer; it.purchaseDetails = purchaseDetails }

    /**
     * Equal by id, purchase, active state and price. Equal items share an id, so hashCode by id
     * alone agrees.
     */
    override fun equals(other: Any?) = other is StickerStockItem && other.id == id && other.isPurchased == isPurchased &&
        other.isActive == isActive && other.price == price

    override fun hashCode() = id

    /**
     * The eight flags are written in constructor order, and CREATOR reads them back in that order.
     * Stickers are not written, so a pack read back has none.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeString(title)
        s.writeString(imageUrl)
        s.writeStreamParcelable(icon)
        s.writeInt(price)
        s.writeString(priceText)
        for (flag in listOf(isPurchased, isActive, isPromoted, isAvailable, isFree, isGiftable, isFreeByGift, isAdded)) {
            s.writeBoolean(flag)
        }
        s.writeString(referrer)
        s.writeStreamParcelable(purchaseDetails)
    }

    companion object {
        @JvmField
        val CREATOR = object : Serializer.Creator<StickerStockItem> {
            override fun createFromSerializer(s: Serializer) = StickerStockItem(
                s.readInt(), s.readString().orEmpty(), s.readString(), s.readStreamParcelable(Image::class.java.classLoader),
                s.readInt(), s.readString(), s.readBoolean(), s.readBoolean(), s.readBoolean(), s.readBoolean(), s.readBoolean(),
                s.readBoolean(), s.readBoolean(), s.readBoolean()
            ).also {
                // Referrer and purchase details follow the flags, in the order serializeTo writes
                // them.
                it.referrer = s.readString()
                it.purchaseDetails = s.readStreamParcelable(PurchaseDetails::class.java.classLoader)
            }

            override fun newArray(size: Int) = arrayOfNulls<StickerStockItem>(size)
        }
    }
}

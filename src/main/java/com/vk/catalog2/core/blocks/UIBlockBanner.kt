/*
 * Catalog block that wraps a required Banner. The banner follows the base fields in the stream and
 * is compared and hashed along with them. The banner's id supplies the block's key, so two banner
 * blocks with the same banner id share a key even if their block ids differ.
 */
package com.vk.catalog2.core.blocks

import com.vk.catalog2.core.api.dto.Banner
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.core.extensions.describe
import com.vk.core.serialize.Serializer
import java.util.Objects

class UIBlockBanner : UIBlock {


    val banner: Banner

    constructor(
        serializer: Serializer
    ) : super(
        serializer
    ) {
        // The non-null assertion throws if the stream holds no banner, since this block cannot
        // exist without one.
        banner = serializer.readStreamParcelable<Banner>(Banner::class.java.classLoader)!!
    }

    constructor(
        blockId: String,
        viewType: CatalogViewType,
        dataType: CatalogDataType,
        title: String,
        size: Int,
        tags: List<String>,
        hidden: Boolean,
        banner: Banner
    ) : super(
        blockId,
        viewType,
        dataType,
        title,
        size,
        tags,
        isEditable = hidden
    ) {
        this.banner = banner
    }

    override fun toString(): String {
        return describe() + "<>"
    }

    override fun serializeTo(serializer: Serializer) {
        super.serializeTo(serializer)
        serializer.writeStreamParcelable(banner)
    }

    /**
     * Builds a new block with a copied banner; the new block receives the next counter value as
     * sortOrder, which equals and hashCode do not compare.
     */
    override fun copy(): UIBlockBanner {
        return UIBlockBanner(
            blockId,
            viewType,
            dataType,
            ref,
            ownerId,
            reactOnEvents,
            isEditable,
            banner.copy()
        )
    }

    override fun equals(other: Any?): Boolean {
        return other is UIBlockBanner &&
                isEqual(
                    this,
                    other
                ) && banner == other.banner
    }

    override fun hashCode(): Int {
        return Objects.hash(
            hash(this), banner
        )
    }

    override val key: String
        get() = banner.id.toString()

    companion object {

        @JvmField
        val CREATOR: Serializer.Creator<UIBlockBanner?> =
            object : Serializer.Creator<UIBlockBanner?> {

                override fun createFromSerializer(serializer: Serializer): UIBlockBanner {
                    return UIBlockBanner(
                        serializer
                    )
                }

                override fun newArray(size: Int): Array<UIBlockBanner?> {
                    return arrayOfNulls(size)
                }
            }
    }


}

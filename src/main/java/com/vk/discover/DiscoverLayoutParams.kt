/*
 * Stores per-item grid layout data for discover items: column span, aspect ratio, position within
 * a row and a header flag, with value equality and stream serialization. The companion object also
 * lays out a whole list. arrangeLayout walks the items and calls pairMedia whenever a run of
 * consecutive POST_MEDIA items ends. pairMedia turns an even number of those items into
 * single-column square cells by mutating each item's layoutParams in place. computeImageSizeFor
 * picks an image size relative to the shorter screen side.
 */
package com.vk.discover

import android.util.DisplayMetrics
import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.common.ImageSize
import com.vk.dto.common.data.VKList
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.discover.DiscoverItem.Template
import java.util.ArrayList

/**
 * The defaults describe a two-column span with no ratio set.
 */
class DiscoverLayoutParams(
    var spanWidth: Int = 2,
    var ratio: Float = 0f,
    var indexInRow: Int = 0,
    var headerBlock: Boolean = false
) : Serializer.StreamParcelableAdapter() {
    val isHeaderBlock: Boolean get() = headerBlock

    /**
     * The order must match createFromSerializer.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(spanWidth)
        s.writeFloat(ratio)
        s.writeInt(indexInRow)
        s.writeBoolean(headerBlock)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DiscoverLayoutParams) return false

        if (spanWidth != other.spanWidth) return false
        // Float.compare is used so that NaN ratios equal each other and 0.0 differs from -0.0,
        // which keeps equals consistent with floatToIntBits in hashCode.
        if (java.lang.Float.compare(ratio, other.ratio) != 0) return false
        if (indexInRow != other.indexInRow) return false
        if (headerBlock != other.headerBlock) return false

        return true
    }

    override fun hashCode(): Int {
        var result = spanWidth
        result = 31 * result + java.lang.Float.floatToIntBits(ratio)
        result = 31 * result + indexInRow
        result = 31 * result + if (headerBlock) 1 else 0
        return result
    }

    override fun toString(): String {
        return "DiscoverLayoutParams(spanWidth=$spanWidth, ratio=$ratio, indexInRow=$indexInRow, isHeaderBlock=$headerBlock)"
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<DiscoverLayoutParams> = object : Serializer.Creator<DiscoverLayoutParams> {
            override fun createFromSerializer(s: Serializer): DiscoverLayoutParams = DiscoverLayoutParams(
                spanWidth = s.readInt(),
                ratio = s.readFloat(),
                indexInRow = s.readInt(),
                headerBlock = s.readBoolean()
            )

            override fun newArray(size: Int): Array<DiscoverLayoutParams?> = arrayOfNulls(size)
        }

        fun computeImageSize(displayMetrics: DisplayMetrics, item: DiscoverItem): ImageSize? {
            return computeImageSizeFor(item.image(), displayMetrics, item)
        }

        /**
         * Example: a 1080×2340 screen gives 864 px, which is halved to 432 for POST_MEDIA. The
         * image size nearest that width is returned, or null when the image is null.
         */
        fun computeImageSizeFor(image: Image?, displayMetrics: DisplayMetrics, item: DiscoverItem): ImageSize? {
            // 80% of the shorter screen side
            var imageWidth = (Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) * 0.8f).toInt()
            if (image == null) return null
            if (item.template() == DiscoverItem.Template.POST_MEDIA) {
                imageWidth /= 2
            }
            return image.findNearestWidth(imageWidth)
        }

        /**
         * Returns a new list with the same order and total as the input, but the items themselves
         * are shared and their layout params are changed.
         */
        fun arrangeLayout(items: VKList<DiscoverItem>): VKList<DiscoverItem> {
            val newItems = VKList<DiscoverItem>()
            newItems.setTotal(items.total())

            val pendingMediaItems = arrayListOf<DiscoverItem>()
            for (x in items) {
                when (x.template()) {
                    Template.POST_MEDIA -> {
                        pairMedia(newItems, null)
                        pendingMediaItems.add(x)
                    }
                    else -> {
                        // A non-media item first flushes the media run collected so far, so each
                        // run is paired on its own.
                        pairMedia(newItems, pendingMediaItems)
                        newItems.add(x)
                    }
                }
            }

            // Flushes a media run that reaches the end of the list.
            pairMedia(newItems, pendingMediaItems)

            return newItems
        }

        private fun pairMedia(newItems: VKList<DiscoverItem>, pendingMediaItems: ArrayList<DiscoverItem>?) {
            if (pendingMediaItems.isNullOrEmpty()) {
                return
            }

            // An even number of media items is laid out two per row; an odd leftover keeps the media template
            val paired = pendingMediaItems.size / 2 * 2
            // Example: five pending items give paired = 4. Items 0 to 3 get span 1, ratio 1 and
            // indexInRow 0, 1, 2 and 3 in turn, and item 4 is then added alone.
            var i = 0
            val subList = pendingMediaItems.subList(0, paired)
            subList.forEach {
                it.layoutParams().ratio = 1f
                it.layoutParams().spanWidth = 1
                it.layoutParams().indexInRow = i++
            }
            newItems.addAll(subList)

            for (y in paired until pendingMediaItems.size) {
                pendingMediaItems[y].setTemplate(Template.POST_MEDIA)
                newItems.add(pendingMediaItems[y])
            }

            // Clearing lets arrangeLayout reuse the same buffer for the next run.
            pendingMediaItems.clear()
        }
    }
}

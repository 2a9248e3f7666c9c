/*
 * Holds a list of image sizes for a notification and picks one to fit a requested width or area.
 * The constructor copies the input list and derives validImages, keeping only entries with
 * positive width and a URL. Every lookup searches that filtered list, using
 * WidthDistanceComparator or AreaDistanceComparator to pick the entry nearest the target.
 * Serialization writes the full unfiltered list, so the filter runs again when CREATOR rebuilds
 * the object.
 */
package com.vk.dto.common

import com.vk.core.serialize.Serializer
import org.json.JSONArray

class NotificationImage(images: List<NotificationImage.ImageInfo>?) :
    Serializer.StreamParcelableAdapter() {
    /**
     * One size of an image; equals and hashCode both use width, height and url, so entries that
     * match on all three count as equal.
     */
    class ImageInfo(width: Int, height: Int, url: String?) : Serializer.StreamParcelableAdapter() {
        val width: Int
        val height: Int
        val url: String?
        override fun serializeTo(s: Serializer) {
            s.writeInt(width)
            s.writeInt(height)
            s.writeString(url)
        }

        override fun equals(other: Any?): Boolean {
            return if (this === other) true else other is ImageInfo && width == other.width && height == other.height && url == other.url
        }

        override fun hashCode(): Int {
            var hash = width
            hash = hash * 31 + height
            hash = hash * 31 + (url?.hashCode() ?: 0)
            return hash
        }

        override fun toString(): String {
            return "ImageInfo(width=" + width + ", height=" + height + ", url=" + url + ')'
        }

        companion object {
            @JvmField
            val CREATOR = object : Serializer.Creator<ImageInfo> {
                override fun createFromSerializer(s: Serializer): ImageInfo {
                    return ImageInfo(s.readInt(), s.readInt(), s.readString())
                }

                override fun newArray(size: Int): Array<ImageInfo?> {
                    return arrayOfNulls(size)
                }
            }
        }

        init {
            this.width = width
            this.height = height
            this.url = url
        }
    }

    private val images: List<ImageInfo>?
    val validImages: List<ImageInfo>

    /**
     * Prefers a qualifying image, one whose width times factor reaches maxWidth, and among those
     * picks the raw width closest to maxWidth. If none qualifies it falls back to the widest valid
     * image, so it returns null only when validImages is empty. Example: widths 100, 200 and 400
     * with maxWidth 300 and factor 1 leave only 400.
     */
    fun findImage(maxWidth: Int, factor: Float): ImageInfo? {
        return validImages.filter { image -> image.width * factor >= maxWidth }
            .minWithOrNull(createWidthComparator(maxWidth))
            ?: validImages.maxByOrNull { it.width }
    }

    fun getUrlByArea(maxWidth: Int, maxHeight: Int): String? {
        // Skips entries with zero height or an empty URL, then returns the URL whose area is
        // closest to maxWidth*maxHeight; larger and smaller areas count equally.
        return validImages.filter { image -> image.height > 0 && !image.url.isNullOrEmpty() }
            .minWithOrNull(createAreaComparator(maxWidth * maxHeight))?.url
    }

    fun getUrl(maxWidth: Int, factor: Float = 1F): String? {
        return findImage(maxWidth, factor)?.url
    }

    fun getSquareImage(maxWidth: Int): ImageInfo? {
        // Only square images at least maxWidth wide qualify; unlike findImage there is no
        // fallback, so null means no such square exists.
        return validImages.filter { image -> image.width == image.height && image.width >= maxWidth }
            .minWithOrNull(createWidthComparator(maxWidth))
    }

    fun getUrlForWidth(maxWidth: Int): String? {
        return getUrl(maxWidth)
    }

    fun getWideImage(maxWidth: Int): ImageInfo? {
        // Same rule as getSquareImage but for landscape images, whose width is strictly greater
        // than their height.
        return validImages.filter { image -> image.width > image.height && image.width >= maxWidth }
            .minWithOrNull(createWidthComparator(maxWidth))
    }

    private class NotificationImageJsonParser {
        fun parse(jsonArray: JSONArray?): NotificationImage {
            return NotificationImage(
                if (jsonArray != null) {(0 until jsonArray.length()).map {i ->
                        val obj = jsonArray.getJSONObject(i)
                        ImageInfo(
                            obj.optInt("width"),
                            obj.optInt("height"),
                            obj.optString("url")
                        )
                    }} else emptyList()
            )
        }

    }

    private fun createAreaComparator(targetArea: Int): AreaDistanceComparator<ImageInfo> {
        return AreaDistanceComparator(targetArea)
    }

    private fun createWidthComparator(targetWidth: Int): WidthDistanceComparator<ImageInfo> {
        return WidthDistanceComparator(targetWidth)
    }

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<NotificationImage> = object : Serializer.Creator<NotificationImage> {
            override fun createFromSerializer(s: Serializer): NotificationImage {
                return NotificationImage(
                    s.readParcelableList(
                        ImageInfo::class.java.classLoader
                    )
                )
            }

            override fun newArray(size: Int): Array<NotificationImage?> {
                return arrayOfNulls(size)
            }

        }
        private val JSON_PARSER = NotificationImageJsonParser()
        @JvmStatic
        fun parse(attachmentsJson: JSONArray?): NotificationImage {
            return JSON_PARSER.parse(attachmentsJson)
        }
    }

    init {
        // toList copies the list, so later changes to the caller's list do not reach this object.
        this.images = images?.toList()
        validImages = this.images?.filter { image -> image.width > 0 && image.url != null }
            ?: emptyList()
    }

    override fun serializeTo(s: Serializer) {
        s.writeParcelableList(images)
    }
}

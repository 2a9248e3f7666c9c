/*
 * TagLink is a data class of link details: id, url, title, a required Photo, an optional Product,
 * a target string, a favourite flag and an optional Target. parse builds it from JSON, and
 * TagLinkParser and the parser field both reach parse. It round-trips through the Serializer
 * stream via serializeTo and CREATOR, which must write and read the fields in the same order.
 */
package com.vk.dto.tags

import com.vk.core.serialize.Serializer
import com.vk.dto.attachments.Product
import com.vk.dto.common.data.JsonParser
import com.vk.dto.photo.Photo
import org.json.JSONObject

data class TagLink(
    val id: String?,
    val url: String,
    val title: String,
    val photo: Photo,
    val product: Product?,
    val target: String,
    val isFavorite: Boolean,
    val targetObj: Target? = null
) : Serializer.StreamParcelableAdapter() {

    /**
     * The order must match createFromSerializer: id, url, title, photo, product, target, favourite
     * flag, then targetObj. product and targetObj may be null.
     */
    override fun serializeTo(s: Serializer) {
        s.writeString(id)
        s.writeString(url)
        s.writeString(title)
        s.writeStreamParcelable(photo)
        s.writeStreamParcelable(product)
        s.writeString(target)
        s.writeBoolean(isFavorite)
        s.writeStreamParcelable(targetObj)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagLink) return false
        return id == other.id &&
                url == other.url &&
                title == other.title &&
                photo == other.photo &&
                product == other.product &&
                target == other.target &&
                isFavorite == other.isFavorite &&
                targetObj == other.targetObj
    }

    /**
     * id, product and targetObj are nullable and hash as 0 when null through Kotlin's nullable
     * hashCode. The flag adds 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + photo.hashCode()
        result = 31 * result + product.hashCode()
        result = 31 * result + target.hashCode()
        result = 31 * result + (if (isFavorite) 1 else 0)
        result = 31 * result + targetObj.hashCode()
        return result
    }

    override fun toString(): String {
        return "TagLink(id=$id, url=$url, title=$title, photo=$photo, product=$product, target=$target, isFavorite=$isFavorite, targetObj=$targetObj)"
    }

    companion object {

        @JvmField
        val parser: JsonParser<TagLink> = TagLinkParser()

        @JvmField
        val CREATOR = object : Serializer.Creator<TagLink> {

            // url, title, photo and target are required and throw when the stream gives null. id,
            // product and targetObj stay nullable.
            override fun createFromSerializer(s: Serializer): TagLink =
                TagLink(
                    id = s.readString(),
                    url = s.readString() ?: throw IllegalArgumentException("Required value was null."),
                    title = s.readString() ?: throw IllegalArgumentException("Required value was null."),
                    photo = s.readStreamParcelable(Photo::class.java.classLoader)
                        ?: throw IllegalArgumentException("Required value was null."),
                    product = s.readStreamParcelable(Product::class.java.classLoader),
                    target = s.readString() ?: throw IllegalArgumentException("Required value was null."),
                    isFavorite = s.readBoolean(),
                    targetObj = s.readStreamParcelable(Target::class.java.classLoader)
                )

            override fun newArray(size: Int): Array<TagLink?> =
                arrayOfNulls(size)

        }

        /**
         * url, title, photo and target use getString or getJSONObject, which throw on a missing
         * key. A photo that the Photo parser returns as null also throws. is_favorite defaults to
         * false. product and target_object go through JsonParser.parseObject, each with its own
         * parser.
         */
        fun parse(json: JSONObject): TagLink =
            TagLink(
                id = json.optString("id"),
                url = json.getString("url"),
                title = json.getString("title"),
                photo = json.getJSONObject("photo")
                    .let { Photo.parser.parse(it) }
                    ?: throw IllegalArgumentException("Required value was null."),
                product = JsonParser.parseObject(
                    json,
                    "product",
                    Product.parser
                ),
                target = json.getString("target"),
                isFavorite = json.optBoolean("is_favorite", false),
                targetObj = JsonParser.parseObject(
                    json,
                    "target_object",
                    Target.parser
                )
            )

    }

}

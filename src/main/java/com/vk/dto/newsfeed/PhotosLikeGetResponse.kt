/*
 * Parses a response's "items" array into Photo objects and carries them through the Serializer
 * stream format. fromJson walks the array with Photo.PARSER to build the response, while
 * serializeTo and the Serializer constructor write and read the same photo list, and CREATOR
 * routes stream reads into that constructor.
 */
package com.vk.dto.newsfeed

import com.vk.core.serialize.Serializer
import com.vk.dto.photo.Photo
import com.vk.log.L
import org.json.JSONObject

/**
 * Holds the photos parsed from the "items" array of a response.
 */
class PhotosLikeGetResponse(json: JSONObject?, val photos: List<Photo>?) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelableList(photos)
    }

    /**
     * Rebuilding from a stream restores only the photo list, so the json argument is null here.
     */
    constructor(s: Serializer) : this(null, s.readStreamParcelableList(Photo::class.java.classLoader))

    companion object {

        @JvmField
        val CREATOR = object : Serializer.Creator<PhotosLikeGetResponse> {
            override fun createFromSerializer(s: Serializer) = PhotosLikeGetResponse(s)

            override fun newArray(size: Int) = arrayOfNulls<PhotosLikeGetResponse>(size)
        }

        fun fromJson(json: JSONObject): PhotosLikeGetResponse? {
            return try {
                val arrayItems = json.optJSONArray("items")
                val dtop = Photo.PARSER
                var photos: ArrayList<Photo>? = null
                if (arrayItems != null) {
                    photos = ArrayList(arrayItems.length())
                    var i = 0
                    val size = arrayItems.length()
                    while (i < size) {
                        val jsonItem = arrayItems.optJSONObject(i)
                        if (jsonItem != null) {
                            // A null parse result makes !! throw, and the catch below then returns
                            // null for the whole response instead of a partial list.
                            photos.add(dtop.parse(jsonItem)!!)
                        }
                        ++i
                    }
                }
                PhotosLikeGetResponse(json, photos?.toList())
            } catch (e: Throwable) {
                L.error(e)
                null
            }
        }

    }

}

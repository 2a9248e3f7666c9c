/*
 * Holds extra article query parameters in insertion order. Chained with* calls overwrite any
 * earlier value for the same key, and the parameters read back as a map or through typed getters.
 * It serializes as a count followed by key/value string pairs. CREATOR hands them to the private
 * constructor, which reads them back in that same order.
 */
package com.vk.articles.preload

import com.vk.core.serialize.Serializer

class QueryParameters() : Serializer.StreamParcelable {
    private val parameters = LinkedHashMap<String, String>()
    private constructor(s: Serializer) : this() {
        val size = s.readInt()
        // Reads exactly the pairs serializeTo wrote; a null key or value throws
        // NullPointerException through !!.
        for (i in 0 until size) parameters[s.readString()!!] = s.readString()!!
    }

    override fun serializeTo(s: Serializer) {
        s.writeInt(parameters.size)
        for (entry in parameters.entries) {
            s.writeString(entry.key)
            s.writeString(entry.value)
        }
    }

    /**
     * Add new parameter into this object instance.
     */
    fun withParam(key: String, value: String): QueryParameters {
        parameters[key] = value
        return this
    }

    /**
     * Add article ID to the query params
     */
    fun withArticleId(articleId: Int): QueryParameters {
        return withParam("article_id", articleId.toString())
    }

    /**
     * Add ref to the query params
     */
    fun withRef(ref: String): QueryParameters {
        return withParam("ref", ref)
    }

    /**
     * Add track code to the query params
     */
    fun withTrackCode(trackCode: String): QueryParameters {
        return withParam("track_code", trackCode)
    }

    /**
     * Returns the backing map itself, so later with* calls show through it.
     */
    fun getParameters(): Map<String, String> {
        return parameters
    }

    /**
     * Null when the key is absent or not a valid Int; for example "12a" gives null.
     */
    val articleId: Int?
        get() = parameters["article_id"]?.toIntOrNull()

    val ref: String?
        get() = parameters["ref"]

    val trackCode: String?
        get() = parameters["track_code"]

    companion object {
        @JvmField
        val CREATOR: Serializer.Creator<QueryParameters> = object : Serializer.Creator<QueryParameters> {
            override fun createFromSerializer(s: Serializer): QueryParameters {
                return QueryParameters(s)
            }

            override fun newArray(size: Int): Array<QueryParameters?> {
                return arrayOfNulls(size)
            }
        }
    }
}

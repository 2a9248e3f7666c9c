package com.vk.dto.common

import com.vk.core.serialize.Serializer

/**
 * The place part of a search filter: a city, or a whole country. Subclasses add their own filters
 * and write them after these two.
 */
open class SearchParams : Serializer.StreamParcelableAdapter() {

    var city: City? = null
    var country: Country? = null

    /**
     * A subclass calls this first and then writes its own filters. deserializeFrom must then run
     * before it reads them.
     */
    override fun serializeTo(s: Serializer) {
        s.writeStreamParcelable(city)
        s.writeStreamParcelable(country)
    }

    /** Reads what [serializeTo] wrote, in the same order. */
    fun deserializeFrom(s: Serializer) {
        city = s.readStreamParcelable(City::class.java.classLoader)
        country = s.readStreamParcelable(Country::class.java.classLoader)
    }

    /** Nothing chosen: the search is not narrowed. */
    open fun isDefault(): Boolean = city == null && country == null

    open fun reset() {
        city = null
        country = null
    }

    /**
     * Copies the references, so both params share the same City and Country objects.
     */
    fun copyFrom(other: SearchParams) {
        city = other.city
        country = other.country
    }

    /** Joins the names of the chosen filters with ", ", skipping empty ones. */
    class DescriptionBuilder {
        private val parts = ArrayList<String>()

        /**
         * Null and empty texts are skipped, e.g. append("A").append(null).append("B") gives "A,
         * B".
         */
        fun append(text: String?): DescriptionBuilder {
            if (!text.isNullOrEmpty()) parts += text
            return this
        }

        override fun toString() = parts.joinToString(", ")
    }
}

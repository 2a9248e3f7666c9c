/*
 * Requests audio catalog sections configured through CatalogRequestBuilder and cleans up the
 * parsed list. The builder keeps at most one of artistId and query, and the constructor sends
 * whichever is set. After the inherited parse builds the Section list, profiles and groups from
 * the same response fill in playlist owners, and unknown sections and empty audio lists are
 * dropped.
 */
package com.vk.api.audio

import com.vk.api.base.ApiConfig
import com.vk.api.base.ListAPIRequest
import com.vk.dto.common.data.JsonParser
import com.vk.dto.common.data.VKList
import com.vk.dto.group.Group
import com.vk.dto.music.PlaylistOwnersExtractor
import com.vk.dto.music.Section
import com.vk.dto.user.UserProfile
import org.json.JSONObject

open class AudioGetCatalog private constructor(builder: CatalogRequestBuilder) :
    ListAPIRequest<Section>("audio.getCatalog", Section.PARSER) {

    init {
        // artist_id is checked first, then query; the profile fields list is added when neither is
        // set.
        builder.artistId?.let {
            addParam("artist_id", it)
        } ?: builder.query?.let {
            addParam("query", it)
        } ?: run {
            addParam("fields", "first_name_gen,photo_50,photo_100,photo_200")
        }
        builder.context?.let { addParam("context", it) }
        // A count of zero or less leaves count out of the request, so the server default applies.
        if (builder.count > 0) {
            addIntParam("count", builder.count)
        }
        addIntParam("extended", 1)
        addParam("ref", builder.ref)

        // start_from is sent only for a non-empty value, so a null or empty value starts from the
        // beginning.
        if (!builder.startFrom.isNullOrEmpty()) {
            addParam("start_from", builder.startFrom)
        }
    }

    override fun parse(r: JSONObject): VKList<Section>? {
        // If the inherited parse returns null, the filtering below is skipped and null is
        // returned.
        val result = super.parse(r)

        // in the extended response item data is in the response field
        val profiles =
            JsonParser.parseList(r.getJSONObject("response"), "profiles", UserProfile.PARSER)
        val groups =
            JsonParser.parseList(r.getJSONObject("response"), "groups", Group.PARSER)

        // we must remove the non-existent Sections
        result?.let {
            val iterator = it.iterator()
            if (iterator != null) {
                while (iterator.hasNext()) {
                    val section = iterator.next()
                    // Removal goes through the iterator, so the list can change while it is
                    // walked.
                    if (section.type === Section.Type.unknown) {
                        iterator.remove()
                    } else if (section.type === Section.Type.playlists || section.type === Section.Type.single_playlist) {
                        // заполняем владельца плейлистов
                        PlaylistOwnersExtractor.fillOwners(
                            ApiConfig.config.getUserId(),
                            section.playlists ?: listOf(),
                            profiles,
                            groups
                        )
                    } else if (section.type === Section.Type.audios_list) {
                        // An audios_list section whose audios is null or holds zero tracks is
                        // removed.
                        if (section.audios == null || section.audios != null && section.audios!!.isEmpty()) {
                            iterator.remove()
                        }
                    }
                }
            }
        }

        return result
    }

    /**
     * Used when creating [AudioGetCatalog] api request.
     *
     * @param ref - what screen is doing request?
     */
    class CatalogRequestBuilder(val ref: String?) {
        /**
         * Setters are private, so values change only through the chained methods below.
         */
        var artistId: String? = null
            private set
        var query: String? = null
            private set
        var startFrom: String? = null
            private set
        var context: String? = null
            private set
        var count: Int = 0
            private set

        /**
         * Clearing both ids makes setArtistId and setQuery exclusive: calling setQuery and then
         * setArtistId leaves only artistId set.
         */
        private fun resetIds() {
            this.artistId = null
            this.query = null
        }

        fun setArtistId(id: String?): CatalogRequestBuilder {
            resetIds()
            artistId = id
            return this
        }

        fun setCount(count: Int): CatalogRequestBuilder {
            this.count = count
            return this
        }

        fun setContext(context: String?): CatalogRequestBuilder {
            this.context = context
            return this
        }

        fun setQuery(query: String?): CatalogRequestBuilder {
            resetIds()
            this.query = query
            return this
        }

        fun setStartFrom(startFrom: String?): CatalogRequestBuilder {
            this.startFrom = startFrom
            return this
        }

        /**
         * Each call creates a new request from the builder's current values.
         */
        fun build(): AudioGetCatalog {
            return AudioGetCatalog(this)
        }
    }


}

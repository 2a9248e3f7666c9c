package com.vk.catalog2.core.api.dto

import com.vk.core.serialize.Serializer
import com.vk.dto.common.VideoFile
import com.vk.dto.group.Group
import com.vk.dto.music.Artist
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Playlist
import com.vk.dto.music.SearchSuggestion
import com.vk.dto.music.Thumb
import com.vk.dto.stickers.StickerStockItem
import com.vk.dto.tags.TagLinkParser
import com.vk.dto.user.UserProfile
import com.vk.dto.video.VideoAlbum
import org.json.JSONArray
import org.json.JSONObject

/**
 * The objects that come beside a catalog answer and that its blocks name by id: users, groups,
 * tracks, playlists, artists, videos, links and the rest, each kind keyed as blocks name it. It
 * is kept (cached, saved) as the JSON it was read from.
 */
class CatalogExtendedData(private val json: JSONObject) : Serializer.StreamParcelableAdapter() {

    /**
     * Declared before groups, whose initializer reads it. Placed below, it would still be unset
     * when groups is built.
     */
    val profiles: Map<String, UserProfile> = byId("profiles", { it.optInt("id").toString() }) { UserProfile(it) }
    val groups: Map<String, Group> = byId("groups", { it.optInt("id").toString() }) { Group(it) }.also { all ->
        // Who invited to a community ("invited_by"): a user among the profiles, or (negative id) one of the groups.
        all.values.forEach {
            // An inviterId matching no profile leaves inviter null.
            it.inviter = profiles[it.inviterId.toString()]
            // An inviterId of -5 finds the group keyed "5"; an inviterId of 7 finds profile "7"
            // and looks for group "-7".
            it.inviterGroup = all[(-it.inviterId).toString()]
        }
    }
    /**
     * One map keyed by owner and id serves both video data types.
     */
    val videoFiles: Map<String, VideoFile> =
        byId("videos", { VideoFile.idKey(it.optInt("owner_id"), it.optInt("id")) }) { VideoFile(it) }

    /** Every other kind, by the data type whose blocks name it. */
    private val items: Map<CatalogDataType, Map<String, Any>> = mapOf(
        CatalogDataType.DATA_TYPE_MUSIC_TRACKS to byId("audios", ::ownerKey) { MusicTrack(it) },
        CatalogDataType.DATA_TYPE_MUSIC_PLAYLISTS to byId("playlists", ::ownerKey) { Playlist(it) },
        CatalogDataType.DATA_TYPE_ARTIST to byId("artists", { it.optString("id") }) { Artist(it) },
        CatalogDataType.DATA_TYPE_MUSIC_SPECIAL to byId("thumbs", { it.optString("id") }) { Thumb(it) },
        CatalogDataType.DATA_TYPE_VIDEO_VIDEOS to videoFiles,
        CatalogDataType.DATA_TYPE_ARTIST_VIDEOS to videoFiles,
        CatalogDataType.DATA_TYPE_VIDEO_ALBUMS to byId("video_albums", ::ownerKey) { VideoAlbum(it) },
        CatalogDataType.DATA_TYPE_LINKS to byId("links", { it.optString("id") }) { CatalogLink.fromJson(it) },
        CatalogDataType.DATA_TYPE_BASE_LINKS to byId("base_links", { it.optString("id") }) { TagLinkParser().parse(it) },
        CatalogDataType.DATA_TYPE_GROUPS to groups,
        CatalogDataType.DATA_TYPE_GROUPS_INVITES to groups,
        CatalogDataType.DATA_TYPE_CATALOG_USERS to byId("catalog_users", { it.optString("item_id", it.optString("user_id")) }) {
            // index comes from the item's own "index" field, 0 when absent;
            // CatalogUserMeta.position defaults to it.
            CatalogUserMeta.fromJson(it, it.optInt("index"))
        },
        CatalogDataType.DATA_TYPE_STICKER_PACKS to byId("stickers_packs", { it.optString("id") }) { StickerStockItem(it) },
        CatalogDataType.DATA_TYPE_STICKERS_BANNERS to byId("stickers_banners", { it.optString("id") }) { Banner.fromJson(it) },
        CatalogDataType.DATA_TYPE_PLACEHOLDER to byId("placeholders", { it.optString("id") }) { CatalogStateInfo.fromJson(it) },
        CatalogDataType.DATA_TYPE_SEARCH_SUGGESTION to byId("suggestions", { it.optString("id") }) { SearchSuggestion(it) }
    )

    /** The objects of that kind with those ids, in the order given; an id that nothing matches is left out. */
    fun resolve(dataType: CatalogDataType, ids: List<String>): List<Any> {
        // Types with no map here, such as UNKNOWN, none, action and the synthetic ones, resolve to
        // an empty list.
        val map = items[dataType] ?: return emptyList()
        // An id listed twice yields the same object twice.
        return ids.mapNotNull { map[it] }
    }

    private fun <T : Any> byId(key: String, id: (JSONObject) -> String, parse: (JSONObject) -> T): Map<String, T> {
        val array: JSONArray = json.optJSONArray(key) ?: return emptyMap()
        val result = LinkedHashMap<String, T>()
        for (i in 0 until array.length()) {
            // Entries that are not objects are skipped.
            val item = array.optJSONObject(i) ?: continue
            // An entry whose key is already present replaces the earlier object but keeps the
            // earlier one's place in the order.
            result[id(item)] = parse(item)
        }
        return result
    }

    override fun serializeTo(s: Serializer) {
        // Only the JSON is saved; every map is rebuilt on reading, and so are the inviter links.
        s.writeString(json.toString())
    }

    companion object {
        /**
         * Owner -1 and id 5 give "-1_5"; an absent field counts as 0.
         */
        private fun ownerKey(json: JSONObject) = "${json.optInt("owner_id")}_${json.optInt("id")}"

        @JvmField
        val CREATOR = object : Serializer.Creator<CatalogExtendedData> {
            override fun createFromSerializer(s: Serializer) = CatalogExtendedData(JSONObject(s.readString() ?: "{}"))
            override fun newArray(size: Int) = arrayOfNulls<CatalogExtendedData>(size)
        }
    }
}

/*
 * Describes a podcast's profile and the viewer's subscription options. parse builds it from server
 * JSON, and serializeTo and CREATOR carry it across a Serializer stream. The stream format is
 * positional: CREATOR reads strings, the trailer, the friend list, more strings, the cover and
 * four booleans in exactly the order serializeTo writes them, so adding, removing or reordering a
 * field means changing both sides together. equals and hashCode cover all eleven fields, and
 * toString lists them all.
 */
package com.vk.dto.podcast

import com.vk.core.serialize.Serializer
import com.vk.dto.common.Image
import com.vk.dto.music.MusicTrack
import com.vk.dto.music.Thumb
import com.vk.dto.newsfeed.Owner
import org.json.JSONObject

class PodcastInfo(
    val name: String,
    val category: String?,
    val trailer: MusicTrack?,
    val friends: List<Owner>?,
    val friendsText: String?,
    val description: String?,
    val cover: Thumb?,
    val showCatalogHint: Boolean,
    val canSubscribe: Boolean,
    val canSubscribePodcasts: Boolean,
    val subscribedPodcasts: Boolean
) : Serializer.StreamParcelableAdapter() {

    override fun serializeTo(s: Serializer) {
        s.writeString(name)
        s.writeString(category)
        s.writeStreamParcelable(trailer)
        s.writeStreamParcelableList(friends)
        s.writeString(friendsText)
        s.writeString(description)
        s.writeStreamParcelable(cover)
        s.writeBoolean(showCatalogHint)
        s.writeBoolean(canSubscribe)
        s.writeBoolean(canSubscribePodcasts)
        s.writeBoolean(subscribedPodcasts)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // A check with is would also accept a subclass, but PodcastInfo is not open, so only its
        // own instances match.
        if (other !is PodcastInfo) return false

        if (name != other.name) return false
        if (category != other.category) return false
        if (trailer != other.trailer) return false
        if (friends != other.friends) return false
        if (friendsText != other.friendsText) return false
        if (description != other.description) return false
        if (cover != other.cover) return false
        if (showCatalogHint != other.showCatalogHint) return false
        if (canSubscribe != other.canSubscribe) return false
        if (canSubscribePodcasts != other.canSubscribePodcasts) return false
        if (subscribedPodcasts != other.subscribedPodcasts) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (trailer?.hashCode() ?: 0)
        result = 31 * result + (friends?.hashCode() ?: 0)
        result = 31 * result + (friendsText?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (cover?.hashCode() ?: 0)
        result = 31 * result + (if (showCatalogHint) 1 else 0)
        result = 31 * result + (if (canSubscribe) 1 else 0)
        result = 31 * result + (if (canSubscribePodcasts) 1 else 0)
        // As the last term, subscribedPodcasts alone shifts the hash by exactly 1 between true and
        // false.
        result = 31 * result + (if (subscribedPodcasts) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "PodcastInfo(name=$name, category=$category, trailer=$trailer, friends=$friends, friendsText=$friendsText, description=$description, cover=$cover, showCatalogHint=$showCatalogHint, canSubscribe=$canSubscribe, canSubscribePodcasts=$canSubscribePodcasts, isSubscribedPodcasts=$subscribedPodcasts)"
    }

    companion object PodcastInfoParser {
        @JvmField
        val CREATOR = object : Serializer.Creator<PodcastInfo> {
            override fun createFromSerializer(s: Serializer): PodcastInfo {
                return PodcastInfo(
                    name = s.readString()!!,
                    category = s.readString(),
                    trailer = s.readStreamParcelable(MusicTrack::class.java.classLoader),
                    friends = s.readArrayList(Owner.CREATOR),
                    friendsText = s.readString(),
                    description = s.readString(),
                    cover = s.readStreamParcelable(Thumb::class.java.classLoader),
                    showCatalogHint = s.readBoolean(),
                    canSubscribe = s.readBoolean(),
                    canSubscribePodcasts = s.readBoolean(),
                    subscribedPodcasts = s.readBoolean()
                )
            }

            override fun newArray(size: Int): Array<PodcastInfo?> {
                return arrayOfNulls(size)
            }
        }

        fun parse(json: JSONObject): PodcastInfo {
            return PodcastInfo(
                name = json.optString("name"),
                category = json.optString("category", null),
                trailer = json.optJSONObject("trailer")?.let(::MusicTrack),
                friends = json.optJSONArray("friends")?.let { friends ->
                    ArrayList<Owner>(friends.length()).apply {
                        for (i in 0 until friends.length()) {
                            val element = friends.optJSONObject(i)

                            if (element != null) {
                                // The result of Owner.PARSER is asserted non-null, so a friend
                                // object it returns null for makes the whole parse throw.
                                add(Owner.PARSER.parse(element)!!)
                            }
                        }
                    }
                },
                friendsText = json.optString("friends_text", null),
                description = json.optString("podcast_description", null),
                cover = json.optJSONObject("podcast_cover")?.let { it.optJSONArray("sizes")?.let { sizes -> Thumb(Image(sizes)) } },
                showCatalogHint = json.optBoolean("show_catalog_hint"),
                canSubscribe = json.optBoolean("can_subscribe"),
                canSubscribePodcasts = json.optBoolean("can_subscribe_podcasts"),
                subscribedPodcasts = json.optBoolean("is_subscribed_podcasts")
            )
        }
    }
}

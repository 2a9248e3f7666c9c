/*
 * Holds one narrative, a titled set of stories. It is built from an API JSON object by parse, or
 * from a Serializer stream by the secondary constructor, and serializeTo writes it back in that
 * same field order. Identity rests on id and ownerId alone. isFavorite and seen are the only
 * mutable fields, and setFaved changes what isFaved reports.
 */
package com.vk.dto.narratives

import com.vk.dto.fave.Favable
import com.vk.core.serialize.Serializer
import com.vk.dto.newsfeed.Owner
import com.vk.dto.stories.model.StoryEntry
import org.json.JSONObject
import java.util.ArrayList
import java.util.Objects

data class Narrative(
    val id: Int,
    val ownerId: Int,
    val title: String,
    val views: Int,
    val coverStory: StoryEntry?,
    val owner: Owner?,
    val stories: List<StoryEntry>,
    val isDeleted: Boolean,
    val canSee: Boolean,
    val canDelete: Boolean,
    var isFavorite: Boolean,
    val accessKey: String,
    var seen: Boolean
) : Serializer.StreamParcelableAdapter(), Favable {

    /**
     * Viewable only when not deleted and visible to the viewer; a deleted narrative stays hidden
     * even when canSee is true.
     */
    fun canBeViewed() = !isDeleted && canSee

    fun getCoverUrl(maxAcceptedSideLength: Int): String? {
        return coverStory?.getImageUrl(maxAcceptedSideLength)
    }

    // Takes the first photo size that is wide enough, else falls back to the story's own preview
    fun getThumbUrl(): String? {
        val story = coverStory
        if (story != null) {
            // When the cover has a photo, the chain's result is returned as is, even null, so the
            // preview below is reached only when there is no cover story or it has no photo.
            story.photo?.let { photo ->
                return photo.getImageByWidth(130).run {
                    // Each step accepts the image only if its actual width reaches the requested
                    // one; e.g. a 120-wide result for 130 moves on to 505, then 604.
                    if (width >= 130) url else photo.getImageByWidth(505).run {
                        if (width >= 505) url else photo.getImageByWidth(604).run {
                            // If no target is reached, the 75 request is used as long as the photo
                            // has any sizes; an empty list gives null.
                            if (width >= 604) url else if (!photo.sizes.isEmpty()) photo.getImageByWidth(75).url else null
                        }
                    }
                }
            }
        }
        return coverStory?.getPreviewUrl(true)
    }


    /**
     * The stream carries no field names, so this order must match the serializer constructor
     * exactly; reordering either side misreads every later field.
     */
    override fun serializeTo(s: Serializer) {
        s.writeInt(id)
        s.writeInt(ownerId)
        s.writeString(title)
        s.writeInt(views)
        s.writeStreamParcelable(coverStory)
        s.writeStreamParcelable(owner)
        s.writeStreamParcelableList(stories)
        s.writeBoolean(isDeleted)
        s.writeBoolean(canSee)
        s.writeBoolean(canDelete)
        s.writeBoolean(isFavorite)
        s.writeString(accessKey)
        s.writeBoolean(seen)
    }

    /**
     * Replaces data-class equality: narratives with the same id and ownerId are equal whatever
     * their titles, stories or flags, and hashCode hashes the same two fields.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || this::class.java != other::class.java) return false
        other as Narrative
        if (id != other.id || ownerId != other.ownerId) return false
        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(id, ownerId)
    }

    override fun isFaved(): Boolean {
        return isFavorite
    }

    override fun setFaved(favorite: Boolean) {
        isFavorite = favorite
    }

    /**
     * Reads in serializeTo's order; a null title or stories list throws, while a null access key
     * becomes an empty string.
     */
    constructor(serializer: Serializer) : this(
        id = serializer.readInt(),
        ownerId = serializer.readInt(),
        title = serializer.readString()!!,
        views = serializer.readInt(),
        coverStory = serializer.readStreamParcelable(StoryEntry::class.java.classLoader),
        owner = serializer.readStreamParcelable(Owner::class.java.classLoader),
        stories = serializer.readArrayList(StoryEntry::class.java.classLoader)!!,
        isDeleted = serializer.readBoolean(),
        canSee = serializer.readBoolean(),
        canDelete = serializer.readBoolean(),
        isFavorite = serializer.readBoolean(),
        accessKey = serializer.readString().orEmpty(),
        seen = serializer.readBoolean()
    )


    companion object {
        // Serializer rebuilds instances through this creator; newArray gives an all-null array to
        // fill.
        @JvmField
        val CREATOR: Serializer.Creator<Narrative> = object : Serializer.Creator<Narrative> {
            override fun createFromSerializer(s: Serializer): Narrative {
                return Narrative(s)
            }

            override fun newArray(size: Int): Array<Narrative?> {
                return arrayOfNulls(size)
            }

        }

        // id, owner_id, title and views are required, and getInt/getString throw JSONException
        // when any is absent. owner comes from the caller, not the JSON.
        fun parse(storyJson: JSONObject, owner: Owner?): Narrative {
            val id = storyJson.getInt("id")
            val ownerId = storyJson.getInt("owner_id")
            val title = storyJson.getString("title")
            val views = storyJson.getInt("views")
            val coverStoryJson = storyJson.optJSONObject("cover_story")
            val coverStory = coverStoryJson?.let(::StoryEntry)
            val storiesJson = storyJson.optJSONArray("stories")
            val stories = storiesJson?.let { json ->
                val storiesList = ArrayList<StoryEntry>(json.length())
                val storyCount = json.length()
                for (i in 0 until storyCount) {
                    // Entries that are not JSON objects are skipped, so the list may be shorter
                    // than the array; a missing key gives an empty list.
                    json.optJSONObject(i)?.let { storiesList.add(StoryEntry(it)) }
                }
                storiesList
            } ?: emptyList()

            return Narrative(
                id = id,
                ownerId = ownerId,
                owner = owner,
                title = title,
                views = views,
                coverStory = coverStory,
                stories = stories,
                isDeleted = storyJson.optBoolean("is_delete", false),
                canSee = storyJson.optBoolean("can_see", true),
                canDelete = storyJson.optBoolean("can_delete", false),
                isFavorite = storyJson.optBoolean("is_favorite", false),
                accessKey = storyJson.optString("access_key"),
                seen = storyJson.optBoolean("seen", false)
            )
        }
    }

}

/*
 * Links favorited items (Favable) with feed entries, pages and serialized data by matching each
 * favable's concrete class. It builds FaveEntry, FaveItem and FavePage objects, each stamped with
 * the server time in seconds, and picks a type, id, owner or attachment list for each kind.
 * toFaveType is the shared classifier behind toFaveItem, toFaveEntry, wrapInEntry and getFaveType,
 * and it throws for unknown kinds, while the lookup helpers return null instead. readFavable
 * expects a type-name string followed by a stream parcelable of the matching class, so data must
 * be written in that order.
 */
package com.vk.fave

import com.vk.dto.fave.Favable
import com.vk.core.network.TimeProvider
import com.vk.core.serialize.Serializer
import com.vk.core.utils.VideoFormatter
import com.vk.dto.attachments.SnippetAttachment
import com.vk.dto.common.Attachment
import com.vk.dto.common.Good
import com.vk.dto.common.MusicVideoFile
import com.vk.dto.group.Group
import com.vk.dto.narratives.Narrative
import com.vk.dto.newsfeed.AwayLink
import com.vk.dto.newsfeed.Ownable
import com.vk.dto.newsfeed.Owner
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.photo.Photo
import com.vk.dto.user.UserProfile
import com.vk.dto.user.VisibleStatus
import com.vk.fave.entities.FaveItem
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveType
import com.vtosters.lite.api.ExtendedUserProfile
import com.vtosters.lite.attachments.ArticleAttachment
import com.vtosters.lite.attachments.LinkAttachment
import com.vtosters.lite.attachments.NarrativeAttachment
import com.vtosters.lite.attachments.PodcastAttachment
import com.vtosters.lite.attachments.VideoAttachment
import com.vtosters.lite.attachments.VideoSnippetAttachment

object FaveConverter {
    /**
     * Returns the favable unchanged only for the seven listed kinds, each of which implements the
     * stream adapter; any other kind, LinkAttachment included, gives null.
     */
    fun asAdapter(favable: Favable): Serializer.StreamParcelableAdapter? {
        return when (favable) {
            is Post -> favable
            is ArticleAttachment -> favable
            is SnippetAttachment -> favable
            is Good -> favable
            is VideoAttachment -> favable
            is PodcastAttachment -> favable
            is Narrative -> favable
            else -> null
        }
    }

    fun createEntry(item: FaveItem, reversed: Boolean): NewsEntry = FaveEntry(item, reversed)

    fun createGroupPage(group: Group): FavePage {
        // The group id is negated, so group 42 becomes owner -42; createProfilePage relies on this
        // sign. Online is passed as 0 and the visible status as EMPTY.
        val owner = Owner(-group.id, group.name, group.photo, group.photo200)
        // Server milliseconds divided by 1000 give whole seconds, e.g. 5_999 ms becomes 5.
        return FavePage("group", null, TimeProvider.getServerTimeMillis() / 1000, owner, group.name, 0, VisibleStatus.EMPTY, listOf())
    }

    fun createUserPage(profile: UserProfile): FavePage {
        val owner = Owner(profile.uid, profile.fullName, profile.photo, profile.photo200)
        return FavePage("user", null, TimeProvider.getServerTimeMillis() / 1000, owner, profile.fullName, profile.online, VisibleStatus.EMPTY, listOf())
    }

    fun createProfilePage(profile: ExtendedUserProfile): FavePage {
        val userProfile = profile.profile
        // A negative uid, as produced for groups in createGroupPage, gives the "group" type; zero
        // or positive gives "user".
        val type = if ((userProfile.uid < 0)) "group" else "user"
        val owner = Owner(userProfile.uid, userProfile.fullName, userProfile.photo, userProfile.photo200)
        val title = (if ((userProfile.uid < 0)) userProfile.fullName else userProfile.fullName)
        return FavePage(type, null, TimeProvider.getServerTimeMillis() / 1000, owner, title, userProfile.online, profile.visibleStatus, listOf())
    }

    @JvmStatic
    fun createSnippet(url: String, photo: Photo?, viewed: Boolean): SnippetAttachment {
        // Only the url (wrapped in an AwayLink), the photo and the viewed flag come from the
        // caller; every other field gets a blank, null, zero or false value.
        return SnippetAttachment("", "", "", AwayLink(url), "", photo, null, null, null, null,
                0.0f, null, null, viewed, null, false, null, false)
    }

    /**
     * Unlike favable(), a plain Post entry gives null here; only FaveEntry items are unwrapped.
     */
    fun favableFromEntry(entry: NewsEntry): Favable? = when (entry) {
        is FaveEntry -> entry.item?.favable
        else -> null
    }

    /**
     * Attachments that are already Favable are returned as they are; a NarrativeAttachment is
     * unwrapped to its Narrative, which reverses the wrapping done in getAttachments.
     */
    fun favableFromAttachment(attachment: Attachment): Favable? = when (attachment) {
        is Favable -> attachment
        is NarrativeAttachment -> attachment.narrative
        else -> null
    }

    /**
     * An entry with no favable counts as not faved.
     */
    fun isFavorited(entry: NewsEntry): Boolean = favable(entry)?.isFaved() ?: false

    /**
     * A feed Post is itself favable, so a Post and a FaveEntry wrapping a post resolve to the same
     * kind of object.
     */
    fun favable(entry: NewsEntry): Favable? = when (entry) {
        is Post -> entry
        is FaveEntry -> entry.item.favable
        else -> null
    }

    /**
     * A single attachment comes back as a one-item list and a Narrative is wrapped in a
     * NarrativeAttachment. A Post gives its own attachment list, and any other kind gives an empty
     * list.
     */
    fun getAttachments(favable: Favable): List<Attachment> = when (favable) {
        is Attachment -> arrayListOf<Attachment>(favable)
        is Narrative -> arrayListOf<Attachment>(NarrativeAttachment(favable))
        is Post -> favable.attachments
        else -> arrayListOf()
    }

    fun isPostOrPodcast(type: FaveType): Boolean {
        return type == FaveType.POST || type == FaveType.PODCAST
    }

    fun getFaveType(entry: FaveEntry): FaveType = toFaveType(entry.item.favable)

    /**
     * SnippetAttachment and LinkAttachment both map to LINK. Kotlin takes the first matching
     * branch, so the order counts for any class that matches more than one.
     */
    fun toFaveType(favable: Favable) = when (favable) {
        is Post -> FaveType.POST
        is ArticleAttachment -> FaveType.ARTICLE
        is SnippetAttachment -> FaveType.LINK
        is VideoAttachment -> FaveType.VIDEO
        is Good -> FaveType.PRODUCT
        is LinkAttachment -> FaveType.LINK
        is PodcastAttachment -> FaveType.PODCAST
        is Narrative -> FaveType.NARRATIVE
        else -> {
            // Unknown kinds throw here, so every builder and getFaveType that goes through this
            // method throws for them as well.
            throw IllegalArgumentException()
        }
    }

    /**
     * The item gets the type's apiName, false, the current server time in seconds, an empty list
     * and the favable.
     */
    fun toFaveItem(favable: Favable) = FaveItem(toFaveType(favable).apiName, false, TimeProvider.getServerTimeMillis() / 1000, listOf(), favable)

    fun toFaveEntry(favable: Favable) = FaveEntry(toFaveItem(favable), false)

    /**
     * Same as toFaveEntry, except that the caller picks the reversed flag and the list is a new
     * ArrayList.
     */
    fun wrapInEntry(favable: Favable, reversed: Boolean): NewsEntry = FaveEntry(FaveItem(toFaveType(favable).apiName, false, TimeProvider.getServerTimeMillis() / 1000, ArrayList(), favable), reversed)

    /**
     * Links are identified by their URL and other kinds by their numeric id as a string, e.g. a
     * Post with postId 7 gives "7". Unknown kinds give null.
     */
    fun getFavableId(favable: Favable, isSnippet: Boolean): String? = when (favable) {
        is Post -> favable.postId.toString()
        is ArticleAttachment -> favable.article.id.toString()
        is SnippetAttachment -> favable.link.url
        is LinkAttachment -> favable.link.url
        is Good -> favable.id.toString()
        is VideoAttachment -> favable.videoFile.videoId.toString()
        is PodcastAttachment -> favable.podcast.id.toString()
        is Narrative -> favable.id.toString()
        else -> null
    }

    /**
     * The return type is Any? because the two branches yield differently typed video objects.
     */
    fun getVideoFile(favable: Favable): Any? = when (favable) {
        is VideoAttachment -> favable.videoFile
        is VideoSnippetAttachment -> favable.video
        else -> null
    }

    fun getOwner(favable: Favable): Owner? {
        return when (favable) {
            is ArticleAttachment -> favable.article.owner
            is VideoAttachment -> {
                // For a video, the owner is built from the video file. A music video uses its
                // first artist's name, falling back to the title, and an artist image from
                // VideoFormatter. Other videos use the title and the owner photo.
                Owner().apply {
                    val video = favable.videoFile
                    uid = video.ownerId
                    if (video is MusicVideoFile) {
                        name = video.artists?.firstOrNull()?.name ?: video.title
                        photo = VideoFormatter.getArtistImageUrl(video, 300)
                    } else {
                        name = video.title
                        photo = video.ownerPhoto
                    }
                }
            }
            is PodcastAttachment -> favable.owner
            is Narrative -> favable.owner
            is Ownable -> favable.owner
            else -> null
        }
    }

    /**
     * Numeric counterpart of getFavableId; links have no numeric id and give null.
     */
    fun getFavableNumericId(favable: Favable): Int? = when (favable) {
        is Post -> favable.numericId
        is ArticleAttachment -> favable.article.id
        is LinkAttachment -> null
        is SnippetAttachment -> null
        is Good -> favable.id
        is VideoAttachment -> favable.videoFile.videoId
        is PodcastAttachment -> favable.podcast.id
        is Narrative -> favable.id
        else -> null
    }

    fun readFavable(serializer: Serializer): Favable {
        // The type name is read first and upper-cased to match the enum constant, e.g. "post"
        // becomes POST. An unknown name makes valueOf throw, and a null string or parcelable fails
        // on !!. The when covers every FaveType, so any new constant needs a branch here.
        return when (FaveType.valueOf(serializer.readString()!!.toUpperCase())) {
            FaveType.POST -> serializer.readStreamParcelable(Post::class.java.classLoader)!!
            FaveType.ARTICLE -> serializer.readStreamParcelable(ArticleAttachment::class.java.classLoader)!!
            // LINK is always read back as a SnippetAttachment, using that class's loader.
            FaveType.LINK -> serializer.readStreamParcelable(SnippetAttachment::class.java.classLoader)!!
            FaveType.PRODUCT -> serializer.readStreamParcelable(Good::class.java.classLoader)!!
            FaveType.VIDEO -> serializer.readStreamParcelable(VideoAttachment::class.java.classLoader)!!
            FaveType.PODCAST -> serializer.readStreamParcelable(PodcastAttachment::class.java.classLoader)!!
            FaveType.NARRATIVE -> serializer.readStreamParcelable(Narrative::class.java.classLoader)!!
        }
    }
}

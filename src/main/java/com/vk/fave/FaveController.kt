package com.vk.fave

import android.content.Context
import androidx.annotation.StringRes
import com.vk.api.base.ApiRequest
import com.vk.api.fave.FaveAddArticle
import com.vk.api.fave.FaveAddGood
import com.vk.api.fave.FaveAddNarrative
import com.vk.api.fave.FaveAddPage
import com.vk.api.fave.FaveAddPodcast
import com.vk.api.fave.FaveAddPost
import com.vk.api.fave.FaveAddTag
import com.vk.api.fave.FaveAddVideo
import com.vk.api.fave.FaveEditTag
import com.vk.api.fave.FaveGet
import com.vk.api.fave.FaveGetTags
import com.vk.api.fave.FaveGetWithPages
import com.vk.api.fave.FaveNewAddLink
import com.vk.api.fave.FaveNewRemoveLink
import com.vk.api.fave.FaveRemoveArticle
import com.vk.api.fave.FaveRemoveGood
import com.vk.api.fave.FaveRemoveNarrative
import com.vk.api.fave.FaveRemovePage
import com.vk.api.fave.FaveRemovePodcast
import com.vk.api.fave.FaveRemovePost
import com.vk.api.fave.FaveRemoveTag
import com.vk.api.fave.FaveRemoveVideo
import com.vk.api.fave.FaveReorderTags
import com.vk.api.fave.FaveSetPageTags
import com.vk.api.fave.FaveSetTags
import com.vk.api.fave.PagesGet
import com.vk.bridges.videoBridge
import com.vk.common.links.LinkProcessor
import com.vk.core.notifications.NotificationCenter
import com.vk.dto.attachments.SnippetAttachment
import com.vk.dto.common.Good
import com.vk.dto.fave.Favable
import com.vk.dto.narratives.Narrative
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FavePage
import com.vk.fave.entities.FaveResponseEntries
import com.vk.fave.entities.FaveResponseEntriesItems
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.newsfeed.presenters.EntriesListPresenter
import com.vtosters.lite.R
import com.vtosters.lite.attachments.ArticleAttachment
import com.vtosters.lite.attachments.LinkAttachment
import com.vtosters.lite.attachments.PodcastAttachment
import com.vtosters.lite.attachments.VideoAttachment
import io.reactivex.Observable

/**
 * The bookmarks: loads saved items and pages, adds and removes a bookmark of each kind, keeps the
 * tags, and tells the open lists through NotificationCenter (1201 a tag was chosen or cleared,
 * 1202 an entry left its list, 1204 a tag was removed, 1205 renamed, 117 an item was saved or
 * taken out).
 */
object FaveController {
    const val TAG_SELECTED = 1201
    const val ENTRY_REMOVED = 1202
    const val TAG_REMOVED = 1204
    const val TAG_RENAMED = 1205

    /** The empty list's text for a type filter (all kinds when null). */
    fun interface EmptyTitleProvider {
        @StringRes
        fun getTitleRes(type: FaveType?, sourceId: Int?): Int
    }

    val emptyTitleProvider = EmptyTitleProvider { type, _ -> if (type == null) R.string.fave_empty_all else R.string.fave_empty_typed }

    @StringRes
    fun getEmptyTitleRes(type: FaveType?, sourceId: Int?): Int = emptyTitleProvider.getTitleRes(type, sourceId)

    /** Pages are counted by the server's total. */
    fun isCountPaging(): Boolean = true

    /**
     * A page of saved items: of one type through execute.getFave, all kinds (with the saved pages
     * beside them) through execute.getFaveWithPages.
     */
    fun loadFaves(offset: Int, count: Int, tagId: Int?, type: FaveType?, metaInfo: FaveMetaInfo): Observable<FaveResponseEntriesItems> {
        val ref = metaInfo.ref ?: "fave"
        val request: ApiRequest<out FaveResponseEntriesItems> = if (type == null) {
            FaveGetWithPages(offset, tagId, count, ref, metaInfo.isFromSnackbar)
        } else {
            FaveGet(offset, count, tagId, ref, metaInfo.isFromSnackbar, type)
        }
        return request.toUiObservable().map { it }
    }

    /** All saved pages; query names the kind (users or groups), all kinds when null. */
    fun getAllPages(query: String?, tagId: Int?, metaInfo: FaveMetaInfo): Observable<FaveResponseEntries> =
        PagesGet(0, 500, query, tagId, metaInfo.ref ?: "fave", metaInfo.isFromSnackbar).toUiObservable()

    /** Opens the saved item: a video through the video bridge, the others by their link. */
    fun openFavable(context: Context?, favable: Favable, ref: FaveMetaInfo?) {
        if (context != null && favable is VideoAttachment) return videoBridge.openVideo(context, favable.videoFile, "fave", ref?.ref)
        val url = when (favable) {
            is ArticleAttachment -> favable.article.url
            is SnippetAttachment -> favable.link.url
            is LinkAttachment -> favable.link.url
            is Post -> "https://vk.com/wall${favable.ownerId}_${favable.postId}"
            is Good -> "https://vk.com/product${favable.ownerId}_${favable.id}"
            is PodcastAttachment -> "https://vk.com/podcast${favable.podcast.ownerId}_${favable.podcast.id}"
            is Narrative -> "https://vk.com/narrative${favable.ownerId}_${favable.id}"
            else -> null
        }
        if (context != null && url != null) {
            LinkProcessor.openLink(context, url)
        }
    }

    /** Opens the page's owner by its link. */
    fun openPage(context: Context, page: FavePage) {
        val uid = page.owner?.uid ?: return
        LinkProcessor.openLink(context, if (uid < 0) "https://vk.com/club${-uid}" else "https://vk.com/id$uid")
    }

    fun selectTag(tag: FaveTag?) {
        NotificationCenter.getInstance().sendNotification(TAG_SELECTED, 0, tag)
    }

    /** Clears the tag filter (the tag given is not used; the filter is cleared for all lists). */
    fun clearTag(tag: FaveTag?) {
        selectTag(null)
    }

    /**
     * Saves or takes out a bookmark of its kind; on success the item's flag follows and the
     * lists are told (117).
     */
    fun toggleFave(favable: Favable, metaInfo: FaveMetaInfo?): Observable<Boolean> {
        val fave = !favable.isFaved()
        val ref = metaInfo?.ref
        val request: ApiRequest<Boolean> = when (favable) {
            is Post -> if (fave) FaveAddPost(favable.postId, favable.ownerId, null, null, ref) else FaveRemovePost(favable.postId, favable.ownerId, ref)
            is ArticleAttachment -> if (fave) FaveAddArticle(favable.article.url, favable.article.accessKey, null, ref) else FaveRemoveArticle(favable.article.id, favable.article.ownerId, ref)
            is SnippetAttachment -> if (fave) FaveNewAddLink(favable.link.url, favable.photo, favable.title, null, favable.trackCode, ref) else FaveNewRemoveLink(favable.link.url, null, ref)
            is LinkAttachment -> if (fave) FaveNewAddLink(favable.link.url, null, null, null, null, ref) else FaveNewRemoveLink(favable.link.url, null, ref)
            is VideoAttachment -> favable.videoFile.let { if (fave) FaveAddVideo(it.videoId, it.ownerId, it.accessKey, ref) else FaveRemoveVideo(it.videoId, it.ownerId, ref) }
            is Good -> if (fave) FaveAddGood(favable.id, favable.ownerId, null, ref) else FaveRemoveGood(favable.id, favable.ownerId, ref)
            is PodcastAttachment -> favable.podcast.let { if (fave) FaveAddPodcast(it.ownerId, it.id, ref) else FaveRemovePodcast(it.ownerId, it.id, ref) }
            is Narrative -> if (fave) FaveAddNarrative(favable, ref) else FaveRemoveNarrative(favable, ref)
            else -> throw IllegalArgumentException("Not a bookmark kind: $favable")
        }
        return request.toUiObservable().doOnNext { ok ->
            if (ok) {
                favable.setFaved(fave)
                NotificationCenter.getInstance().sendNotification(EntriesListPresenter.ENTRY_FAVED, 0, FaveConverter.toFaveEntry(favable))
            }
        }
    }

    /** Takes a listed entry out of the bookmarks; its lists drop it (1202 and 117). */
    fun removeEntry(entry: FaveEntry, metaInfo: FaveMetaInfo?): Observable<Boolean> {
        val favable = entry.item.content
        favable.setFaved(true)
        return toggleFave(favable, metaInfo).doOnNext { if (it) NotificationCenter.getInstance().sendNotification(ENTRY_REMOVED, 0, entry) }
    }

    /** Saves or takes out a person or community (by the owner id, negative for a community). */
    fun togglePage(ownerId: Int, fave: Boolean, metaInfo: FaveMetaInfo?): Observable<Boolean> =
        (if (fave) FaveAddPage(ownerId, metaInfo?.ref) else FaveRemovePage(ownerId, metaInfo?.ref)).toUiObservable()

    fun loadTags(): Observable<List<FaveTag>> = FaveGetTags().toUiObservable().map { it.toList() }

    fun addTag(name: String): Observable<FaveTag> = FaveAddTag(name, false).toUiObservable()

    fun renameTag(tag: FaveTag, name: String): Observable<Boolean> =
        FaveEditTag(tag.id, name).toUiObservable().doOnNext {
            if (it) NotificationCenter.getInstance().sendNotification(TAG_RENAMED, 0, FaveTag(tag.id, name))
        }

    fun removeTag(tag: FaveTag): Observable<Boolean> =
        FaveRemoveTag(tag.id).toUiObservable().doOnNext {
            if (it) NotificationCenter.getInstance().sendNotification(TAG_REMOVED, 0, tag)
        }

    fun reorderTags(tags: List<FaveTag>): Observable<Boolean> = FaveReorderTags(tags.map { it.id }).toUiObservable()

    /** Sets the tags of a listed entry; the lists show it with them (102). */
    fun setTags(entry: FaveEntry, tags: List<FaveTag>, metaInfo: FaveMetaInfo?): Observable<Boolean> {
        val favable = entry.item.content
        val type = FaveConverter.toFaveType(favable)
        val ownerId = FaveConverter.getOwner(favable)?.uid
        val link = (favable as? SnippetAttachment)?.link?.url ?: (favable as? LinkAttachment)?.link?.url
        val request = FaveSetTags(type, if (link == null) FaveConverter.getFavableNumericId(favable) else null,
            if (link == null) itemOwnerId(favable) ?: ownerId else null, null, link, tags, metaInfo?.ref, metaInfo?.isFromSnackbar ?: false)
        return request.toUiObservable().doOnNext {
            if (it) NotificationCenter.getInstance().sendNotification(EntriesListPresenter.ENTRY_CHANGED, 0, entry.withTags(tags))
        }
    }

    fun setPageTags(page: FavePage, tags: List<FaveTag>, metaInfo: FaveMetaInfo?): Observable<Boolean> =
        FaveSetPageTags(page.owner?.uid ?: 0, tags, metaInfo?.ref, metaInfo?.isFromSnackbar ?: false).toUiObservable()

    private fun itemOwnerId(favable: Favable): Int? = when (favable) {
        is Post -> favable.ownerId
        is ArticleAttachment -> favable.article.ownerId
        is VideoAttachment -> favable.videoFile.ownerId
        is Good -> favable.ownerId
        is PodcastAttachment -> favable.podcast.ownerId
        is Narrative -> favable.ownerId
        else -> null
    }
}

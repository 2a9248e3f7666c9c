/*
 * Presents the saved (fave) entries list, filtered by an optional type, tag and source, and passes
 * pages from the subclass's loadNext through the shared PaginationHelper to the view. onCreate
 * must run first to restore the filters. onViewCreated subscribes to notification-center events
 * that change the tag filter or patch loaded entries in place. onDestroy unsubscribes and cancels
 * the pending load. Each page's subscription is held in one SerialDisposable, so setting a newer
 * load disposes the older one.
 */
package com.vk.fave.fragments.contracts

import android.content.Context
import android.os.Bundle

import com.vk.core.notifications.NotificationCenter
import com.vk.core.notifications.NotificationListener
import com.vk.dto.fave.Favable

import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.dto.newsfeed.entries.Videos
import com.vk.fave.FaveController
import com.vk.fave.FaveConverter
import com.vk.fave.FaveDisplayItemsBuilder
import com.vk.fave.entities.FaveMetaInfo
import com.vk.fave.entities.FaveBaseResponseEntries
import com.vk.fave.entities.FaveSource
import com.vk.fave.entities.FaveTag
import com.vk.fave.entities.FaveType
import com.vk.lists.PaginationHelper
import com.vk.log.L
import com.vk.navigation.ScrolledToTop
import com.vk.newsfeed.presenters.EntriesListPresenter
import com.vtosters.lite.ui.posts.PostDisplayItem

import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.functions.Consumer

abstract class FaveBasePresenter<T : FaveBaseResponseEntries>(private val view: FaveBaseView<T>
) : EntriesListPresenter(view), PaginationHelper.DataProvider<T> {

    /**
     * These filters are changed only inside this class; a null faveType or tag means no filtering
     * on that axis, as matchesType and onEntryEvent show.
     */
    var faveType: FaveType? = null
        private set
    var tag: FaveTag? = null
        private set
    /**
     * Holds only the result of a first page (offset 0); later pages never overwrite it.
     */
    var lastResult: T? = null
        private set
    var source: FaveSource? = null
        private set

    /**
     * Wrapping onEvent in one listener instance lets it be registered for several IDs and removed
     * with a single call in onDestroy.
     */
    private val notificationListener = object : NotificationListener<Any> {
        override fun onNotification(eventID: Int, anInt: Int, `object`: Any?) {
            onEvent(eventID, anInt, `object`)
        }
    }

    private val loadDisposable = SerialDisposable()

    fun onCreate(savedInstanceState: Bundle?) {
        // A null bundle leaves all three filters null, i.e. unfiltered; the source is stored as a
        // string and parsed back through FaveSource.fromString.
        faveType = savedInstanceState?.getSerializable("fave_type") as FaveType?
        tag = savedInstanceState?.getParcelable("fave_tag")
        source = savedInstanceState?.getString("source")?.let { FaveSource.fromString(it) }
    }

    override fun isPaginated(): Boolean {
        return false
    }

    override fun onViewCreated(savedInstanceState: Bundle?) {
        super.onViewCreated(savedInstanceState)
        // Tag selected, entry removed, tag removed, tag renamed
        NotificationCenter.getInstance().addListener(1201, notificationListener)
        NotificationCenter.getInstance().addListener(1202, notificationListener)
        NotificationCenter.getInstance().addListener(1204, notificationListener)
        NotificationCenter.getInstance().addListener(1205, notificationListener)
    }

    override fun onDestroy() {
        NotificationCenter.getInstance().removeListener(notificationListener)
        loadDisposable.dispose()
        super.onDestroy()
    }

    override fun createPaginationHelper(): PaginationHelper {
        // Offset-based paging with pages of 25 and 25 preloaded; the view gets the builder last
        // and builds the helper itself.
        val builder = PaginationHelper.createWithOffset(this)
        builder.setPageSize(25)
        builder.setPreloadCount(25)
        builder.setDataInfoProvider(getDataSet())
        return view.buildPaginationHelper(builder)
    }

    override fun reload(helper: PaginationHelper, refresh: Boolean): Observable<T> {
        // Every reload, refresh or not, restarts from offset 0.
        return loadNext(0, helper)
    }

    protected open fun onEvent(eventID: Int, anInt: Int, `object`: Any?) {
        // A null or FaveTag payload replaces the tag filter, but the list only reloads while the
        // view is resumed; any other payload falls through to the checks below and matches none of
        // them.
        if (eventID == 1201) {
            if (`object` == null || `object` is FaveTag) {
                tag = `object` as FaveTag?
                if (view.isResumed()) {
                    view.onTagChanged()
                    getPaginationHelper()?.reload()
                }
                return
            }
        }

        if (eventID == 1202 && `object` is FaveEntry) {
            removeFaveEntry(`object`)
        } else if (eventID == 1204 && `object` is FaveTag) {
            removeTag(`object`)
        } else if (eventID == 1205 && `object` is FaveTag) {
            renameTag(`object`)
        }
    }

    private fun removeTag(removedTag: FaveTag) {
        // When the removed tag is the active filter, the loaded entries are left untouched.
        if (tag == removedTag) return

        // Only entries carrying the removed tag are collected, each copied without it, e.g. an
        // entry tagged {A, B} becomes {B} when A is removed; mapNotNull drops every other entry
        // from the update set.
        updateEntries(getEntries().asSequence()
                .mapNotNull { entry ->
                    if (entry is FaveEntry && removedTag in entry.item.tags) {
                        entry.withTags(entry.item.tags.filterNot { tag -> tag == removedTag })
                    } else {
                        null
                    }
                }
                .toSet(), IGNORED_IDS)
    }

    private fun renameTag(newTag: FaveTag) {
        val tagId = newTag.id
        // Swapping the active filter keeps later loads and equality checks on the tag in line with
        // the renamed value.
        if (tag?.id == tagId) {
            tag = newTag
        }

        updateEntries(getEntries().asSequence()
                .mapNotNull { entry ->
                    if (entry is FaveEntry && entry.item.tags.any { t -> t.id == newTag.id }) {
                        entry.withTags(entry.item.tags.map { t -> if (t.id == newTag.id) newTag else t })
                    } else {
                        null
                    }
                }
                .toSet(), IGNORED_IDS)
    }

    private fun removeFaveEntry(it: FaveEntry) {
        updateEntries(setOf(it), IGNORED_IDS)
    }

    override fun onEntryEvent(eventID: Int, anInt: Int, `object`: NewsEntry?) {
        if (eventID == 117 && `object` is FaveEntry) {
            val currentTag = tag
            val faveType = FaveConverter.getFaveType(`object`)
            val isFavable = FaveConverter.isFavorited(`object`)
            // A favorited entry tagged {A} under filter B is skipped, and so is any entry whose
            // type differs from a set type filter. An unfavorited entry is never skipped by tag,
            // so it can still be removed.
            val isSkip = (isFavable && currentTag != null && !`object`.item.tags.contains(currentTag))
                    || (this.faveType != null && this.faveType != faveType)
            if (!isSkip) {
                // Entries are shown expanded only in a type-filtered list.
                val expanded = this.faveType != null
                val entry = `object`.withExpanded(expanded)
                if (isFavable) prependEntry(entry) else removeEntry(entry)
            }
        } else if (eventID == 102 && `object` is Post && `object`.isFaved()) {
            // Faved posts are refreshed only when there is no type filter or the filter is POST.
            if (faveType == null || faveType == FaveType.POST) {
                refreshEntry(`object`)
            }
        } else if (eventID == 102 && `object` is Videos && `object`.videoAttachment?.videoFile?.isFavorite == true) {
            // A video is refreshed through its attachment, which refreshEntry compares against
            // each fave's content.
            `object`.videoAttachment?.let { refreshEntry(it) }
        } else {
            super.onEntryEvent(eventID, anInt, `object`)
        }
    }

    override fun buildDisplayItems(entry: NewsEntry, layoutName: String?, sectionRef: String?): List<PostDisplayItem> {
        // The layoutName and sectionRef arguments are ignored in favor of getRef and
        // getSectionRef.
        return FaveDisplayItemsBuilder.build(entry, view.getDisplayConfig(), getRef(), getSectionRef())
    }

    fun openFavable(context: Context?, entry: NewsEntry, ref: FaveMetaInfo?) {
        FaveConverter.favable(entry)?.let {
            FaveController.openFavable(context, it, ref)
        }
    }

    override fun matchesType(entry: NewsEntry): Boolean {
        // Entries that can't be converted to a favable never match.
        val favable = FaveConverter.favable(entry) ?: return false
        return faveType == null || FaveConverter.toFaveType(favable) == faveType
    }

    override fun onNewData(observable: Observable<T>?, isRef: Boolean, helper: PaginationHelper) {
        observable?.subscribe({ result ->
            if (helper.getOffset() == 0) {
                (view as ScrolledToTop).scrollToTop()
                lastResult = result
            }
            // With count paging, the result's total count drives the helper. Otherwise the offset
            // advances by one page (offset 25, page size 25 gives 50) and paging stops at the
            // first empty page.
            if (FaveController.isCountPaging()) {
                helper.setTotalCount(result.count)
            } else {
                helper.setNextOffset(helper.getOffset() + helper.getPageSize())
                helper.setCanLoadMore(!isEmptyResult(result))
            }
            view.showData(result, isRef)
        }, SetupErrorLogger)
                ?.let(loadDisposable::set)
    }

    /**
     * The subclass decides what counts as empty, which ends offset-based paging.
     */
    abstract fun isEmptyResult(result: T): Boolean

    /**
     * Replaces the first loaded fave whose content equals the given object with a copy carrying
     * that object; nothing changes if none matches.
     */
    private fun refreshEntry(image: Favable) {
        (getEntries()
                .firstOrNull { e -> e is FaveEntry && e.item.content == image } as? FaveEntry)
                ?.let { updateEntry(it.withFavable(image)) }
    }

    /**
     * Load errors are only logged; the view is not told.
     */
    private object SetupErrorLogger : Consumer<Throwable> {
        override fun accept(e: Throwable?) {
            L.e("Can't setup new data for fave", e)
        }
    }

    companion object Constants {
        /**
         * Passed to all three updateEntries calls in this class.
         */
        private val IGNORED_IDS = setOf(0, 375, 376, 382, 377, 378, 379, 380, 381, 374, 41)
    }
}

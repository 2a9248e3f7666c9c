/*
 * Feeds discover items into a RecyclerView, choosing a holder class for each item from its
 * template and content type, both packed into one view type integer. Binding records each holder
 * in a weak map keyed by item id, so findHolderByPosition can return the holder showing a position
 * and reject it if it has since been rebound to another item. Story holders are registered as weak
 * scroll-to-top listeners when they are created, and scrollToTop passes the call to the ones still
 * alive. An optional RecyclerViewObserver hears about holder creation and recycling. Position
 * lookups also answer the autoplay, article URL and title queries of the provider interfaces.
 */
package com.vk.discover

import android.util.LongSparseArray
import android.view.ViewGroup
import com.vk.articles.preload.WebCacheProvider
import com.vk.core.extensions.set
import com.vk.discover.holders.AdsCompactHolder
import com.vk.discover.holders.ArticlesHolder
import com.vk.discover.holders.BaseDiscoverHolder
import com.vk.discover.holders.BasePostHolder
import com.vk.discover.holders.CarouselHolder
import com.vk.discover.holders.ExpertsHolder
import com.vk.discover.holders.HashTagsHolder
import com.vk.discover.holders.InfoHolder
import com.vk.discover.holders.LazyStoriesHolder
import com.vk.discover.holders.LongreadHolder
import com.vk.discover.holders.MediaHolder
import com.vk.discover.holders.PodcastHolder
import com.vk.discover.holders.PostHolder
import com.vk.discover.holders.SheetHolder
import com.vk.discover.holders.StoriesHolder
import com.vk.discover.holders.TitleHolder
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.discover.DiscoverItem.Template.*
import com.vk.libvideo.autoplay.AutoPlay
import com.vk.libvideo.autoplay.AutoPlayProvider
import com.vk.lists.SimpleAdapter
import com.vk.music.player.PlayerModel
import com.vk.navigation.ScrolledToTop
import com.vk.newsfeed.adapters.RecyclerViewObserver
import com.vtosters.lite.attachments.VideoAttachment
import com.vtosters.lite.ui.holder.RecyclerHolder
import java.lang.ref.WeakReference
import java.util.LinkedList

class DiscoverAdapter(
    private val postCallbacks: BasePostHolder.PostHolderListener,
    private val uiConfig: DiscoverUiConfig,
    private val playerModel: PlayerModel,
    private val compactMode: Boolean
) : SimpleAdapter<DiscoverItem, BaseDiscoverHolder>(), AutoPlayProvider, ScrolledToTop,
    WebCacheProvider {

    /**
     * Weak references keep this list from holding story holders alive after they are gone; cleared
     * entries are pruned in scrollToTop.
     */
    private val scrolledToTopListeners = LinkedList<WeakReference<ScrolledToTop>>()
    /**
     * Entries are only added or overwritten on bind, never removed, so a stored holder may now
     * show another item; findHolderByPosition guards against that by comparing ids.
     */
    private val holdersById = LongSparseArray<WeakReference<BaseDiscoverHolder>>()
    private var recyclerViewObserver: RecyclerViewObserver? = null

    init {
        // Stable ids come from getItemId, which is the item id, or 0 when there is no item.
        setHasStableIds(true)
    }

    override fun scrollToTop(): Boolean {
        val iterator = scrolledToTopListeners.iterator()
        while (iterator.hasNext()) {
            val value = iterator.next()
            val listener = value.get()
            // The holder was collected, so its entry is dropped through the iterator, which avoids
            // a ConcurrentModificationException while looping.
            if (listener == null) {
                iterator.remove()
                continue
            }
            listener.scrollToTop()
        }
        // Reports the scroll as handled even when no listener is left.
        return true
    }

    fun findHolderByPosition(position: Int): RecyclerHolder<DiscoverItem>? {
        val id = getItemId(position)
        val ref = holdersById[id]
        val holder = ref?.get() ?: return null
        // The weak entry may point to a holder that was rebound to a different item after it was
        // stored; a mismatched id means it no longer shows this position.
        if (holder.getHolderId() != id) return null
        return holder
    }

    fun getSpanCount(position: Int): Int {
        // Falls back to a span of 1 when the item or its layout params are missing.
        return getItem(position)?.layoutParams?.spanWidth ?: 1
    }

    fun isValidPosition(position: Int): Boolean {
        return position in 0 until itemCount
    }

    override fun getArticleUrl(position: Int): String? {
        if (!isValidPosition(position)) return null
        return getItem(position)?.article?.url
    }

    override fun getHeaderCount() = 0

    /**
     * Positions without an item all map to 0L, so they share one stable id.
     */
    override fun getItemId(position: Int) = getItem(position)?.id ?: 0L

    // The view type encodes both the template and the content type of an item.
    override fun getItemViewType(position: Int): Int {
        // With N content types, template ordinal 2 and content type ordinal 1 give 2*N+1; a
        // missing item gives 0, which decodes to the first template and first content type.
        return getItem(position)?.run {
            template.ordinal * DiscoverItem.ContentType.values().size + contentType.ordinal
        } ?: 0
    }

    override fun onViewRecycled(holder: BaseDiscoverHolder) {
        super.onViewRecycled(holder)
        recyclerViewObserver?.onViewRecycled(holder)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDiscoverHolder {
        // Reverses the packing: integer division recovers the template ordinal and the remainder
        // the content type ordinal, e.g. 2*N+1 gives template 2 and content type 1.
        val template = DiscoverItem.Template.values()[viewType / DiscoverItem.ContentType.values().size]
        val contentType = viewType % DiscoverItem.ContentType.values().size
        // The when is exhaustive over Template, so each new template constant needs its own branch
        // here.
        val holder: BaseDiscoverHolder = when(template) {
            GRID_MEDIA -> MediaHolder(parent, postCallbacks, uiConfig)
            HASHTAGS -> HashTagsHolder(parent)
            STORIES -> {
                val holder = StoriesHolder(parent, compactMode)
                scrolledToTopListeners += WeakReference(holder)
                holder
            }
            LAZY_STORIES -> {
                val holder = LazyStoriesHolder(parent, this, compactMode)
                scrolledToTopListeners += WeakReference(holder)
                holder
            }
            // Only the two post templates pass the decoded content type on to their holders.
            POST_TEXT -> PostHolder.createCompact(parent, postCallbacks, DiscoverItem.ContentType.values()[contentType], uiConfig)
            POST_MEDIA -> PostHolder.create(parent, postCallbacks, DiscoverItem.ContentType.values()[contentType], uiConfig)
            LIVE -> PostHolder.createVideo(parent, postCallbacks, uiConfig)
            TITLE -> TitleHolder(parent, compactMode)
            INFO -> InfoHolder(parent)
            ARTICLES -> ArticlesHolder(parent)
            ARTICLE -> LongreadHolder(parent)
            SHEET -> SheetHolder(parent)
            CAROUSEL -> CarouselHolder(parent, "carousel")
            GAMES_CAROUSEL -> CarouselHolder(parent, "games_carousel")
            EXPERTS -> ExpertsHolder(parent)
            PODCAST -> PodcastHolder(parent, postCallbacks, playerModel)
            ADS_COMPACT -> AdsCompactHolder(parent)
        }
        // Holders created before setRecyclerViewObserver is called are never reported to the
        // observer.
        recyclerViewObserver?.onHolderCreated(holder)
        return holder
    }

    override fun onBindViewHolder(holder: BaseDiscoverHolder, position: Int) {
        val id = getItemId(position)
        // Stored before binding, so the map always points to the most recent holder for this id
        // and replaces any older one.
        holdersById[id] = WeakReference(holder)
        holder.setHolderId(id)
        getItem(position)?.let { holder.bind(it) }
    }

    fun setRecyclerViewObserver(obs : RecyclerViewObserver) {
        recyclerViewObserver = obs
    }

    /**
     * A video attachment supplies its own autoplay object, while an attachment that itself
     * implements AutoPlay is returned as is; anything else gives null.
     */
    override fun getAutoPlay(position: Int): AutoPlay? {
        val attachedAutoPlay = when (val attach = getItem(position)?.attachment) {
            is VideoAttachment -> attach.autoPlay
            is AutoPlay -> attach
            else -> null
        }
        return attachedAutoPlay
    }

    override fun setItems(items: MutableList<DiscoverItem>) {
        // Replaces the items of the backing data set directly.
        dataSet.setItems(items)
    }

    override fun getItemTitle(position: Int): String? {
        return getItem(position)?.title
    }
}

/*
 * Drives article preloading from a RecyclerView's scrolling. The base PreloadScrollListener calls
 * preloadItemAt with positions, and their URLs are queued for disk preloading. Each time scrolling
 * goes idle, the visible item whose center is nearest the list's center is loaded into the shared
 * memory view. A weakly held provider maps positions to URLs. attachTo and detach must be paired,
 * because a count shared by all helpers decides when detach clears the whole preloader.
 */
package com.vk.articles.preload

import android.view.View
import android.view.ViewGroup
import androidx.collection.ArraySet
import androidx.recyclerview.widget.RecyclerView
import com.vk.core.util.Screen
import com.vk.core.util.showToast
import com.vk.dto.articles.Article
import com.vk.lists.PagingOnScrollListenerWrapper
import com.vk.lists.PreloadScrollListener
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class WebCacheRecyclerViewHelper(
    prefetchCount: Int,
    val queryParameters: QueryParameters = QueryParameters()
) : PreloadScrollListener(prefetchCount, null) {
    private var recyclerView: RecyclerView? = null
    private val scrollListener = PagingOnScrollListenerWrapper(this)
    private val pendingPreloads = ArrayList<Pair<Int, String>>()
    private val preloadedUrls = ArraySet<String>()
    /**
     * Weak, so the helper does not keep the provider alive; a cleared reference simply yields no
     * URLs.
     */
    private var providerRef = WeakReference<WebCacheProvider?>(null)
    private var attached = false
    /**
     * Limits the failure toast to once per helper.
     */
    private var errorShown = false

    override fun onScrollStateChanged(newState: Int) {
        super.onScrollStateChanged(newState)
        // Ignores scroll callbacks before attachTo or after detach.
        if (!attached || recyclerView == null) {
            return
        }
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Rebuilt on every idle pass as (pixel distance from list center, url) entries.
            pendingPreloads.clear()
            // Positions map to children by their offset from firstVisible; an item that throws,
            // such as one with no child at that index, is skipped.
            for (i in firstVisible..lastVisible) {
                try {
                    providerRef.get()?.getArticleUrl(i)?.let { url ->
                        preloadedUrls.add(url)
                        recyclerView?.let { rv ->
                            val childView = rv.getChildAt(i - firstVisible)
                            val distance = computeCenterDistance(rv, childView)
                            pendingPreloads.add(Pair(distance, url))
                        }
                    }
                } catch (e: Exception) {
                    // failures for a single item are ignored
                }
            }
            if (pendingPreloads.size > 0) {
                // After the ascending sort, index 0 is the item nearest the center.
                pendingPreloads.sortWith(PairIndexComparator)
                try {
                    pendingPreloads[0].second.let { url ->
                        // preload the article closest to the screen center into memory
                        val isFull = Article.isFullArticleUrl(url)
                        WebCachePreloader.preloadToMemory(
                            recyclerView!!.context,
                            url,
                            isFull,
                            !isFull,
                            queryParameters
                        )
                    }
                } catch (exc: Exception) {
                    if (!errorShown) {
                        // string resource shown once when preloading fails
                        recyclerView!!.context.showToast(2131886982, 0)
                        errorShown = true
                    }
                }
            }
        }
    }

    /**
     * Clips both views to the screen vertically and returns the gap between their midpoints. For
     * example, a list at y=100 with height 1000 on a 1000-pixel screen spans 100..1000 with center
     * 550. A child at y=900 with height 300 spans 900..1000 with center 950, giving a distance of
     * 400.
     */
    private fun computeCenterDistance(parent: ViewGroup, child: View): Int {
        val parentPosition = IntArray(2)
        parent.getLocationOnScreen(parentPosition)
        val parentTop = max(parentPosition[1], 0)
        val parentBottom = min(parentPosition[1] + parent.height, Screen.height())
        // Reuses the same array for the child's position.
        child.getLocationOnScreen(parentPosition)
        val childTop = max(parentPosition[1], 0)
        val childBottom = min(parentPosition[1] + child.height, Screen.height())
        return abs(
            (childTop + (childBottom - childTop) / 2) - (parentTop + (parentBottom - parentTop) / 2)
        )
    }

    fun attachTo(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        attached = true
        // Counted so the last detach knows to clear the preloader.
        activeHelpers++
        recyclerView.addOnScrollListener(scrollListener)
        // Runs the idle check once on a later main-thread turn, so items already on screen get a
        // memory preload without any scrolling.
        recyclerView.post {
            onScrollStateChanged(recyclerView.scrollState)
        }
    }

    fun setProvider(provider: WebCacheProvider) {
        providerRef = WeakReference(provider)
    }

    /**
     * Only queues the URL for disk preloading; enqueuePreload skips ones already pending or
     * recent.
     */
    override fun preloadItemAt(position: Int) {
        providerRef.get()?.getArticleUrl(position)?.let { url ->
            WebCachePreloader.enqueuePreload(url, queryParameters)
        }
    }

    fun detach(recyclerView: RecyclerView) {
        this.recyclerView = null
        attached = false
        activeHelpers--
        recyclerView.removeOnScrollListener(scrollListener)
        // Drops this helper's recorded URLs from the disk queue, then forgets them.
        WebCachePreloader.removeQueued(preloadedUrls)
        preloadedUrls.clear()

        // the last detached helper releases the preloader's web views
        if (activeHelpers == 0) {
            WebCachePreloader.clearAll()
        }
    }

    companion object {
        private var activeHelpers = 0
    }
}

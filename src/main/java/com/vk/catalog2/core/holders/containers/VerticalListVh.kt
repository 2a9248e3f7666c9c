/*
 * Shows catalog blocks as a vertical paginated list, with CatalogRecyclerAdapter over the base
 * class's dataSet. createView configures the RecyclerPaginatedView for linear vertical layout,
 * adds video autoplay and keyboard-hiding scroll listeners, a section decoration and a screen-time
 * tracker. It then subscribes playing-track indication and attaches the presenter. After bind,
 * removeBlock and clearItems, the position index is rebuilt from dataSet and visibility is
 * rechecked, so analytics positions follow the current list. Editor mode toggles drag reordering
 * through an ItemTouchHelper that exists only while editing, and getReorderInfos reports the
 * collected moves.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.analytics.UIBlockPositionIndex
import com.vk.catalog2.core.analytics.g.CatalogUiScreenTimeTracker
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockMusicTrack
import com.vk.catalog2.core.holders.common.CatalogBasePaginatedListVh
import com.vk.catalog2.core.presenters.CatalogPaginationListPresenter
import com.vk.catalog2.core.ui.CatalogItemTouchHelperCallback
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.catalog2.core.ui.CatalogRecyclerAimator
import com.vk.catalog2.core.util.EditorMode
import com.vk.catalog2.core.util.HideKeyboardScrollListener
import com.vk.catalog2.core.util.ReorderBlockIdInfo
import com.vk.core.ui.v.j.h.f.UiViewedTimeChecker
import com.vk.libvideo.autoplay.VideoRecyclerViewHelper
import com.vk.libvideo.autoplay.j.ScreenTopPlayStrategy
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView
import com.vk.metrics.performance.scroll.ScrollScreenType
import com.vk.music.ui.track.indication.PlayingTrackIndicationHelper

class VerticalListVh(
    configuration: CatalogConfiguration,
    paginationHelperBuilder: PaginationHelper.Builder,
    private val presenter: CatalogPaginationListPresenter<CatalogResponse<CatalogSection>>,
    params: CatalogEntryPointParams,
    private val swipeRefreshEnabled: Boolean = true,
    @LayoutRes private val layoutId: Int = LayoutIds.catalog_list_vertical
) : CatalogBasePaginatedListVh(configuration, paginationHelperBuilder, params) {

    /**
     * The lambda calls getScrollToTopStrategy each time the adapter asks, instead of capturing a
     * strategy at construction.
     */
    private val adapter: CatalogRecyclerAdapter = CatalogRecyclerAdapter(
        configuration,
        dataSet,
        params,
        scrollToTopProvider = { getScrollToTopStrategy() },
    )

    private val itemTouchCallback: CatalogItemTouchHelperCallback = configuration
        .createItemTouchHelperCallback(adapter)

    private var itemTouchHelper: ItemTouchHelper? = null

    /**
     * Maps an adapter index to a track: only UIBlockMusicTrack items yield one, every other block
     * gives null.
     */
    private val playingTrackHelper: PlayingTrackIndicationHelper<CatalogRecyclerAdapter> =
        PlayingTrackIndicationHelper(params.playerModel, adapter, { index, adapter ->
            adapter.list[index].let { item ->
                (item as? UIBlockMusicTrack)?.track
            }
        })

    /**
     * Null until createView, so the null-safe calls in onPause, onResume and release do nothing
     * before the view exists.
     */
    private var videoHelper: VideoRecyclerViewHelper? = null
    private var screenTimeTracker: UiViewedTimeChecker? = null

    /**
     * Holds absolute positions of blocks, keyed through configuration::getBlockType, and is
     * refreshed from dataSet after every list change below.
     */
    private val positionIndex: UIBlockPositionIndex =
        UIBlockPositionIndex(configuration::getBlockType)
    private val scrollScreenType: ScrollScreenType = params.scrollScreenType

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val result = inflater.inflate(layoutId, container, false)

        // The recorded index position wins over the adapter position. If the index holds a block
        // at 5 while the adapter reports 3, the result is 5. A block with no record keeps 3.
        adapter.setAbsolutePositionResolver { position, block ->
            positionIndex.findRecord(block)?.position ?: position
        }

        val listView = result.findViewById<RecyclerPaginatedView>(ViewIds.paginated_list)
        videoHelper = VideoRecyclerViewHelper(inflater.context, adapter, ScreenTopPlayStrategy(0.7f))

        // setLayoutType returns a builder, and the orientation takes effect only once build is
        // called.
        val layoutType = listView.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR)
        layoutType.setOrientation(LinearLayoutManager.VERTICAL)
        layoutType.build()

        listView.recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // Uses the recycled view pool from the entry point params, so lists built with the same
        // params can reuse each other's view holders.
        listView.recyclerView.setRecycledViewPool(getEntryPointParams().recycledViewPool)
        listView.recyclerView.itemAnimator = CatalogRecyclerAimator(false)
        listView.recyclerView.run {
            // videoHelper was assigned a few lines above, so the non-null assertion holds here.
            addOnScrollListener(videoHelper!!)
            addOnScrollListener(HideKeyboardScrollListener())
            addItemDecoration(getConfiguration().sectionDecoration)
            setHasFixedSize(true)
            (layoutManager as? LinearLayoutManager)?.recycleChildrenOnDetach = true
        }

        listView.setPaginationEnabled(true)
        listView.setSwipeRefreshEnabled(swipeRefreshEnabled)
        listView.setAdapter(adapter)

        screenTimeTracker = CatalogUiScreenTimeTracker(listView.recyclerView, positionIndex)

        // Stored before presenter.attach, because execute and release reach the list only through
        // paginatedView.
        paginatedView = listView

        // Track indication is subscribed before the presenter is attached.
        playingTrackHelper.subscribe()
        presenter.attach(this)

        videoHelper?.onViewCreated()

        return result
    }

    override fun release() {
        presenter.detach(this)
        playingTrackHelper.unsubscribe()
        // The listener is removed before release, and the field is cleared so later lifecycle
        // calls skip the helper.
        videoHelper?.let { videoHelper ->
            paginatedView?.recyclerView?.removeOnScrollListener(videoHelper)
            videoHelper.release()
            this.videoHelper = null
        }
        // Flushing on release records the screen time gathered so far.
        screenTimeTracker?.flush()
    }

    override fun bind(block: UIBlock) {
        super.bind(block)

        val blocks = dataSet.list
        positionIndex.update(blocks)

        screenTimeTracker?.checkVisibility()
    }

    override fun removeBlock(block: UIBlock) {
        super.removeBlock(block)

        val blocks = dataSet.list
        positionIndex.update(blocks)

        screenTimeTracker?.checkVisibility()
    }

    /**
     * Drops pending drag moves and the adapter's collected block ids, which are exactly the two
     * sources getReorderInfos reads.
     */
    override fun clearPending() {
        itemTouchCallback.clearPendingReorders()
        adapter.clearBlockIds()
    }

    override fun clearItems() {
        super.clearItems()

        val blocks = dataSet.list
        positionIndex.update(blocks)

        screenTimeTracker?.checkVisibility()
    }


    override fun execute(mode: EditorMode) {
        val isEditorEnabled = mode == EditorMode.EDITOR_MODE_ENABLE
        adapter.execute(mode)
        // Example: if the constructor passed swipeRefreshEnabled false, swipe refresh stays off
        // even after editing ends.
        paginatedView?.setSwipeRefreshEnabled(!isEditorEnabled && swipeRefreshEnabled) // Disable swipe refresh if editor is enabled
        itemTouchCallback.setDragEnabled(isEditorEnabled)

        // Disabling detaches any current helper and stores null. Enabling builds a new helper on
        // the list, and it stays null if createView has not yet set paginatedView.
        itemTouchHelper = if (!isEditorEnabled) {
            itemTouchHelper?.let { detachFromView(it) }
            null
        } else {
            paginatedView?.let { paginatedView ->
                ItemTouchHelper(itemTouchCallback).run {
                    attachToView(this, paginatedView)
                }
            }
        }
        // The adapter always receives the current helper, which is null whenever editing is off.
        adapter.setItemTouchHelper(itemTouchHelper)
    }

    /**
     * Drag moves come first, followed by one ReorderBlockIdInfo(id, id, 1) for each block id the
     * adapter collected.
     */
    override fun getReorderInfos(): List<ReorderBlockIdInfo> {
        val result = mutableListOf<ReorderBlockIdInfo>()
        result.addAll(itemTouchCallback.getReorderList())
        result.addAll(adapter.getBlockIds().map { id ->
            ReorderBlockIdInfo(id, id, 1)
        })
        return result
    }

    override fun createAdapter(): CatalogRecyclerAdapter = adapter

    /**
     * Pausing flushes tracked screen time, and resuming rechecks which items are visible to start
     * timing again.
     */
    override fun onPause() {
        videoHelper?.onPause()
        screenTimeTracker?.flush()
    }

    override fun onResume() {
        videoHelper?.onResume()
        screenTimeTracker?.checkVisibility()
    }

    companion object {
        /**
         * Attaches only if the inner RecyclerView exists, and returns the helper so the caller can
         * store it.
         */
        private fun attachToView(
            helper: ItemTouchHelper,
            recyclerView: RecyclerPaginatedView
        ): ItemTouchHelper {
            recyclerView.recyclerView?.let { helper.attachToRecyclerView(it) }
            return helper
        }

        /**
         * Passing null to attachToRecyclerView detaches the helper from its current RecyclerView.
         */
        private fun detachFromView(adapter: ItemTouchHelper) {
            adapter.attachToRecyclerView(null)
        }
    }
}

/*
 * Shows a UIBlockList's child blocks in a horizontal grid RecyclerView backed by a ListDataSet and
 * a CatalogRecyclerAdapter. createView builds the list and subscribes the playing-track helper,
 * and release unsubscribes it. bind replaces all items when the list's blockId changes. For a new
 * version of the same list it diffs the old and new blocks instead. Either way, it may then scroll
 * to the start, depending on the current scroll-to-top strategy.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.blocks.UIBlockMusicTrack
import com.vk.catalog2.core.holders.common.CatalogListViewHolder
import com.vk.catalog2.core.holders.common.CatalogScrollToTopStrategy
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.catalog2.core.ui.CatalogRecyclerAimator
import com.vk.catalog2.core.util.BlockListDiffCallback
import com.vk.core.ui.TabletUiHelper
import com.vk.extensions.setTagValue
import com.vk.lists.ListDataSet
import com.vk.music.ui.track.indication.PlayingTrackIndicationHelper

class GridListVh(
    private val configuration: CatalogConfiguration,
    private val spanCount: Int,
    params: CatalogEntryPointParams,
    @LayoutRes private val layoutRes: Int = LayoutIds.catalog_slider_item_view
) : CatalogListViewHolder {

    private val dataSet = ListDataSet<UIBlock>()
    /**
     * Replaceable through setScrollToTopStrategy. The adapter reads it through the lambda below
     * each time, so a new strategy applies there as well.
     */
    private var scrollToTopStrategy: CatalogScrollToTopStrategy = DefaultScrollToTopStrategy()

    private val adapter = CatalogRecyclerAdapter(
        configuration,
        dataSet,
        params
    ) { scrollToTopStrategy }
    private val trackIndicationHelper = PlayingTrackIndicationHelper(
        params.playerModel,
        adapter,
        { position: Int, adapter: CatalogRecyclerAdapter ->
            (adapter.list[position] as? UIBlockMusicTrack)?.track
        }
    )
    private lateinit var recyclerView: RecyclerView
    private var currentBlockList: UIBlockList? = null

    //region CatalogViewHolder
    override fun scrollToTop() = recyclerView.scrollToPosition(0)

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, bundle: Bundle?): View {
        return inflater.inflate(layoutRes, parent, false)
            .also { _rootView ->
                recyclerView = _rootView.findViewById<RecyclerView>(ViewIds.paginated_list).apply {
                    // Orientation 0 is horizontal, so spanCount sets the number of rows and items
                    // run sideways.
                    layoutManager = GridLayoutManager(context, spanCount, 0, false)

                    descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS

                    itemAnimator = CatalogRecyclerAimator(true)

                    addItemDecoration(configuration.bannerDecoration)

                    isNestedScrollingEnabled = false
                    setHasFixedSize(true)

                    adapter = this@GridListVh.adapter
                }
            }
            .also {
                trackIndicationHelper.subscribe()
            }
    }


    override fun release() {
        trackIndicationHelper.unsubscribe()
    }

    override fun onResume() = Unit

    override fun onPause() = Unit

    override fun bind(uiBlock: UIBlock) {
        if (uiBlock !is UIBlockList) return
        // For UI tests
        recyclerView.setTagValue(
            ViewIds.catalog_ui_test_list,
            uiBlock.blockId
        )
        // On the first bind currentBlockList is null, so null != blockId sends it to setItems.
        // Only a rebind with the same blockId takes the diff path.
        when (currentBlockList?.blockId != uiBlock.blockId) {
            true -> dataSet.setItems(uiBlock.blocks)
            false -> {
                val currentBlockList = currentBlockList
                val oldItems = currentBlockList?.blocks ?: emptyList()
                val newItems = uiBlock.blocks
                val result = DiffUtil.calculateDiff(
                    BlockListDiffCallback(
                        oldList = oldItems,
                        newList = newItems
                    )
                )
                // The adapter's data is replaced before the diff result is dispatched, so the
                // change notifications describe items it already holds.
                adapter.replaceKeepingIds(newItems)
                result.dispatchUpdatesTo(adapter)
            }
        }
        scrollIfNeeded(uiBlock)
        // Stored after the scroll check so that the next bind compares against this list.
        currentBlockList = uiBlock
    }
    //endregion

    //region CatalogListViewHolder
    override fun setScrollToTopStrategy(strategy: CatalogScrollToTopStrategy) {
        scrollToTopStrategy = strategy
    }

    /**
     * Builds a new helper on each call, so onConfigurationChanged works on a fresh instance every
     * time.
     */
    override fun getTabletUiHelper(): TabletUiHelper = TabletUiHelper(recyclerView)

    override fun onConfigurationChanged() = getTabletUiHelper().onConfigurationChanged()

    /**
     * Clears only the items; currentBlockList stays set, so a following bind with the same blockId
     * still diffs against its old blocks.
     */
    override fun reset() = dataSet.clear()
    //endregion

    fun getScrollStrategy(): CatalogScrollToTopStrategy = scrollToTopStrategy

    private fun scrollIfNeeded(block: UIBlock) {
        if (scrollToTopStrategy.shouldScrollToTop(block)) {
            scrollToTop()
        }
    }

    /**
     * Delegates to the shared default rule in CatalogScrollToTopStrategyDefaults, passing itself
     * as the strategy.
     */
    class DefaultScrollToTopStrategy : CatalogScrollToTopStrategy {
        override fun shouldScrollToTop(uiBlock: UIBlock): Boolean =
            CatalogScrollToTopStrategy.CatalogScrollToTopStrategyDefaults.shouldScrollToTop(this, uiBlock)
    }
}

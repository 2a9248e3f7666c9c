/*
 * Base holder for a catalog list that pages its content, keeping the shown blocks in a ListDataSet
 * while subclasses supply the adapter. Blocks arrive through bind or createPaginationHelper, which
 * both fill dataSet from a UIBlockList, and updateBlock, removeBlock, clearItems and reset change
 * it afterwards. The paginatedView field is state shared by scrolling, decorations, tablet
 * helpers, test ids and pagination, and createPaginationHelper needs it set before it is called.
 * Unless setScrollToTopStrategy is used, the scroll-to-top strategy never asks for a scroll.
 */
package com.vk.catalog2.core.holders.common

import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.core.ui.TabletUiHelper
import com.vk.extensions.setUiTestId
import com.vk.imageloader.VKImageLoader
import com.vk.lists.ListDataSet
import com.vk.lists.PaginationHelper
import com.vk.lists.PreloadCallback
import com.vk.lists.RecyclerPaginatedView
import com.vk.lists.buildAndAttach

abstract class CatalogBasePaginatedListVh(
    private val configuration: CatalogConfiguration,
    private val paginationHelperBuilder: PaginationHelper.Builder,
    private val entryPointParams: CatalogEntryPointParams
) : CatalogPaginatedListViewHolder {

    /**
     * Default strategy: it answers false for every block, so nothing scrolls until another
     * strategy is set.
     */
    class NoScrollToTopStrategy : CatalogScrollToTopStrategy {
        override fun shouldScrollToTop(uiBlock: UIBlock): Boolean {
            return false
        }
    }

    /**
     * Main data list
     */
    protected val dataSet = ListDataSet<UIBlock>()

    /**
     * Strategy for scrolling the list to top
     */
    private var scrollToTopStrategy: CatalogScrollToTopStrategy = NoScrollToTopStrategy()

    /**
     * Pagination view wrapper, used by pagination helper
     */
    var paginatedView: RecyclerPaginatedView? = null

    /**
     * Image preloading for upcoming blocks
     */
    private val preloadCallback = object : PreloadCallback {
        // Called by the pagination helper for indexes ahead of the visible ones; it does nothing
        // while paginatedView or its context is null.
        override fun onPreload(index: Int) {
            paginatedView?.context?.let { ctx ->
                dataSet.getItem(index).let { item ->
                    with(configuration) {
                        for (i in 0 until getBlockType(item)) {
                            VKImageLoader.prefetch(getBlockTitle(ctx, i, item))
                        }
                    }
                }
            }
        }
    }

    abstract fun createAdapter(): CatalogRecyclerAdapter

    /**
     * Open so a subclass can return a strategy of its own without going through the setter.
     */
    open fun getScrollToTopStrategy(): CatalogScrollToTopStrategy = scrollToTopStrategy

    override fun setScrollToTopStrategy(strategy: CatalogScrollToTopStrategy) {
        scrollToTopStrategy = strategy
    }

    override fun scrollToTop() {
        paginatedView?.recyclerView?.scrollToPosition(0)
    }

    open fun clearItems() {
        dataSet.clear()
    }

    /**
     * paginatedView and its recyclerView must both be set before this is called, since the value
     * is forced non-null.
     */
    override fun getTabletUiHelper() = TabletUiHelper(paginatedView?.recyclerView!!)

    protected fun getConfiguration(): CatalogConfiguration = configuration

    protected fun getEntryPointParams(): CatalogEntryPointParams = entryPointParams

    override fun createPaginationHelper(
        nextFrom: String?,
        pullToRefreshEnabled: Boolean,
        shouldPreload: Boolean,
        uiBlockList: UIBlockList?
    ): PaginationHelper {
        // A non-null list replaces the current items before paging starts; with null, dataSet
        // keeps whatever bind put there.
        uiBlockList?.let {
            dataSet.setItems(it.blocks)
        }

        // The same builder serves every call, so each call overwrites its start cursor, reload
        // flag, preload callback and preload count (configuration.maxItemCount).
        with(paginationHelperBuilder) {
            setStartFrom(nextFrom)
            setReloadOnBind(shouldPreload)
            setPreloadCallback(preloadCallback)
            setPreloadCount(configuration.maxItemCount)
        }
        // paginatedView must be assigned beforehand; both here and in buildAndAttach a null view
        // throws.
        paginatedView!!.setSwipeRefreshEnabled(pullToRefreshEnabled)

        return paginationHelperBuilder.buildAndAttach(paginatedView!!)
    }

    override fun applyDiff(diffResult: DiffUtil.DiffResult, previousList: List<UIBlock>, newList: List<UIBlock>, uiBlockList: UIBlockList?
    ) {
        val adapter = this.createAdapter()
        adapter.replaceKeepingIds(newList)
        diffResult.dispatchUpdatesTo(adapter)
    }

    override fun bind(block: UIBlock) {
        // Only list blocks change the contents; any other block is ignored.
        if (block is UIBlockList) {
            dataSet.setItems(block.blocks)
            paginatedView?.recyclerView?.let { recyclerView ->
                recyclerView.setUiTestId(ViewIds.catalog_ui_test_list, block.blockId)
            }
        }
    }

    /**
     * The blocks of a UIBlockList are taken out of dataSet.
     */
    open fun removeBlock(block: UIBlock) {
        if (block is UIBlockList) {
            // Each child block is removed from dataSet one at a time.
            block.blocks.forEach { dataSet.removeItem(it) }
        }
    }

    open fun notifyDataChanged() {
        this.createAdapter().notifyDataSetChanged()
    }

    open fun invalidateDecorations() {
        paginatedView?.recyclerView?.invalidateItemDecorations()
    }

    /**
     * The block with the same key takes the place of the one shown.
     */
    override fun updateBlock(uiBlock: UIBlock) {
        // Blocks are matched by key and only the first match is replaced; for example, a key found
        // at index 2 replaces item 2 and notifies position 2, while an unknown key changes
        // nothing.
        val index = dataSet.list.indexOfFirst { it.key == uiBlock.key }
        if (index >= 0) {
            dataSet.list[index] = uiBlock
            createAdapter().notifyItemChanged(index)
        }
    }

    override fun reset() {
        clearItems()
    }

    /**
     * A new TabletUiHelper is built on each call, and nothing happens without a recyclerView.
     */
    override fun onConfigurationChanged() {
        paginatedView?.recyclerView?.let { TabletUiHelper(it).onConfigurationChanged() }
    }
}

/*
 * Shows a catalog block list as a horizontally scrolling, paginated RecyclerView whose contents
 * come from a CatalogBlockListPresenter. The adapter, the drag callback built from it and the
 * ItemTouchHelper are created once in init. createView wires all three into the inflated view and
 * attaches the presenter, and release detaches it. Editor mode turns dragging on or off. Pending
 * reorders are kept in the touch callback and the adapter, and getReorderInfos reads them back
 * while clearPending empties them.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogBasePaginatedListVh
import com.vk.catalog2.core.presenters.CatalogBlockListPresenter
import com.vk.catalog2.core.ui.CatalogItemTouchHelperCallback
import com.vk.catalog2.core.ui.CatalogRecyclerAdapter
import com.vk.catalog2.core.ui.CatalogRecyclerAimator
import com.vk.catalog2.core.ui.decorations.CatalogRecyclerHorizontalOffsetsItemDecorator
import com.vk.catalog2.core.util.EditorMode
import com.vk.catalog2.core.util.ReorderBlockIdInfo
import com.vk.lists.AbstractPaginatedView
import com.vk.lists.PaginationHelper
import com.vk.lists.RecyclerPaginatedView

class HorizontalListVh(
        configuration: CatalogConfiguration,
        paginationHelperBuilder: PaginationHelper.Builder,
        private val presenter: CatalogBlockListPresenter,
        params: CatalogEntryPointParams,
        private val swipeRefreshEnabled: Boolean = true,
        @LayoutRes private val layoutRes: Int = LayoutIds.catalog_list_horizontal
) :
        CatalogBasePaginatedListVh(configuration, paginationHelperBuilder, params) {

    private val touchCallback: CatalogItemTouchHelperCallback
    private val itemTouchHelper: ItemTouchHelper

    private val adapter: CatalogRecyclerAdapter

    init {
        // The adapter must exist before the touch callback that wraps it, and the callback before
        // the helper. The lambda reads the scroll-to-top strategy each time it is invoked, not
        // here.
        adapter = CatalogRecyclerAdapter(configuration, dataSet, params) { getScrollToTopStrategy() }
        touchCallback = configuration.createItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(touchCallback)
    }

    private fun scrollToTopIfNeeded(block: UIBlock) {
        // Scrolls only when the strategy accepts the given block, so a diff alone does not reset
        // the scroll position.
        if (getScrollToTopStrategy().shouldScrollToTop(block)) {
            scrollToTop()
        }
    }

    /**
     * Returns the single adapter built in init rather than a new one, so the base class, the touch
     * callback and the paginated view all share the same instance.
     */
    override fun createAdapter(): CatalogRecyclerAdapter = adapter

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutRes, parent, false)

        val paginatedView = view.findViewById<RecyclerPaginatedView>(ViewIds.paginated_list)

        val paginationHelper = paginatedView.setLayoutType(AbstractPaginatedView.LayoutType.LINEAR)
        // It must be set before build(), which applies the layout settings.
        paginationHelper.setOrientation(LinearLayoutManager.HORIZONTAL)
        paginationHelper.build()

        paginatedView.recyclerView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        // The recycled view pool comes from the entry point params, so item views can be reused by
        // other lists built with the same params.
        paginatedView.recyclerView.setRecycledViewPool(getEntryPointParams().recycledViewPool)
        paginatedView.recyclerView.itemAnimator = CatalogRecyclerAimator(false)
        paginatedView.recyclerView.setHasFixedSize(true)
        // The extra decoration comes from the configuration. If it is the horizontal offsets
        // decorator, its provider lambda reads presenter.blockList when called, so it sees the
        // presenter's current list rather than a copy taken now.
        paginatedView.recyclerView.addItemDecoration(getConfiguration().extraDecoration.also { decorator ->
            (decorator as? CatalogRecyclerHorizontalOffsetsItemDecorator)?.setBlockListProvider { presenter.blockList }
        })

        // Дочерние вьюхи отдаются в пул при отсоединении ресайклера
        (paginatedView.recyclerView.layoutManager as? LinearLayoutManager)?.setRecycleChildrenOnDetach(true)

        paginatedView.setSwipeRefreshEnabled(swipeRefreshEnabled)
        // Nested scrolling is off for this horizontal list.
        paginatedView.recyclerView.isNestedScrollingEnabled = false
        paginatedView.setAdapter(adapter)
        // The adapter receives the helper before the helper is attached to the RecyclerView.
        adapter.setItemTouchHelper(itemTouchHelper)
        itemTouchHelper.attachToRecyclerView(paginatedView.recyclerView)
        presenter.attach(this)
        this.paginatedView = paginatedView

        return view
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    /**
     * Undoes the presenter.attach made in createView.
     */
    override fun release() {
        presenter.detach(this)
    }


    override fun applyDiff(diffResult: DiffUtil.DiffResult, oldBlocks: List<UIBlock>, newBlocks: List<UIBlock>, parent: UIBlockList?) {
        super.applyDiff(diffResult, oldBlocks, newBlocks, parent)
        // The scroll check only runs when a parent list is given, and it tests that parent block
        // rather than the child blocks.
        parent?.let { scrollToTopIfNeeded(it) }
    }

    /**
     * Only UIBlockList blocks reach the presenter; any other block type is ignored.
     */
    override fun bind(block: UIBlock) {
        if (block is UIBlockList) {
            presenter.bindBlockList(block)
        }
    }

    override fun execute(mode: EditorMode) {
        adapter.execute(mode)
        // Dragging is enabled only for EDITOR_MODE_ENABLE; every other mode disables it.
        touchCallback.setDragEnabled(mode == EditorMode.EDITOR_MODE_ENABLE)
    }

    override fun getReorderInfos(): List<ReorderBlockIdInfo> {
        val reorderList = mutableListOf<ReorderBlockIdInfo>()
        val drag = touchCallback.getReorderList()
        reorderList.addAll(drag)
        // Drag entries come first, then one entry per adapter block id, with that id in both of
        // the first two arguments and 1 as the third. For example, 2 pending drags and ids [a, b]
        // give 4 entries.
        reorderList.addAll(adapter.getBlockIds().map { blockId -> ReorderBlockIdInfo(blockId, blockId, 1) })
        return reorderList
    }

    /**
     * Empties both sources that getReorderInfos reads.
     */
    override fun clearPending() {
        touchCallback.clearPendingReorders()
        adapter.clearBlockIds()
    }

}

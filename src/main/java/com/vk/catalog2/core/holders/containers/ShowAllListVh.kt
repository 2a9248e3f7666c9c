/*
 * Wraps a paginated list holder with a toolbar and forwards nearly every call to the list. The
 * toolbar takes part only in createView, release, applyDiff, the one-argument bind and
 * isToolbarVisible. createView places the list's view and the toolbar inside one inflated root,
 * with the list pushed down by a fixed top margin. A whole-block bind reaches both parts, while
 * positional and ranged binds reach only the list.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.catalog2.core.holders.common.CatalogScrollToTopStrategy
import com.vk.catalog2.core.holders.headers.ToolbarVh
import com.vk.catalog2.core.util.EditorMode
import com.vk.catalog2.core.util.ReorderBlockIdInfo
import com.vk.core.ui.TabletUiHelper
import com.vk.core.util.Screen
import com.vk.lists.PaginationHelper

class ShowAllListVh(private val toolbar: ToolbarVh, private val content: CatalogPaginatedListViewHolder) :
    CatalogPaginatedListViewHolder {

    override fun reset() {
        content.reset()
    }

    override fun scrollToTop() {
        content.scrollToTop()
    }

    override fun onConfigurationChanged() {
        content.onConfigurationChanged()
    }

    override fun clearPending() {
        content.clearPending()
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is cast to ViewGroup so children can be added, and a layout whose root is not a
        // ViewGroup makes this cast throw.
        val root = inflater.inflate(LayoutIds.catalog_block_fragment, parent, false) as ViewGroup
        // The list is added before the toolbar, so the toolbar comes later in the child order; the
        // 56 dp top margin keeps the list below the toolbar area.
        root.addView(
            content.createView(inflater, root, savedInstanceState),
            CoordinatorLayout.LayoutParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT,
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            ).also { it.topMargin = Screen.dp(56) }
        )
        // No layout params are passed here, so the toolbar view gets the root's default params.
        root.addView(
            toolbar.createView(inflater, root, savedInstanceState)
        )

        return root
    }

    override fun createPaginationHelper(url: String?, refreshOnly: Boolean, ref: Boolean, container: UIBlockList?): PaginationHelper =
        content.createPaginationHelper(url, refreshOnly, ref, container)

    /**
     * The toolbar is released before the list, and both are released on every call.
     */
    override fun release() {
        toolbar.release()
        content.release()
    }

    override fun applyDiff(diff: DiffUtil.DiffResult, before: List<UIBlock>, after: List<UIBlock>, container: UIBlockList?) {
        // The toolbar is rebound from the container only when one is passed; with a null container
        // the toolbar stays as it was, while the list still applies the diff.
        container?.let { toolbar.bind(it) }
        content.applyDiff(diff, before, after, container)
    }

    /**
     * The toolbar is bound first and then the list, so both show the same block.
     */
    override fun bind(block: UIBlock) {
        toolbar.bind(block)
        content.bind(block)
    }

    /**
     * Positional and ranged binds leave the toolbar untouched.
     */
    override fun bind(block: UIBlock, blockPosition: Int) {
        content.bind(block, blockPosition)
    }

    override fun bind(block: UIBlock, rangeStart: Int, rangeEnd: Int) {
        content.bind(block, rangeStart, rangeEnd)
    }

    override fun setScrollToTopStrategy(strategy: CatalogScrollToTopStrategy) {
        content.setScrollToTopStrategy(strategy)
    }

    override fun execute(mode: EditorMode) {
        content.execute(mode)
    }

    override fun getReorderInfos(): List<ReorderBlockIdInfo> = content.getReorderInfos()

    override fun updateBlock(block: UIBlock) {
        content.updateBlock(block)
    }

    override fun getTabletUiHelper(): TabletUiHelper = content.getTabletUiHelper()
    fun isToolbarVisible(): Boolean = toolbar.handleBackPress()

    override fun onPause() = content.onPause()
    override fun onResume() = content.onResume()
}

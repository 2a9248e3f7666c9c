/*
 * Pages through one block's items; the holder must be attached before bindBlockList, which
 * otherwise does nothing. bindBlockList sets up the holder's pagination helper from the list's
 * next_from, and fetchPage asks for further pages by the bound list's block id. onNewData turns
 * each answer into blocks, appends them (or replaces them on reload) and hands the holder a diff;
 * detach drops the pending subscriptions and the helper.
 */
package com.vk.catalog2.core.presenters

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.CatalogResponseTransformer
import com.vk.catalog2.core.api.CatalogRequestFactory
import com.vk.catalog2.core.api.dto.CatalogBlock
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.catalog2.core.util.BlockListDiffCallback
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Pages through the items of one block (a horizontal list): the block bound by [bindBlockList]
 * shows its first items, and the next pages come from [requestFactory] by the block's id, each
 * turned into blocks and added after them.
 */
class CatalogBlockListPresenter(
    private val context: Context,
    private val requestFactory: CatalogRequestFactory<CatalogBlock>,
    private val transformer: CatalogResponseTransformer
) : CatalogPaginationListPresenter<CatalogResponse<CatalogBlock>>() {

    var blockList: UIBlockList? = null
        private set

    override fun attach(holder: CatalogPaginatedListViewHolder) {
        this.holder = holder
    }

    override fun detach(holder: CatalogPaginatedListViewHolder) {
        disposables.clear()
        paginationHelper?.detach()
        paginationHelper = null
        this.holder = null
    }

    /** Shows [list]; its next page starts at its next_from. */
    fun bindBlockList(list: UIBlockList) {
        val holder = holder ?: return
        // The old blocks are taken before blockList changes, so the diff runs from what the holder
        // shows now to the new list.
        val old = blockList?.blocks.orEmpty()
        blockList = list
        // The previous helper and its subscriptions are dropped, so a page that arrives late for
        // the previous list is not appended to this one.
        paginationHelper?.detach()
        disposables.clear()
        paginationHelper = holder.createPaginationHelper(list.nextFrom, false, false, null)
        // A null next_from means the block has no further pages.
        paginationHelper?.setCanLoadMore(list.nextFrom != null)
        holder.applyDiff(DiffUtil.calculateDiff(BlockListDiffCallback(old, list.blocks)), old, list.blocks, list)
    }

    override fun fetchPage(query: String?, startFrom: String?): Observable<CatalogResponse<CatalogBlock>> =
        requestFactory.load(blockList?.blockId, startFrom, paginationHelper?.pageSize)

    override fun clear() {
        blockList = null
    }

    override fun onNewData(observable: Observable<CatalogResponse<CatalogBlock>>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            val current = blockList ?: return@subscribe
            // After clear() the answer is dropped, since there is no list to add to.
            val items = transformer.transformBlock(response.catalog, response.extendedData)
            // The catalog's own next_from is used first, and the response-level one only when it
            // is null.
            val nextFrom = response.catalog.nextFrom ?: response.nextFrom
            helper.setNextFrom(nextFrom)
            helper.setCanLoadMore(nextFrom != null)
            val list = current.copy().also {
                // On reload the blocks are cleared first. For example, 20 shown plus a next page
                // of 10 gives 30, but a reload of 10 gives 10.
                if (isReload) it.blocks.clear()
                it.blocks.addAll(items)
                it.nextFrom = nextFrom
            }
            blockList = list
            // The diff goes from current's blocks to the new list's blocks.
            holder?.applyDiff(DiffUtil.calculateDiff(BlockListDiffCallback(current.blocks, list.blocks)), current.blocks, list.blocks, list)
        }, {}))
    }
}

package com.vk.catalog2.core.presenters

import androidx.recyclerview.widget.DiffUtil
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.CatalogResponseTransformer
import com.vk.catalog2.core.api.CatalogRequestFactory
import com.vk.catalog2.core.api.dto.CatalogResponse
import com.vk.catalog2.core.api.dto.CatalogSection
import com.vk.catalog2.core.blocks.UIBlockList
import com.vk.catalog2.core.events.commands.CatalogScrollToSectionCommand
import com.vk.catalog2.core.holders.common.CatalogPaginatedListViewHolder
import com.vk.catalog2.core.holders.common.CatalogScrollToTopStrategy
import com.vk.catalog2.core.util.BlockListDiffCallback
import com.vk.lists.PaginationHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Loads one section page by page through [requestFactory] (the section named by [blockList]'s id,
 * or what the factory itself names, as a search does), turns each page into blocks and hands the
 * holder the difference to what it shows. It follows the screen's commands (reload, removal,
 * replacement, edit mode) through [CatalogSectionEventConsumer]; an edit that is applied sends the
 * new order through [reorderingPresenter].
 *
 * [showLoading]: the first page is asked for as soon as the holder attaches; without it the
 * blocks of [initialList] are shown and the next page starts where it ends.
 */
class CatalogSectionPresenter(
    private val requestFactory: CatalogRequestFactory<CatalogSection>,
    private val transformer: CatalogResponseTransformer,
    private val params: CatalogEntryPointParams,
    private val reorderingPresenter: CatalogReorderingPresenter,
    private val showLoading: Boolean,
    initialList: UIBlockList?
) : CatalogPaginationListPresenter<CatalogResponse<CatalogSection>>() {

    var blockList: UIBlockList? = initialList
        private set

    /**
     * An empty id counts as none; the factory then names the section itself.
     */
    private val sectionId: String? = initialList?.blockId?.ifEmpty { null }
    private var commands: Disposable? = null

    override fun attach(holder: CatalogPaginatedListViewHolder) {
        this.holder = holder
        // Loading shows when showLoading is set or there is nothing to show. Paging starts at the
        // bound list's next_from.
        paginationHelper = holder.createPaginationHelper(blockList?.nextFrom, true, showLoading || blockList == null, blockList)
        // Any earlier subscription is disposed, so a second attach doesn't handle each command
        // twice.
        commands?.dispose()
        commands = params.commandsBus.observe().subscribe(CatalogSectionEventConsumer(this))
    }

    override fun detach(holder: CatalogPaginatedListViewHolder) {
        // Commands are ignored while detached. Pending pages are dropped too.
        commands?.dispose()
        commands = null
        disposables.clear()
        paginationHelper?.detach()
        this.holder = null
    }

    override fun fetchPage(query: String?, startFrom: String?): Observable<CatalogResponse<CatalogSection>> =
        requestFactory.load(sectionId, startFrom, paginationHelper?.pageSize)

    override fun clear() {
        blockList = null
    }

    /**
     * A first page replaces the blocks, a next one is added after them; the section's next_from
     * tells where the next page starts, and none ends the list.
     */
    override fun onNewData(observable: Observable<CatalogResponse<CatalogSection>>, isReload: Boolean, helper: PaginationHelper) {
        disposables.add(observable.observeOn(AndroidSchedulers.mainThread()).subscribe({ response ->
            val page = transformer.transformSection(response.catalog, response.extendedData)
            // The section's own next_from comes before the response's.
            val nextFrom = response.catalog.nextFrom ?: response.nextFrom
            helper.setNextFrom(nextFrom)
            helper.setCanLoadMore(nextFrom != null)
            val current = blockList
            // A reload, or a first page with nothing shown, replaces every block.
            val list = if (isReload || current == null) {
                page
            } else {
                current.copy().also {
                    it.blocks.addAll(page.blocks)
                    it.nextFrom = nextFrom
                }
            }
            applyBlockList(list)
        }, {}))
    }

    /** Shows [list] in place of the blocks shown now. */
    fun applyBlockList(list: UIBlockList) {
        // The diff is taken before blockList is replaced, against the blocks shown now.
        val old = blockList?.blocks.orEmpty()
        val diff = DiffUtil.calculateDiff(BlockListDiffCallback(old, list.blocks))
        blockList = list
        holder?.applyDiff(diff, old, list.blocks, list)
    }

    /** The blocks of [list] were changed in place: the holder shows them again. */
    fun notifyListChanged(list: UIBlockList) {
        // A copy is kept, and the holder rebinds the whole list without a diff.
        blockList = list.copy()
        holder?.bind(list)
    }

    /** Asks for the section again from its first page. */
    fun reloadSection() {
        paginationHelper?.reload()
    }

    /** Forgets the blocks, and the list stops showing them, so that the next load starts over. */
    fun reset() {
        clear()
        (holder as? com.vk.catalog2.core.holders.common.CatalogBasePaginatedListVh)?.clearItems()
        // Pages still loading are dropped, so they don't fill the list again.
        disposables.clear()
    }

    /** Loads the first page unless blocks are shown already ([force]: load anyway). */
    fun load(force: Boolean) {
        // With blocks already shown, nothing loads unless forced.
        if (force || blockList == null) reloadSection()
    }

    /** Sends the holder's pending reorders of [blockId] to the server and forgets them. */
    fun applyReorder(blockId: String) {
        val holder = holder ?: return
        val moves = holder.reorderInfos
        // With no moves nothing is sent, but the pending state is cleared either way.
        if (moves.isNotEmpty()) reorderingPresenter.reorderBlocks(blockId, moves)
        holder.clearPending()
    }

    /** Scrolling for [command]: to the block that it names. */
    fun scrollStrategy(command: CatalogScrollToSectionCommand): CatalogScrollToTopStrategy =
        CatalogScrollToTopStrategy { block -> block.blockId == command.sectionId }

    fun scrollToSection(sectionId: String, strategy: CatalogScrollToTopStrategy) {
        val holder = holder ?: return
        // The strategy is set before scrolling, so the scroll uses it.
        holder.setScrollToTopStrategy(strategy)
        holder.scrollToTop()
    }
}

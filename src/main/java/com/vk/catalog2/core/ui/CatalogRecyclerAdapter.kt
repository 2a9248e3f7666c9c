/*
 * Adapts a list of UI blocks to a RecyclerView, creating holders through the catalog configuration
 * from an integer view type that encodes each block's data type and view type. Holders for
 * draggable data types are wrapped in DraggableVh, whose touch callback starts a drag on the
 * attached ItemTouchHelper, and each bind hands the wrapper this adapter as its removal manager.
 * The adapter keeps a set of block ids marked as removed, which wrappers add to, query and
 * restore, and which callers read back or clear. Editor mode is a flag passed to every bind, and
 * switching it rebinds all rows.
 */
package com.vk.catalog2.core.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.api.dto.CatalogDataType
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogListViewHolder
import com.vk.catalog2.core.holders.common.CatalogScrollToTopStrategy
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.DraggableVh
import com.vk.catalog2.core.util.BlockIdRemoveManager
import com.vk.catalog2.core.util.CatalogProcessEditorCmd
import com.vk.catalog2.core.util.EditorMode
import com.vk.libvideo.autoplay.AutoPlay
import com.vk.libvideo.autoplay.AutoPlayInstanceHolder
import com.vk.libvideo.autoplay.AutoPlayProvider
import com.vk.lists.ListDataSet
import com.vk.lists.SimpleAdapter
import kotlin.math.abs

open class CatalogRecyclerAdapter(
    private val configuration: CatalogConfiguration,
    dataSet: ListDataSet<UIBlock>,
    private val entryPointParams: CatalogEntryPointParams,
    private val scrollToTopProvider: () -> CatalogScrollToTopStrategy
) : SimpleAdapter<UIBlock, CatalogRecyclerViewHolder>(
    dataSet
), AutoPlayProvider, CatalogProcessEditorCmd, BlockIdRemoveManager {

    /**
     * For example data ordinal 3 with view ordinal 2 encodes to 3 + 3 * 1000 = 3003, and decoding
     * takes 3003 % 1000 = 3 and 3003 / 1000 - 1 = 2; this round trip holds only while data type
     * ordinals stay below 1000.
     */
    companion object {
        // The view type packs the data type ordinal into the lower thousands and (view type ordinal + 1) above them.
        fun encodeViewType(first: CatalogDataType, second: CatalogViewType?): Int =
            if (second == null) first.ordinal
            else first.ordinal + (second.ordinal + 1) * 1000

        fun decodeViewType(code: Int): kotlin.Pair<CatalogDataType, CatalogViewType> =
            CatalogDataType.values()[code % 1000].to(CatalogViewType.values()[(code / 1000) - 1])
    }

    /**
     * Ids marked as removed through the BlockIdRemoveManager calls; being a set, repeated marks of
     * one id collapse into one.
     */
    private val selectedBlockIds: MutableSet<String> = mutableSetOf()
    /**
     * Maps an adapter position to an absolute position; by default the two are equal.
     */
    private var absolutePositionResolver: (Int, UIBlock) -> Int = { p, _ -> p }

    private var itemTouchHelper: ItemTouchHelper? = null
    private var editorEnabled: Boolean = false

    /**
     * Base links, none, action and static data types are never wrapped for dragging.
     */
    private fun isDraggableType(type: CatalogDataType): Boolean {
        return type != CatalogDataType.DATA_TYPE_BASE_LINKS
                && type != CatalogDataType.DATA_TYPE_NONE
                && type != CatalogDataType.DATA_TYPE_ACTION
                && !type.isStatic()
    }

    fun setItemTouchHelper(itemTouchHelper: ItemTouchHelper?) {
        this.itemTouchHelper = itemTouchHelper
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CatalogRecyclerViewHolder {
        val type = decodeViewType(abs(viewType))
        val dataType = type.first
        val catalogViewType = type.second

        // No block is passed yet; the holder receives its block at bind time.
        var resultViewHolder: CatalogViewHolder = configuration.createViewHolder(
            dataType,
            catalogViewType,
            null,
            entryPointParams
        )

        // A draggable type gets a new DraggableVh wrapper; otherwise the holder is used as-is and
        // still gets the drag callback if the configuration itself returned a DraggableVh.
        val draggableVh = if (isDraggableType(dataType)) {
            resultViewHolder = DraggableVh(resultViewHolder, catalogViewType.isHorizontal())
            resultViewHolder
        } else {
            resultViewHolder as? DraggableVh
        }
        val viewHolder = CatalogRecyclerViewHolder(parent, resultViewHolder)
        // The lambda reads itemTouchHelper at touch time, so a helper set after creation is still
        // used; with none set, touching does nothing.
        draggableVh?.setOnTouchCallback {
            itemTouchHelper?.startDrag(viewHolder)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: CatalogRecyclerViewHolder, position: Int) {
        val block = getItem(position)
        val absolutePosition = absolutePositionResolver(position, block)
        (holder.wrappedHolder as? CatalogListViewHolder)?.setScrollToTopStrategy(scrollToTopProvider())
        (holder.wrappedHolder as? DraggableVh)?.blockIdRemoveManager = this
        // Strategy and removal manager are assigned on every bind, so a recycled holder gets
        // current values; editorEnabled drives the holder's dragging state.
        holder.bind(block, position, absolutePosition, editorEnabled)
    }

    final override fun setHasStableIds(hasStableIds: Boolean) {
        super.setHasStableIds(hasStableIds)
    }

    override fun getItemId(position: Int): Long {
        val model = getItem(position)
        // sortOrder serves as the item id, which is why replaceKeepingIds copies it onto incoming
        // blocks whose key is already present.
        return model.sortOrder
    }

    override fun getItemViewType(position: Int): Int {
        val model = getItem(position)
        return encodeViewType(model.dataType, model.viewType)
    }

    override fun getAutoPlay(index: Int): AutoPlay? {
        // Out-of-range indices yield null instead of throwing; only blocks that provide a video
        // file are looked up in the shared autoplay holder.
        if (index < 0 || index >= dataSet.size()) return null
        val item = dataSet.list[index]
        return (item as? CatalogAutoPlayVideoProvider)?.videoFile?.let { videoFile -> AutoPlayInstanceHolder.instance[videoFile] }
    }

    override fun getBlockKeyAt(indexFrom: Int): String? {
        if (indexFrom < 0 || indexFrom >= dataSet.size()) return null
        return dataSet.list[indexFrom].key
    }

    override fun removeBlockId(id: String) {
        selectedBlockIds.add(id)
    }

    override fun execute(mode: EditorMode) {
        editorEnabled = mode == EditorMode.EDITOR_MODE_ENABLE
        // Every row rebinds so each holder sees the new editor flag.
        notifyDataSetChanged()
    }

    fun getExtraItemCount(): Int = 0

    fun getBlockIds(): List<String> {
        return selectedBlockIds.toList()
    }

    override fun restoreBlockId(id: String) {
        selectedBlockIds.remove(id)
    }

    override fun isBlockIdRemoved(id: String): Boolean {
        return id in selectedBlockIds
    }

    fun clearBlockIds() {
        selectedBlockIds.clear()
    }

    fun replaceKeepingIds(block: List<UIBlock>): Int {
        // Example: current keys {a: 5, b: 7} and incoming [b, c] give b sortOrder 7, leave c
        // unchanged and return 1.
        var keeping = 0
        // Keys are indexed from the current list before it is cleared; with duplicate keys the
        // last block wins.
        dataSet.list.associateBy { block -> block.key }.let { currentBlock ->
            block.forEach {
                val sortOrder = currentBlock[it.key]?.sortOrder
                if (sortOrder != null) {
                    keeping += 1
                    it.sortOrder = sortOrder
                }
            }
        }
        // The list is changed in place and no change notification is sent here.
        dataSet.list.clear()
        dataSet.list.addAll(block)
        return keeping
    }

    fun setAbsolutePositionResolver(resolver: (Int, UIBlock) -> Int) {
        absolutePositionResolver = resolver
    }
}

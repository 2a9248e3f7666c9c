/*
 * Lets the user drag editable catalog blocks to new places in the adapter's list once drag is
 * turned on. A drag is offered only for editable blocks whose holder is not removed. A move is
 * accepted only between blocks that share blockId, dataType and viewType and are both editable.
 * Each accepted move swaps entries in adapter.list in place, records the dragged block's latest
 * target and direction, then tells the adapter. Callers read the result through getReorderList and
 * reset it with clearPendingReorders.
 */
package com.vk.catalog2.core.ui

import android.view.HapticFeedbackConstants
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.DraggableVh
import com.vk.catalog2.core.util.ReorderBlockIdInfo
import java.util.Collections

/**
 * Callback для кастомной логики сортировки UIBlock в списке.
 */
public open class CatalogItemTouchHelperCallback(
    private val adapter: CatalogRecyclerAdapter,
    private val dragFlags: Int,
    private val swipeFlags: Int = 0,
) : ItemTouchHelper.Callback() {

    /**
     * Starts false, so getMovementFlags offers no drag until setDragEnabled(true) is called.
     */
    private var dragEnabled = false

    /**
     * Keyed by the dragged block's key, so a block keeps one entry however often it moves; entries
     * stay until clearPendingReorders.
     */
    private var reorderInfoById = mutableMapOf<String, ReorderBlockIdInfo>()

    fun clearPendingReorders() {
        reorderInfoById.clear()
    }

    /**
     * Устанавливает состояние драг-н-дроп. Можно включать или выключать
     *
     * @param isDraggable *true* включение режима драг-н-дроп, *false* отключение
     */
    fun setDragEnabled(isDraggable: Boolean) {
        dragEnabled = isDraggable
    }

    public fun getReorderList(): List<ReorderBlockIdInfo> {
        // mutableMapOf gives a LinkedHashMap, so the list follows the order in which blocks were
        // first dragged.
        val result = ArrayList<ReorderBlockIdInfo>(reorderInfoById.size)
        reorderInfoById.forEach { (_, info) ->
            result += info
        }
        return result
    }

    final override fun getMovementFlags(
        recyclerView: RecyclerView,
        holder: ViewHolder
    ): Int {
        // A position outside the list, such as NO_POSITION (-1), gives a null block that counts as
        // not editable, so no drag flags.
        val adapterPosition = holder.adapterPosition
        val uiBlock = adapter.list
            .getOrNull(adapterPosition)
        val isHiddenOrDraft = uiBlock?.isEditable ?: false
        val wrappedHolder = holder as? CatalogRecyclerViewHolder
        // A holder that is not wrapped, or whose wrapped holder is not a DraggableVh, counts as
        // not removed.
        val actionsHolder = wrappedHolder?.wrappedHolder as? DraggableVh
        val removingOrRemoved = actionsHolder?.isRemoved() ?: false
        val flags = if (dragEnabled && isHiddenOrDraft && !removingOrRemoved) {
            dragFlags
        } else {
            0
        }
        return makeMovementFlags(flags, swipeFlags)
    }

    override fun isItemViewSwipeEnabled() = false

    override fun onMove(
        recyclerView: RecyclerView,
        holder: ViewHolder,
        target: ViewHolder
    ): Boolean {
        val adapterPosition = holder.adapterPosition
        val targetAdapterPosition = target.adapterPosition

        val adapterData = adapter.list

        // Both positions must lie in [0, size); otherwise nothing is moved or recorded and false
        // is returned.
        if (isInRange(0, adapterData.size, adapterPosition) &&
            isInRange(0, adapterData.size, targetAdapterPosition)
        ) {

            val draggingBlock = adapterData[adapterPosition] as UIBlock
            val targetBlock = adapterData[targetAdapterPosition] as UIBlock

            // Dragging from 5 to 4 gives MOVE_BOTTOM_TO_TOP (-1); from 2 to 3 gives
            // MOVE_TOP_TO_BOTTOM (1).
            val moveDirection = if (adapterPosition > targetAdapterPosition) {
                MOVE_BOTTOM_TO_TOP
            } else {
                MOVE_TOP_TO_BOTTOM
            }
            if (canSwapBlocks(draggingBlock, targetBlock).not()) {
                return false
            }
            // The data is shifted before notifyItemMoved, so adapter.list already matches the rows
            // when the move is shown.
            shiftBlocks(adapterData, adapterPosition, targetAdapterPosition)
            recordReorder(draggingBlock, targetBlock, moveDirection)
            adapter.notifyItemMoved(adapterPosition, targetAdapterPosition)
            return true
        }
        return false
    }

    override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // при начале перетаскивания даём тактильный отклик
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder?.itemView?.performHapticFeedback(
                HapticFeedbackConstants.LONG_PRESS
            )
        }
    }

    override fun onSwiped(holder: ViewHolder, direction: Int) = Unit

    private fun recordReorder(draggingBlock: UIBlock, targetBlock: UIBlock, directionMove: Int) {
        val fromUniqueBlockId = draggingBlock.key
        val toUniqueBlockId = targetBlock.key

        // The first move creates the entry. Every later move keeps fromUniqueBlockId but replaces
        // target and direction, so dragging A over B and then over C leaves only A to C.
        if (reorderInfoById[fromUniqueBlockId] == null) {
            reorderInfoById[fromUniqueBlockId] = ReorderBlockIdInfo(
                fromUniqueBlockId = fromUniqueBlockId,
                toUniqueBlockId = toUniqueBlockId,
                directionMove = directionMove,
            )
        }

        val reorderInfo = reorderInfoById[fromUniqueBlockId]!!
        reorderInfoById[fromUniqueBlockId] = reorderInfo.copy(
            toUniqueBlockId = toUniqueBlockId,
            directionMove = directionMove
        )
    }

    private fun shiftBlocks(blocks: List<UIBlock>, from: Int, to: Int) {
        // Moving from 1 to 4 swaps (1,2), (2,3), (3,4); moving from 4 to 1 uses 4 downTo 2 with
        // step -1, swapping (4,3), (3,2), (2,1). Either way the block ends at the target and the
        // ones between shift by one. Collections.swap needs a list that supports set.
        val bounds = if (from < to) {
            from until to
        } else {
            from downTo to + 1
        }

        val step = if (from < to) 1 else -1
        bounds.forEach { position ->
            Collections.swap(blocks, position, position + step)
        }
    }

    private fun isInRange(start: Int, size: Int, position: Int): Boolean {
        // start is inclusive and size exclusive.
        return start <= position && size > position
    }

    private fun canSwapBlocks(first: UIBlock, second: UIBlock): Boolean {
        // All four must hold, so blocks of another section, data type or view type, or ones not
        // editable, are never crossed.
        val isSameDataType = first.dataType == second.dataType
        val isSameViewType = first.viewType == second.viewType
        val isSameId = first.blockId == second.blockId
        val bothHidden = first.isEditable && second.isEditable
        return isSameId && isSameDataType && isSameViewType && bothHidden
    }

    companion object {
        private const val MOVE_TOP_TO_BOTTOM = 1
        private const val MOVE_BOTTOM_TO_TOP = -1
    }
}

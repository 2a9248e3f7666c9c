/*
 * Wraps another catalog holder in a frame with move and remove buttons, in a horizontal or
 * vertical layout. createView inflates the frame, nests the content holder's view and wires the
 * buttons. bind passes the block on to the content holder and refreshes the buttons from
 * blockIdRemoveManager, which must be assigned before bind or a click. The remove button toggles
 * the block's key between removed and restored. onDraggableStateChanged shows the buttons and
 * blocks content touches while dragging, and video UI requests go to the content holder.
 */
package com.vk.catalog2.core.holders.common

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.util.BlockIdRemoveManager
import com.vk.catalog2.core.util.DraggableChangeStateListener
import com.vk.core.util.getTintedDrawable
import com.vk.extensions.setActive
import com.vk.extensions.setVisible
import com.vk.libvideo.VideoUI

class DraggableVh(
    private val contentHolder: CatalogViewHolder,
    private val horizontal: Boolean
) : CatalogViewHolder, View.OnClickListener, DraggableChangeStateListener, VideoUI.Provider {
    private var addIcon: Drawable? = null
    private var closeIcon: Drawable? = null

    private lateinit var contentView: View
    private lateinit var moveButton: ImageView
    private lateinit var removeButton: ImageView

    private var block: UIBlock? = null
    lateinit var blockIdRemoveManager: BlockIdRemoveManager

    private var dragging = false

    private var removed = false

    private var onTouchCallback: (() -> Unit)? = null
    /**
     * Reports only the press-down on the move button, and returns false so the event still reaches
     * the view.
     */
    private val touchListener = View.OnTouchListener { _, event ->
        val touchMode = event.actionMasked
        if (touchMode == MotionEvent.ACTION_DOWN)
            onTouchCallback?.invoke()

        false
    }

    /**
     * Returns early when no block is bound; for a removed key the button shows the add icon and
     * both content and move button are made inactive, otherwise the close icon and active views.
     */
    private fun updateButtons() {
        val key = block?.key ?: return

        removed = blockIdRemoveManager.isBlockIdRemoved(key)
        removeButton.setImageDrawable(if (removed) addIcon else closeIcon)

        val removed = removed
        contentView.setActive(!removed)
        moveButton.setActive(!removed)
    }

    override fun createView(inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        val layoutRes = if (horizontal) {
            LayoutIds.catalog_draggable_horizontal_list_layout
        } else {
            LayoutIds.catalog_draggable_vertical_list_layout
        }

        val root = inflater.inflate(layoutRes, root, false) as ViewGroup

        val style = ResourceAttrs.icon_secondary

        addIcon = inflater.context.getTintedDrawable(DrawableResources.ic_add_24, style)
        closeIcon = inflater.context.getTintedDrawable(DrawableResources.ic_close_24, style)

        moveButton = root.findViewById<ImageView>(ViewIds.iv_move).apply {
            setOnTouchListener(touchListener)
        }

        removeButton = root.findViewById<ImageView>(ViewIds.iv_close).apply {
            setOnClickListener(wrapClickListener(this@DraggableVh))
        }

        contentView = contentHolder.createView(inflater, root, savedInstanceState).apply {
            // While dragging is true, the content view consumes every touch, so its own handling
            // does not run.
            setOnTouchListener { _, _ ->
                dragging
            }
        }

        // Both layouts need a content_container view to host the wrapped view.
        root.findViewById<ViewGroup>(ViewIds.content_container).addView(contentView)

        return root
    }

    override fun release() {
        contentHolder.release()
    }

    override fun bind(block: UIBlock) {
        this.block = block

        contentHolder.bind(block)

        updateButtons()
    }

    fun setOnTouchCallback(callback: () -> Unit) {
        onTouchCallback = callback
    }

    /**
     * Only editable blocks react; other blocks keep their buttons and dragging
     * flag unchanged.
     */
    override fun onDraggableStateChanged(draggable: Boolean) {
        // A null block also fails this check, so nothing is updated before bind.
        if (block?.isEditable == true) {
            dragging = draggable
            moveButton.setVisible(draggable)
            removeButton.setVisible(draggable)
            (contentHolder as? DraggableChangeStateListener)?.onDraggableStateChanged(draggable)
        }
    }

    /**
     * Reflects the state from the last updateButtons call, not a fresh lookup.
     */
    fun isRemoved() = removed

    override fun onClick(v: View?) {
        val key = block?.key ?: return

        // Toggles the key: a removed key is restored, any other key is removed, and the buttons
        // are then refreshed.
        if (blockIdRemoveManager.isBlockIdRemoved(key)) {
            blockIdRemoveManager.restoreBlockId(key)
        } else {
            blockIdRemoveManager.removeBlockId(key)
        }

        updateButtons()
    }

    override fun getVideoUI(): VideoUI? {
        return (contentHolder as? VideoUI.Provider)?.getVideoUI()
    }
}

/*
 * Lays out the actions of a UIBlockButtons block as a single non-scrolling row of child views.
 * Each child view and holder comes from the configuration. Each child gets an equal layout weight
 * and margins chosen by its position and its action type. createView must run first: it stores the
 * container, the inflater used for children and the side padding that bind relies on. A rebuild
 * happens only when the bound block differs from the last one.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.api.dto.CatalogViewType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockButtons
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.util.Screen

class HorizontalNonScrollableListVh(
        private val configuration: CatalogConfiguration,
        private val params: CatalogEntryPointParams
) : CatalogViewHolder {

    lateinit var inflater: LayoutInflater
    private var buttons: UIBlockButtons? = null
    private var container: ViewGroup? = null
    /**
     * Starts at 16dp and is replaced in createView by the post_side_padding dimension.
     */
    private var sidePadding: Int = Screen.dp(16)

    /**
     * These actions get a left margin reduced by 6dp and a zero right margin.
     */
    private fun isSpecialAction(viewType: CatalogViewType?): Boolean {
        return viewType == CatalogViewType.SYNTHETIC_ACTION_ADD_FRIEND ||
                viewType == CatalogViewType.SYNTHETIC_ACTION_SCAN_QR ||
                viewType == CatalogViewType.SYNTHETIC_ACTION_PLAY_SHUFFLED_AUDIO_FROM_BLOCK ||
                viewType == CatalogViewType.SYNTHETIC_ACTION_PLAY_AUDIO_FROM_BLOCK
    }

    /**
     * Playback actions lose their left margin, but only when they are the only action in the row.
     */
    private fun isPlaybackAction(viewType: CatalogViewType?): Boolean {
        return viewType == CatalogViewType.SYNTHETIC_ACTION_PLAY_SHUFFLED_AUDIO_FROM_BLOCK ||
                viewType == CatalogViewType.SYNTHETIC_ACTION_PLAY_AUDIO_FROM_BLOCK ||
                viewType == CatalogViewType.SYNTHETIC_ACTION_CREATE_PLAYLIST
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_non_scrolling_horizontal_list, parent, false)
        val viewGroup = view as ViewGroup
        container = viewGroup
        // The children are inflated with this inflater, taken from the container's context rather
        // than the one passed in.
        this.inflater = LayoutInflater.from(viewGroup.context)
        sidePadding = viewGroup.context.resources.getDimensionPixelSize(DimenResources.post_side_padding)
        return view
    }

    override fun release() {

    }

    override fun bind(block: UIBlock) {

        // Comparison uses equals, so binding an equal block again keeps the existing children.
        if (block is UIBlockButtons && block != buttons) {
            buttons = block
            // If createView has not run yet, bind stops here and adds no children.
            val container = container ?: return

            // Children from the previous block are dropped before the new row is built.
            container.removeAllViews()

            val actions = block.actions

            actions.forEachIndexed { index, childBlock ->
                val viewHolder = configuration.createViewHolder(
                        childBlock.dataType,
                        childBlock.viewType,
                        block,
                        params)

                val viewType = childBlock.viewType

                val isSpecialAction = isSpecialAction(viewType)

                // For example, a row holding only SYNTHETIC_ACTION_CREATE_PLAYLIST counts as a
                // single playback action, so its left margin is 0.
                val isSinglePlayback = actions.size == 1 && isPlaybackAction(viewType)
                val specialActionAdditionalPadding = Screen.dp(6)

                val leftPadding: Int = when {
                    isSinglePlayback -> 0
                    // For example, with a 16dp side padding a special action gets 16 - 6 = 10dp on
                    // the left and 0 on the right.
                    isSpecialAction -> sidePadding - specialActionAdditionalPadding
                    else -> sidePadding
                }

                val rightPadding: Int = if (isSpecialAction) {
                    0
                } else {
                    sidePadding
                }

                val itemView = viewHolder.createView(inflater, container, null)
                val linearLayoutParams = itemView.layoutParams as LinearLayout.LayoutParams
                // The cast requires the child's layout params to be LinearLayout.LayoutParams.
                // With 3 actions, each child gets a weight of about 0.333.
                linearLayoutParams.weight = 1.0f / actions.size

                // The first child gets marginStart = left, and a lone child also gets marginEnd =
                // left. The last child gets start = right and end = left, and middle children get
                // start = right only. For example, three plain actions at 16dp give 16 | 16 | 16 +
                // 16 on the end.
                if (index == 0) {
                    linearLayoutParams.marginStart = leftPadding
                    if (actions.size == 1) {
                        linearLayoutParams.marginEnd = leftPadding
                    }
                } else if (index == actions.lastIndex) {
                    linearLayoutParams.marginStart = rightPadding
                    linearLayoutParams.marginEnd = leftPadding
                } else {
                    linearLayoutParams.marginStart = rightPadding
                }


                // Each child is added to the container before its holder is bound.
                container.addView(itemView)
                viewHolder.bind(childBlock)
            }
        }
    }

}

/*
 * Shows a divider row only while MilkshakeHelper reports enabled, checking again on every bind. An
 * optional bottom margin is applied once, at construction.
 */
package com.vk.fave.fragments.holders

import android.view.View
import android.view.ViewGroup
import com.vk.core.extensions.setBottomMargin
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.util.ResUtils
import com.vk.fave.entities.FaveEntries
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class FaveDividerHolder(
    parent: ViewGroup,
    withBottomMargin: Boolean
) : RecyclerHolder<FaveEntries>(R.layout.fave_divider_layout, parent) {

    private val dividerView: View = itemView.findViewById(R.id.v_fave_divider)

    init {
        if (withBottomMargin) {
            dividerView.setBottomMargin(ResUtils.getDimensionPixelSize(R.dimen.vk_fave_spacing_large_half))
        }
    }

    override fun onBind(item: FaveEntries?) {
        // Visibility is set on the whole row, so with the helper disabled GONE takes the row out
        // of the layout instead of leaving a blank gap.
        val isVisible = if (MilkshakeHelper.isEnabled()) View.VISIBLE else View.GONE
        itemView.visibility = isVisible
    }
}

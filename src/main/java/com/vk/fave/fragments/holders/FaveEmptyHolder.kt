/*
 * Fills an empty-state row from a FaveEmptyEntry: bottom padding, an optional title, a
 * description, an optional clear-filter view and a top divider. Views are looked up once in init,
 * and each non-null bind sets every one of them, so a recycled row carries nothing over from its
 * previous entry. A null entry leaves the views as they were.
 */
package com.vk.fave.fragments.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.extensions.setClickListenerWithViewLock
import com.vk.core.extensions.setPaddingBottom
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.fave.FaveController
import com.vk.fave.entities.FaveEmptyEntry
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class FaveEmptyHolder(
    parent: ViewGroup
) : RecyclerHolder<FaveEmptyEntry>(R.layout.fave_empty_entry, parent) {

    private val rootContainer: ViewGroup
    private val titleView: TextView
    private val descriptionView: TextView
    private val clearFilterView: TextView
    private val topDividerView: View

    init {
        rootContainer = itemView.findViewById(R.id.fl_root_container)
        val recommendationsContainer: ViewGroup = itemView.findViewById(R.id.ll_fave_empty_container)
        titleView = itemView.findViewById(R.id.tv_fave_empty_title)
        descriptionView = itemView.findViewById(R.id.tv_fave_empty_description)
        clearFilterView = itemView.findViewById(R.id.tv_clear_filter)
        topDividerView = itemView.findViewById(R.id.v_fave_empty_top_divider)
    }

    override fun onBind(item: FaveEmptyEntry?) {
        if (item != null) {
            rootContainer.setPaddingBottom(item.paddingBottom)

            // isNullOrEmpty treats a missing title and a zero-length title alike, and both hide
            // the title view.
            val hasTitle = !item.title.isNullOrEmpty()
            titleView.visibility = if (hasTitle) View.VISIBLE else View.GONE
            titleView.text = item.title
            descriptionView.text = item.description
            clearFilterView.visibility = if (item.showClearBtn) View.VISIBLE else View.GONE
            // The divider needs both the entry flag and the enabled helper, so if either is false
            // the divider is GONE.
            topDividerView.visibility = if (item.showTopDivider && MilkshakeHelper.isEnabled()) View.VISIBLE else View.GONE

            // Tapping the clear-filter view passes null to FaveController.clearTag. The listener
            // is set on each bind, even when the view is hidden.
            clearFilterView.setClickListenerWithViewLock {
                FaveController.clearTag(null)
            }
        }
    }
}

package com.vk.components.holders

import android.view.ViewGroup
import android.widget.LinearLayout
import com.vk.core.util.ToastUtils
import com.vk.lists.DefaultEmptyView
import com.vk.lists.DefaultErrorView
import com.vtosters.lite.ui.holder.RecyclerHolder

/** The placeholders of lists: an empty list and a load error with its retry button. */
class PlaceholderComponentsViewHolder(parent: ViewGroup) : RecyclerHolder<Unit>(componentsColumn(parent)) {
    init {
        val column = itemView as LinearLayout
        column.addView(DefaultEmptyView(column.context).apply { setText("Nothing here yet") })
        column.addView(DefaultErrorView(column.context).apply {
            setMessage("Could not load")
            // Shown here so that the retry listener has a button to fire on.
            setRetryBtnVisible(true)
            setRetryClickListener { ToastUtils.show("Retry") }
        })
    }
}

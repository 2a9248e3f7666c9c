package com.vk.newsfeed.holders

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vtosters.lite.ui.holder.RecyclerHolder

/**
 * A feed row of one entry, made from its layout. Its action button opens the entry's actions
 * menu through the listener that the list gives.
 */
abstract class BaseNewsEntryHolder<T : NewsEntry>(@LayoutRes layout: Int, parent: ViewGroup) : RecyclerHolder<T>(layout, parent) {
    var onActionsMenu: ((View, NewsEntry) -> Unit)? = null

    protected fun onActionClick(view: View) {
        item?.let { onActionsMenu?.invoke(view, it) }
    }
}

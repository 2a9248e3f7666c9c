package com.vk.fave.views

import android.content.Context
import android.util.AttributeSet
import com.vk.core.view.links.LinkedTextView
import com.vk.lists.DefaultListEmptyView

/**
 * The bookmarks' empty state, whose title may hold a link (to the liked posts).
 */
class FaveEmptyListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DefaultListEmptyView(context, attrs) {
    /**
     * Exposed so the screen can put a link into the empty state's title.
     */
    fun getTitleView(): LinkedTextView = titleLabel
}

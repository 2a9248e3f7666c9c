package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.vk.catalog2.core.blocks.UIBlock

/**
 * A screen whose header rows ([autoHideViews], top to bottom) scroll away as [scrolledView]'s
 * list scrolls up and come back as it scrolls down. The bound block goes to the scrolled content.
 */
class HidingToolbarVh(
    private val autoHideViews: List<CatalogViewHolder>,
    private val scrolledView: CatalogViewHolder
) : CatalogViewHolder {

    private var appBar: AppBarLayout? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = CoordinatorLayout(context)
        val bar = AppBarLayout(context)
        // The content is made first: the header rows (tabs) attach to its pager.
        val content = scrolledView.createView(inflater, root, savedInstanceState)
        autoHideViews.forEach { header ->
            val params = AppBarLayout.LayoutParams(AppBarLayout.LayoutParams.MATCH_PARENT, AppBarLayout.LayoutParams.WRAP_CONTENT)
            // SCROLL lets the row leave with the list. ENTER_ALWAYS brings it back on any downward
            // scroll, not only once the list is back at its top.
            params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
            bar.addView(header.createView(inflater, bar, savedInstanceState), params)
        }
        val contentParams = CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT)
        // ScrollingViewBehavior lays the content out below the bar and passes its nested scrolls
        // to the bar. Without it the content would sit under the header rows and nothing would
        // hide.
        contentParams.behavior = AppBarLayout.ScrollingViewBehavior()
        root.addView(bar, CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.WRAP_CONTENT))
        root.addView(content, contentParams)
        // appBar stays null until createView runs, so expandToolbar and setHidingEnabled do
        // nothing before then.
        appBar = bar
        return root
    }

    override fun bind(block: UIBlock) {
        scrolledView.bind(block)
    }

    override fun release() {
        autoHideViews.forEach { it.release() }
        scrolledView.release()
    }

    /** Shows the header rows again ([expanded]) or scrolls them away. */
    fun expandToolbar(expanded: Boolean, animate: Boolean) {
        appBar?.setExpanded(expanded, animate)
    }

    /** The activity's configuration changed: the header rows and the content that follow it hear it. */
    fun onConfigurationChanged() {
        (autoHideViews + scrolledView).forEach { (it as? OnConfigurationChangeListener)?.onConfigurationChanged() }
    }

    /**
     * Whether the header rows scroll away with the content ([enabled]) or stay; [expand] shows
     * them in full at once.
     */
    fun setHidingEnabled(enabled: Boolean, expand: Boolean) {
        val bar = appBar ?: return
        // Every child of the bar is a header row. Flags of 0 pin the row so it no longer scrolls
        // with the list.
        for (i in 0 until bar.childCount) {
            (bar.getChildAt(i).layoutParams as? AppBarLayout.LayoutParams)?.scrollFlags =
                if (enabled) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS else 0
        }
        // Shown without animation, so the rows are fully visible at once.
        if (expand) expandToolbar(true, false)
    }

    /** The screen stops: the header rows are shown in full when it comes back. */
    fun onStop() {
        expandToolbar(true, false)
    }
}

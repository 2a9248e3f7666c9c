/*
 * Keeps a view in step with the NonBouncedAppBarLayout it depends on, reading that app bar's first
 * three children as search bar, title and background filler. In Toolbar mode the child stays at
 * the top while the title is still below it, then follows the title up once it scrolls past. In
 * Tabs mode the child is resized to cover the filler plus the visible part of the search bar and
 * its bottom is lined up with the filler's bottom. Both modes write the new top into topMargin so
 * later layout passes keep the position.
 */
package com.vk.discover

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.NonBouncedAppBarLayout
import kotlin.math.max

/**
 * Moves the child along with the children of the [NonBouncedAppBarLayout] it depends on.
 * Use only with CoordinatorLayout.LayoutParams
 */
open class DiscoverCategoriesBehavior(
    private val mode: Mode,
    context: Context,
    attrs: AttributeSet
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    /**
     * Picks which of the two placements onDependentViewChanged applies.
     */
    enum class Mode {
        Toolbar,
        Tabs
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        return dependency is NonBouncedAppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        val dependencyParent = dependency as ViewGroup
        // Relies on the app bar's children being in this order; another child order would place
        // the child against the wrong views.
        val searchBar = dependencyParent.getChildAt(0)
        val title = dependencyParent.getChildAt(1)
        val backgroundFiller = dependencyParent.getChildAt(2)

        // Bottom edge of the search bar in parent coordinates, clamped to 0 once it has scrolled
        // out of view.
        val bottom = max(0, dependencyParent.top + searchBar.bottom)
        val titleTop = dependencyParent.top + title.top

        val startTabsTop = dependencyParent.top + backgroundFiller.top
        val finalTabsTop = backgroundFiller.height

        when(mode) {
            Mode.Toolbar -> {
                // Title at 40 keeps the child at 0; title at -30 moves the child to -30.
                val toolbarTop = if(titleTop > 0) 0 else titleTop
                val offset = toolbarTop - child.top
                ViewCompat.offsetTopAndBottom(child, offset)
                (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin = child.top
            }
            Mode.Tabs -> {
                val offset = child.top
                val height = finalTabsTop + bottom
                child.layoutParams.height = height
                child.measure(
                    MeasureSpec.makeMeasureSpec(child.layoutParams.width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
                )
                child.layout(child.left, child.top, child.right, child.top + finalTabsTop + bottom)
                // The new top is startTabsTop - bottom: with filler top 100, visible search bar
                // bottom 56 and filler height 48, the height is 104, the top 44 and the bottom
                // 148, the filler's bottom.
                ViewCompat.offsetTopAndBottom(child, startTabsTop - offset - bottom)
                (child.layoutParams as ViewGroup.MarginLayoutParams).topMargin = child.top
            }
        }
        return false
    }
}

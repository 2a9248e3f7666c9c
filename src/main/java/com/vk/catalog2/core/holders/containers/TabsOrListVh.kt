/*
 * Builds a catalog screen that shows a tab strip over a pager when the catalog has several
 * sections, or only an optional header when it has exactly one. createView inflates the host
 * layout and puts the switching holder's view at index 0. It then places the tab layout and header
 * inside the app bar, in an order set by headerAboveTabs, starts in the progress state and binds
 * the presenter later through post. The presenter then drives bind, setState and showError, and
 * all of them end in the switching holder. release tears down the child holders and unbinds the
 * presenter.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.google.android.material.appbar.AppBarLayout
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockCatalog
import com.vk.catalog2.core.holders.common.CatalogScrollableViewHolder
import com.vk.catalog2.core.holders.common.CatalogStatesViewHolder
import com.vk.catalog2.core.holders.common.CatalogVh
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.holders.common.ErrorStateVh
import com.vk.catalog2.core.holders.headers.ToolbarVh
import com.vk.catalog2.core.presenters.CatalogCatalogPresenter
import com.vk.core.view.AppBarShadowView
import com.vk.core.view.VKTabLayout
import com.vk.extensions.isVisible
import com.vk.extensions.show

class TabsOrListVh(
    configuration: CatalogConfiguration,
    params: CatalogEntryPointParams,
    private val headerHolder: CatalogViewHolder?,
    @LayoutRes private val layoutRes: Int = LayoutIds.catalog_media_layout,
    @LayoutRes private val layoutResOverride: Int? = null,
    private val headerAboveTabs: Boolean = false
) : CatalogVh, CatalogScrollableViewHolder, CatalogStatesViewHolder {

    private val viewPagerVh = ViewPagerVh(configuration, params)
    /**
     * A non-null layoutResOverride is passed on as the tab layout's own layout; otherwise
     * TabLayoutVh uses its default.
     */
    private val tabLayoutVh = if (layoutResOverride == null) TabLayoutVh(viewPagerVh)
    else TabLayoutVh(viewPagerVh, layoutResOverride)
    private val presenter = CatalogCatalogPresenter(configuration, params.commandsBus, null)

    /**
     * The error view's retry action calls presenter.refresh, so a failed load can be retried from
     * the error screen.
     */
    private val errorVh: ErrorStateVh =
        ErrorStateVh(this) { presenter.refresh() }

    private val switchVh = SwitchCatalogVh(
        viewPagerVh,
        errorVh = errorVh,
        layoutId = LayoutIds.catalog_frame_layout_with_scrolling
    )

    private var headerView: View? = null
    /**
     * Assigned only in createView, so bind must not run before createView or the lateinit access
     * throws.
     */
    lateinit var tabsView: VKTabLayout

    override fun getState(): CatalogVhState = switchVh.state

    override fun scrollToTop() {
        viewPagerVh.scrollToTop()
    }

    override fun release() {
        tabLayoutVh.release()
        switchVh.release()
        headerHolder?.release()
        presenter.unbind()
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
        val result = inflater.inflate(layoutRes, container, false)
        (result as ViewGroup).run {
            // Index 0 makes the switching content the first child, drawn beneath the children that
            // follow it in the host layout.
            addView(switchVh.createView(inflater, result, savedInstanceState), 0)

            val bar = findViewById<AppBarLayout>(ViewIds.vk_app_bar)
            tabsView = tabLayoutVh.createView(inflater, bar, savedInstanceState) as VKTabLayout
            headerView = headerHolder?.createView(inflater, bar, savedInstanceState)

            val shadowView = findViewById<AppBarShadowView>(ViewIds.shadow_view)
            // Without a header holder the app bar shadow view is taken out of the layout.
            if (headerHolder == null) {
                removeView(shadowView)
            }

            if (headerAboveTabs) {
                if (headerView != null) bar.addView(headerView)
                bar.addView(tabsView)
            } else {
                bar.addView(tabsView)
                if (headerView != null) bar.addView(headerView)
            }

            // Stays in progress until the presenter delivers content or an error.
            switchVh.setState(ProgressCatalogVhState)

            // Posting defers presenter binding until after createView has returned, when tabsView
            // and headerView are already set for the presenter's callbacks.
            post {
                presenter.bind(this@TabsOrListVh)
            }
        }
        return result
    }

    override fun bind(block: UIBlock) {
        if (block !is UIBlockCatalog) return

        // With 3 sections, tabs are shown and the header only if headerAboveTabs. With 1 section,
        // tabs are hidden and the header is shown and bound to that section. With 0, visibility is
        // left as it was, but switchVh is still bound.
        if (block.blocks.size > 1) {
            headerView?.show(headerAboveTabs)
            tabsView.show(true)
            tabLayoutVh.bind(block)
        } else if (block.blocks.size == 1) {
            headerView?.show(true)
            tabsView.show(false)
            headerHolder?.bind(block.blocks.first())
        }

        switchVh.bind(block)
    }

    override fun setState(state: CatalogVhState) {
        switchVh.setState(state)
    }

    override fun showError(error: Throwable) {
        setState(ErrorCatalogVhState(error))
    }

    override fun onSwitchToSection(title: String) {
        viewPagerVh.onSwitchToSection(title)
    }

    /**
     * Returns true only when the header is visible, is a ToolbarVh and its handleBackPress returns
     * true. Calling it runs handleBackPress, so it is more than a visibility check.
     */
    fun isToolbarVisible(): Boolean {
        if (headerView?.isVisible() == true) {
            return (headerHolder as? ToolbarVh)?.handleBackPress() == true
        }
        return false
    }

    fun onPause() {
        viewPagerVh.onPause()
    }

    fun onResume() {
        viewPagerVh.onResume()
    }
}

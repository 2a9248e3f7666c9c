/*
 * Builds the phone artist-page header: an AppBarLayout whose CollapsingToolbarLayout holds the
 * artist info view and the toolbar view, both created by the holders passed in. As the app bar
 * scrolls, an offset listener turns the offset into a progress value that fades the toolbar icons
 * and the artist content, and decides whether the status bar should be light. bind, release and
 * applyTheme pass the work on to the two child holders, and bind also sets the collapsing title
 * and its bottom margin. isCollapsed is shared between the scroll listener and onResume so the
 * status bar style can be applied again on resume. createView must run first, because
 * collapsingToolbar stays null until then.
 */
package com.vk.catalog2.core.holders.music.artist

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockMusicArtist
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.util.ThreadUtils
import com.vk.core.ui.Font
import com.vk.core.ui.themes.MilkshakeHelper
import com.vk.core.ui.themes.Themable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.getActivity
import com.vk.core.util.resolveColorAttr
import com.vk.core.util.getDimenPx
import com.vk.extensions.setLightStatusBar

class MusicArtistPhoneHeaderVh(private val artistInfo: ArtistInfoVh, private val toolbar: MusicArtistToolbarVh) :
    CatalogViewHolder, Themable {

    private var collapsingToolbar: CollapsingToolbarLayout? = null
    /**
     * Starts as true, so onResume asks for a non-light status bar until a scroll changes the
     * state.
     */
    private var isCollapsed = true

    override fun createView(layoutInflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        val headerView = layoutInflater.inflate(LayoutIds.catalog_artist_header, root, false)
        headerView as AppBarLayout

        val collapsingLayout = headerView.findViewById<CollapsingToolbarLayout>(ViewIds.collapsing_layout)
        // With the milkshake theme the collapsed title follows the themed header text color,
        // otherwise it is white.
        val collapsedTitleColor = when {
            MilkshakeHelper.isMilkshakeEnabled() -> headerView.context.resolveColorAttr(ResourceAttrs.header_text)
            else -> Color.WHITE
        }
        collapsingLayout.setScrimAnimationDuration(300L)
        collapsingLayout.setExpandedTitleTypeface(Font.Medium.typeface)
        collapsingLayout.setCollapsedTitleTypeface(Font.Medium.typeface)
        collapsingLayout.setCollapsedTitleTextColor(collapsedTitleColor)
        // Info goes at index 0 and the toolbar at index 1, so the toolbar is drawn above the
        // artist content.
        collapsingLayout.addView(artistInfo.createView(layoutInflater, collapsingLayout, savedInstanceState), 0)
        collapsingLayout.addView(toolbar.createView(layoutInflater, collapsingLayout, savedInstanceState), 1)
        this.collapsingToolbar = collapsingLayout

        headerView.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                collapsingToolbar?.run {
                    // Returning here avoids a division by zero in the progress calculation when
                    // the header cannot scroll.
                    if (layout.totalScrollRange == 0) return

                    // Height the collapsing layout keeps when fully collapsed.
                    val contentMinHeight = height - layout.totalScrollRange
                    // The scrim trigger is measured from the layout's bottom, and subtracting the
                    // minimum height turns it into remaining scroll distance. Example: height 600
                    // and range 400 give a minimum of 200, and a trigger of 300 gives 100, so an
                    // offset of -350 leaves 50, which counts as collapsed.
                    val collapseStartOffset = scrimVisibleHeightTrigger - contentMinHeight
                    // verticalOffset runs from 0 (expanded) down to -totalScrollRange, so the sum
                    // is the remaining scrollable height; below the trigger distance counts as
                    // collapsed.
                    val statusBarCollapsed = verticalOffset + layout.totalScrollRange < collapseStartOffset

                    applyStatusBarStyle(headerView, statusBarCollapsed)
                    // The progress goes from 1 when expanded to 0 when collapsed. For example, an
                    // offset of -100 with a range of 400 gives 0.75.
                    val progress = verticalOffset.toFloat() / layout.totalScrollRange + 1f
                    toolbar.setIconAlpha(progress)
                    artistInfo.setContentAlpha(progress)
                }
            }
        })

        return headerView
    }

    override fun release() {
        toolbar.release()
        artistInfo.release()
    }

    override fun bind(block: UIBlock) {
        // Other block types are ignored, and the child holders are not bound either.
        if (block !is UIBlockMusicArtist) return

        val artist = block.artist
        artistInfo.bind(block)
        toolbar.bind(block)

        collapsingToolbar?.run {
            // Names are joined with ", ", and a null name becomes empty. A null genre list, or one
            // whose names are all null or empty, selects the no-genre margin.
            val genre = artist.allGenres?.joinToString { it.name.orEmpty() } ?: ""
            val bottomMarginRes = if (genre.isEmpty()) {
                DimenResources.music_artist_header_bottom_margin_genre_no
            } else {
                DimenResources.music_artist_header_bottom_margin_genre
            }
            setExpandedTitleMarginBottom(context.getDimenPx(bottomMarginRes))
            title = artist.name
        }
    }

    override fun applyTheme() {
        toolbar.applyTheme()
        collapsingToolbar?.run {
            setCollapsedTitleTextColor(context.resolveColorAttr(ResourceAttrs.header_text))
        }
    }

    fun onResume() {
        // Applies the style again from the last recorded isCollapsed. Nothing happens if the view
        // was never created or its context has no activity.
        ThreadUtils.runOnUiThread {
            collapsingToolbar?.context?.getActivity()?.apply {
                setLightStatusBar(window.decorView, !isCollapsed)
            }
        }
    }

    /**
     * Acts only in day mode with the milkshake theme, and only when the state flips, so the window
     * is not updated on every scroll frame. The posted block reads the field when it runs, so the
     * latest state wins.
     */
    private fun applyStatusBarStyle(headerView: AppBarLayout, isCollapsed: Boolean) {
        if (!VKThemeHelper.isNightMode() && MilkshakeHelper.isMilkshakeEnabled()) {
            if (this.isCollapsed != isCollapsed) {
                this.isCollapsed = isCollapsed
                headerView.post {
                    headerView.context?.getActivity()?.apply {
                        setLightStatusBar(window.decorView, !this@MusicArtistPhoneHeaderVh.isCollapsed)
                    }
                }
            }
        }
    }

}

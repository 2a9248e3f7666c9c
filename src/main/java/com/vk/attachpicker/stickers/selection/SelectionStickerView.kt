package com.vk.attachpicker.stickers.selection

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vk.attachpicker.stickers.StickersRecyclerView
import com.vk.attachpicker.stickers.selection.f.EmojiAdapter
import com.vk.attachpicker.stickers.selection.f.MaskAdapter
import com.vk.attachpicker.stickers.selection.providers.SelectionStickerDataProviders
import com.vk.attachpicker.stickers.selection.views.SelectionTabView
import com.vk.core.util.Screen
import com.vk.core.view.search.AnimStartSearchView
import com.vk.attachpicker.stickers.selection.f.SearchAdapter
import com.vk.attachpicker.stickers.selection.gfycat.GfycatUtils
import com.vk.dto.stories.model.StickerType
import com.vtosters.lite.R

/**
 * The sticker panel over the editor: the search field, a row of tabs with the close button, and
 * the tab shown: the editor's stickers (with the story's clickable stickers above them when the
 * screen permits any), the emoji and, opened from a story, the trending GIFs.
 */
class SelectionStickerView(
    context: Context,
    val openFrom: OpenFrom,
    private val dark: Boolean,
    val listener: SelectionStickerCallbacks
) : FrameLayout(context) {

    enum class OpenFrom { EDIT, STORY }

    /** The story's clickable sticker kinds that this panel may offer (none in the photo editor). */
    var permittedStickers: Set<StickerType> = emptySet()
        private set

    /** The hashtag the story's hashtag sticker shows when the panel opens (none: its own text). */
    var preloadedHashtag: String? = null

    /** The style the time sticker is offered in. */
    var timeStyle: Int = 0

    /** The panel's sheet; the search expands it. */
    val behavior = BottomSheetBehavior<View>()

    val tabsContainer: LinearLayout
    val contentView: FrameLayout
    private val addListener = SelectionStickerAddListener(listener)
    private val tabs = ArrayList<TextView>()
    private val pages = ArrayList<View>()
    val searchDelegate = SelectionStickerSearchDelegate(this)

    init {
        // Both colours keep alpha 0xF0 (about 94% opaque), so the editor shows faintly behind.
        setBackgroundColor(if (dark) 0xF0000000.toInt() else 0xF0202020.toInt())
        // Taking clicks keeps touches on the panel from reaching the editor underneath.
        isClickable = true
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        val searchPanel = AnimStartSearchView(context)
        searchPanel.id = R.id.search_panel
        // The search expands from the panel's height at the time of the tap.
        searchPanel.setExpandAction { searchDelegate.enterSearch(height) }
        column.addView(searchPanel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        tabsContainer = LinearLayout(context)
        tabsContainer.gravity = Gravity.CENTER_VERTICAL
        column.addView(tabsContainer, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val frame = FrameLayout(context)
        contentView = FrameLayout(context)
        frame.addView(contentView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val results = StickersRecyclerView(context)
        results.id = R.id.search_recycler
        // The results sit over the tab pages in the same frame and start hidden.
        results.visibility = View.GONE
        frame.addView(results, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        val placeholder = TextView(context)
        placeholder.id = R.id.search_placeholder
        placeholder.setText(R.string.selection_search_nothing_found)
        placeholder.setTextColor(Color.LTGRAY)
        placeholder.gravity = Gravity.CENTER_HORIZONTAL
        placeholder.visibility = View.GONE
        frame.addView(placeholder, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Zero height with weight 1: the frame takes all the height left under the search field
        // and the tab row.
        column.addView(frame, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        addView(column, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        addTab(R.string.selection_tab_stickers, SelectionTabView(this, MaskAdapter(this, addListener),
            SelectionStickerDataProviders.createMaskDataProvider(this)))
        val emoji = StickersRecyclerView(context)
        prepareStickerRecyclerView(emoji)
        emoji.adapter = EmojiAdapter(addListener)
        addTab(R.string.emoji_sticker, emoji)
        // The GIF tab exists only for a story, so tab indices after the emoji tab differ between
        // the two modes.
        if (openFrom == OpenFrom.STORY) {
            addTab(R.string.selection_tab_gif, SelectionTabView(this, SearchAdapter(listener, openFrom, null),
                { GfycatUtils.loadTopGifs().map<List<Any>> { it } }))
        }
        // The close button is not added to tabs, so selectTab never marks it and tab indices still
        // match page indices.
        addTabButton(R.string.close) { listener.close() }
        // Every page is visible when added; this hides all but the first.
        selectTab(0)
        // The search field finds stickers by their words and, opened from a story, GIFs too.
        searchDelegate.initSearchViews()
        searchDelegate.setGifSearchEnabled(openFrom == OpenFrom.STORY)
        searchDelegate.subscribeSearch()
    }

    private fun addTab(title: Int, page: View) {
        // Taken before the add, so it is the page's place in both pages and tabs.
        val index = pages.size
        pages.add(page)
        contentView.addView(page, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        tabs.add(addTabButton(title) { selectTab(index) })
    }

    private fun addTabButton(title: Int, action: () -> Unit): TextView {
        val button = TextView(context)
        button.setText(title)
        button.setTextColor(Color.WHITE)
        button.setPadding(Screen.dp(16), Screen.dp(12), Screen.dp(16), Screen.dp(12))
        button.setOnClickListener { action() }
        tabsContainer.addView(button)
        return button
    }

    /** Shows the tab's page; the chosen tab's title is marked with its background. */
    fun selectTab(index: Int) {
        // An index out of range hides every page and marks no tab.
        pages.forEachIndexed { i, page -> page.visibility = if (i == index) View.VISIBLE else View.GONE }
        // 0x40FFFFFF is white at alpha 0x40, about 25%.
        tabs.forEachIndexed { i, tab -> tab.setBackgroundColor(if (i == index) 0x40FFFFFF else Color.TRANSPARENT) }
    }

    fun setTopPadding(top: Int) {
        // Only the top changes; the other paddings are kept.
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }

    fun setPermittedClickableStickers(permitted: Set<StickerType>) {
        // The property's setter is private, so this is the only way to change it from outside.
        permittedStickers = permitted
    }

    fun createLayoutManager(recyclerView: RecyclerView? = null): GridLayoutManager {
        // With COLUMNS 4, a cell of span 1 takes a quarter of the row.
        val layoutManager = GridLayoutManager(context, COLUMNS)
        recyclerView?.layoutManager = layoutManager
        return layoutManager
    }

    /** Gives the list its grid and returns the grid's layout manager. */
    fun prepareStickerRecyclerView(recyclerView: RecyclerView): LinearLayoutManager {
        val layoutManager = createLayoutManager(recyclerView)
        // Side and bottom padding of 8dp; with clipToPadding off, items scroll through the padding
        // instead of being cut at it.
        recyclerView.setPadding(Screen.dp(8), 0, Screen.dp(8), Screen.dp(8))
        recyclerView.clipToPadding = false
        return layoutManager
    }

    /** Back to the first tab, out of the search. */
    fun reset() {
        selectTab(0)
        // Both search calls are made so that the search is left and its views are closed.
        searchDelegate.onClose()
        searchDelegate.onSearchClosed()
    }

    /** Each tab loaded its items when it was made; nothing to ask again. */
    fun onShown() {
    }

    fun hide() {
        // Fades over 200 ms, then GONE. The alpha stays 0, so showing the panel again needs the
        // alpha set back as well.
        animate().alpha(0f).setDuration(200).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                visibility = View.GONE
            }
        }).start()
    }

    private companion object {
        /**
         * The grid of every tab made by createLayoutManager has 4 columns.
         */
        const val COLUMNS = 4
    }
}

/*
 * Shows a discover row of stories that loads its data on first bind. The item view is a
 * FrameLayout that stacks three children: the inner stories block, a view painting rounded
 * placeholder blocks, and a retry placeholder. Binding shows exactly one of them by visibility. An
 * item without stories shows the blocks and requests them at most once at a time across all
 * holders. On success the stories are stored on the item and the adapter is notified, so the next
 * bind shows the real list. Stories listener and event callbacks go straight to the inner block
 * holder.
 */
package com.vk.discover.holders

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.vk.api.stories.StoriesGetDiscover
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.discover.DiscoverAdapter
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.log.L
import com.vk.navigation.ScrolledToTop
import com.vk.newsfeed.StoriesBlocksEventController
import com.vk.stories.StoriesController
import com.vk.stories.holders.StoriesBlockHolder
import com.vk.stories.holders.StoriesItemHolderListener
import com.vtosters.lite.R
import io.reactivex.functions.Consumer
import me.grishka.appkit.utils.V

class LazyStoriesHolder(parent: ViewGroup, val adapter: DiscoverAdapter, private val fullWidth: Boolean) : BaseDiscoverHolder(FrameLayout(parent.context), parent), StoriesItemHolderListener, ScrolledToTop, View.OnClickListener, StoriesBlocksEventController.Listener {

    /**
     * These lazy sizes are first read in the init block, which builds the block rectangles and the
     * minimum height from them.
     */
    private val widthLazy by lazy { resources.getDimensionPixelSize(R.dimen.discover_stories_item_width).toFloat() }
    private val heightLazy by lazy { resources.getDimensionPixelSize(R.dimen.discover_stories_item_height).toFloat() }
    private val paddingSideLazy by lazy { V.dp(2f).toFloat() }
    private val paddingBottomLazy by lazy { V.dp(4f).toFloat() }
    private val blockPaddingLazy by lazy { V.dp(6f).toFloat() }
    private val cornersLazy by lazy { V.dp(2f).toFloat() }
    /**
     * This count sizes blockRects and bounds the loop that fills it.
     */
    private val blockCount = 10

    private val isTablet = Screen.isTablet(parent.context)
    private val storiesHolder = StoriesBlockHolder.create(parent, this, "discover_full")
    /**
     * The layer puts the theme background color under a separator drawable recolored to the header
     * color. It is used only for styled items on phones that are not full width.
     */
    private val selectedBackground = LayerDrawable(arrayOf<Drawable>(
            ColorDrawable(VKThemeHelper.resolveColor(R.attr.vk_ui_background)),
            RecoloredDrawable(
                parent.context.getDrawable(R.drawable.vk_auth_separator),
                VKThemeHelper.resolveColor(R.attr.vk_ui_header_general))
    ))
    private val defaultBackground = ColorDrawable(Color.TRANSPARENT)
    private val backgroundView = View(parent.context)
    /**
     * Tapping retry calls rebind().
     */
    private val placeholderView = run {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_discover_stories_placeholder, parent, false)
        view.findViewById<View>(R.id.tv_retry).setOnClickListener { rebind() }
        view
    }

    // Placeholder blocks drawn while the stories are loading
    private val blockRects = Array<RectF?>(blockCount) { null }

    // Item this holder is currently bound to
    private var boundItem: DiscoverItem? = null

    /**
     * Always reports the scroll as handled after moving the inner list to its start.
     */
    override fun scrollToTop(): Boolean {
        storiesHolder.scrollToStart()
        return true
    }

    override fun onBind(item: DiscoverItem) {
        // Kept so the error callback can tell whether this holder still shows the item that
        // failed.
        boundItem = item
        if (item.stories == null) {
            backgroundView.visibility = View.VISIBLE
            placeholderView.visibility = View.GONE
            storiesHolder.itemView.visibility = View.GONE

            // Binding an empty list keeps stories from a previously bound item from showing while
            // this one loads.
            storiesHolder.bindItem(arrayListOf<StoriesContainer>())
            storiesHolder.scrollToStart()

            // loadingItems is shared through the companion object, so a second holder binding the
            // same item while its request runs does not start another request.
            if (!loadingItems.contains(item)) {
                loadingItems.add(item)
                StoriesGetDiscover(item.discoverId).toUiObservable()
                        .subscribe(Consumer { response ->
                            loadingItems.remove(item)
                            // The stories live on the item, so the success path needs no boundItem
                            // check. Whichever holder then binds this item takes the else branch.
                            item.stories = response.stories
                            adapter.notifyDataSetChanged()
                        }, Consumer { throwable ->
                            if (boundItem === item) {
                                backgroundView.visibility = View.GONE
                                placeholderView.visibility = View.VISIBLE
                                storiesHolder.itemView.visibility = View.GONE
                            }

                            // Removing the item on failure lets a later bind or retry request it
                            // again.
                            loadingItems.remove(item)
                            L.error(throwable)
                        })
            }

        } else {
            backgroundView.visibility = View.GONE
            placeholderView.visibility = View.GONE
            storiesHolder.itemView.visibility = View.VISIBLE

            storiesHolder.bindItem(item.stories)
            storiesHolder.scrollToStart()
        }

        // A tablet or a full-width row always gets the transparent background.
        itemView.background = if (item.style.hasBackground && !isTablet && !fullWidth) {
            selectedBackground
        } else {
            defaultBackground
        }
    }

    override fun onClick(view: View) {

    }

    override fun onStoriesContainerClick(stories: StoriesContainer) {
        BaseDiscoverHolder.openItem(stories.trackCode)
    }

    /**
     * These update and event callbacks pass through to the inner stories block unchanged.
     */
    override fun updateStories(stories: ArrayList<StoriesContainer>) {
        storiesHolder.updateStories(stories)
    }

    override fun updateStoryEntries(storyEntries: List<StoryEntry>) {
        storiesHolder.updateStoryEntries(storyEntries)
    }

    override fun updateStory(storyEntry: StoryEntry) {
        storiesHolder.updateStory(storyEntry)
    }

    override fun onStoriesEvent(event: StoriesController.StoriesEvent) {
        storiesHolder.onStoriesEvent(event)
    }

    /**
     * Draws each non-null rectangle in the holder's blockRects with the holder's corner radius. It
     * reads those fields at draw time, so it must belong to the holder whose rectangles it paints.
     */
    class BlocksBackgroundDrawable(context: Context, private val holder: LazyStoriesHolder) : Drawable() {

        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = ContextCompat.getColor(context, R.color.stories_placeholder_block_item)
        }

        override fun draw(canvas: Canvas) {
            holder.blockRects.forEach { rectF ->
                rectF?.let {
                    canvas.drawRoundRect(it, holder.cornersLazy, holder.cornersLazy, paint)
                }
            }
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
        }

        override fun getOpacity(): Int {
            return PixelFormat.TRANSPARENT
        }
    }

    /**
     * This init block runs after all property initializers above it, so blockRects, backgroundView
     * and placeholderView already exist here.
     */
    init {
        val blocksBackground = BlocksBackgroundDrawable(parent.context, this)
        for (i in 0 until blockCount) {
            // Take W = 100, H = 150, side padding 2, block padding 6 and bottom padding 4. Block 0
            // then spans x 8..104 and block 1 spans x 108..204, each from y 0 to 146, leaving a
            // gap of 4 between blocks.
            blockRects[i] = RectF(blockPaddingLazy + i * widthLazy + paddingSideLazy, 0f, (i + 1) * widthLazy + paddingSideLazy * 2, heightLazy - paddingBottomLazy)
        }

        backgroundView.background = blocksBackground
        // The same minimum height goes on both placeholder views and the frame, so the row keeps
        // its height while the stories block is GONE.
        val minHeight = (heightLazy + paddingBottomLazy).toInt()
        placeholderView.minimumHeight = minHeight
        backgroundView.minimumHeight = minHeight

        (itemView as FrameLayout).apply {
            // Later children draw on top, so the retry placeholder sits above the blocks, which
            // sit above the stories.
            addView(storiesHolder.itemView)
            addView(backgroundView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            addView(placeholderView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            minimumHeight = minHeight
        }
    }

    /**
     * Entries rely on DiscoverItem's equality and hashing, and every instance of this holder
     * shares the set.
     */
    companion object {
        // Items whose stories are currently being requested
        private val loadingItems = HashSet<DiscoverItem>()
    }
}

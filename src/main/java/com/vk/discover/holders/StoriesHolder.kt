/*
 * Hosts a stories block inside a plain FrameLayout so the discover list can show stories. It
 * forwards story updates, events and scroll-to-top requests to that block. onBind hands the block
 * the item's stories and picks the container background, and container clicks are reported to the
 * base holder by track code.
 */
package com.vk.discover.holders

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.vk.core.drawable.RecoloredDrawable
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.core.util.Screen
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.stories.model.StoriesContainer
import com.vk.dto.stories.model.StoryEntry
import com.vk.navigation.ScrolledToTop
import com.vk.newsfeed.StoriesBlocksEventController
import com.vk.stories.StoriesController
import com.vk.stories.holders.StoriesBlockHolder
import com.vk.stories.holders.StoriesItemHolderListener
import com.vtosters.lite.R

class StoriesHolder(
    group: ViewGroup,
    private val compact: Boolean
) : BaseDiscoverHolder(FrameLayout(group.context), group),
    StoriesItemHolderListener,
    ScrolledToTop,
    StoriesBlocksEventController.Listener {

    private val isTablet = Screen.isTablet(group.context)
    /**
     * The block gets this holder as its listener and the discover ref.
     */
    private val storiesBlock = StoriesBlockHolder.create(group, this, "discover")
    /**
     * The header background is the placeholder color layered under the community shadow shape,
     * recolored with the overlay color.
     */
    private val storiesBackground = LayerDrawable(arrayOf<Drawable>(
        ColorDrawable(VKThemeHelper.resolveColor(R.attr.header_placeholder)),
        RecoloredDrawable(
            ContextCompat.getDrawable(group.context, R.drawable.community_shadow_shape),
            VKThemeHelper.resolveColor(R.attr.header_parallax_overlay)
        )
    ))
    private val emptyBackground = ColorDrawable(Color.TRANSPARENT)

    init {
        (itemView as FrameLayout).addView(storiesBlock.itemView)
    }

    /**
     * Always reports true after moving the block back to its start.
     */
    override fun scrollToTop(): Boolean {
        storiesBlock.scrollToStart()
        return true
    }

    override fun onBind(item: DiscoverItem) {
        storiesBlock.bindItem(item.stories)

        // The header background is used only for a header block in a holder that is neither on a
        // tablet nor compact; e.g. the same header item on a tablet gets the transparent one.
        val w = if(item.layoutParams.isHeaderBlock && !isTablet && !compact) {
            storiesBackground // is in header
        } else emptyBackground // is not in header
        itemView.setBackground(w)
    }

    override fun onStoriesContainerClick(container: StoriesContainer) {
        BaseDiscoverHolder.openItem(container.trackCode)
    }

    override fun updateStory(entry: StoryEntry) {
        storiesBlock.updateStory(entry)
    }

    override fun onStoriesEvent(event: StoriesController.StoriesEvent) {
        storiesBlock.onStoriesEvent(event)
    }

    override fun updateStories(list: ArrayList<StoriesContainer>) {
        storiesBlock.updateStories(list)
    }

    override fun updateStoryEntries(list: List<StoryEntry>) {
        storiesBlock.updateStoryEntries(list)
    }
}

/*
 * Base holder for discover feed cells. It keeps a numeric id that callers set and read, and its
 * companion sends the block's analytics through Analytics. Each click tracker sends a
 * "discover_action" event with action "clicked", ref "discover", a type ("post", "story" or
 * "hashtag") and a track code. Post clicks also add the entry id. Block impressions go out as a
 * separate "view_block" event carrying a pipe-joined string. A null argument still sends an event,
 * with a null track code.
 */
package com.vk.discover.holders

import android.view.View
import android.view.ViewGroup
import com.vk.core.network.TimeProvider
import com.vk.dto.discover.DiscoverItem
import com.vk.dto.discover.HashTag
import com.vk.dto.stories.model.StoryEntry
import com.vtosters.lite.data.Analytics
import com.vtosters.lite.ui.holder.RecyclerHolder

abstract class BaseDiscoverHolder : RecyclerHolder<DiscoverItem> {
    /**
     * Starts at 0 and changes only through setHolderId; nothing in this class reads it except
     * getHolderId.
     */
    private var holderId: Long = 0

    constructor(layoutId: Int, parent: ViewGroup?) : super(layoutId, parent)

    /**
     * Wraps a view that is already inflated; the parent argument is not passed on.
     */
    constructor(view: View, parent: ViewGroup?) : super(view)

    fun setHolderId(m: Long) {
        holderId = m
    }

    fun getHolderId(): Long {
        return holderId
    }

    /** Binds the item it shows again (e.g. to retry what failed to load). */
    fun rebind() {
        item?.let { bind(it) }
    }

    companion object DiscoverTracker {
        /** A block's action was carried out from its holder: the tap is tracked as the block's click. */
        fun setHolderIdFromItem(discoverItem: DiscoverItem?) {
            trackItemClick(discoverItem)
        }

        /** The item was opened from its block (its action carried out): tracked as the item's click. */
        fun openItem(discoverItem: DiscoverItem?) = trackItemClick(discoverItem)

        /** A stories circle of the block, named by its track code, was opened. */
        fun openItem(trackCode: String?) {
            val event = Analytics.event("discover_action")
            event.put("action", "clicked")
            event.put("type", "story")
            event.put("ref", "discover")
            event.put("track_code", trackCode)
            event.send()
        }

        /**
         * A null discoverItem still sends the event, with a null track code and no post_id.
         */
        fun trackItemClick(discoverItem: DiscoverItem?) {
            val event = Analytics.event("discover_action")
            event.put("action", "clicked")
            event.put("type", "post")
            event.put("ref", "discover")
            event.put("track_code", discoverItem?.trackCode)
            // post_id is added only when the item has an entry, so non-post items are sent without
            // it.
            discoverItem?.entry?.let {
                event.put("post_id", it.id)
            }
            event.send()
        }

        fun trackHashTagClick(hashTag: HashTag?) {
            val event = Analytics.event("discover_action")
            event.put("action", "clicked")
            event.put("type", "hashtag")
            event.put("ref", "discover")
            event.put("track_code", hashTag?.trackCode)
            event.send()
        }

        fun trackStoryClick(storyEntry: StoryEntry?) {
            val event = Analytics.event("discover_action")
            event.put("action", "clicked")
            event.put("type", "story")
            event.put("ref", "discover")
            event.put("track_code", storyEntry?.trackCode)
            event.send()
        }

        fun trackBlockView(blockId: String?, trackCode: String?, position: Int, ref: String?) {
            val event = Analytics.event("view_block")
            // Both flags are set before send, so they apply to this single event.
            event.permanent()
            event.unique()

            // blockId|position|server time|ref|trackCode
            val blocks = StringBuilder()
            blocks.append(blockId)
            blocks.append('|')
            blocks.append(position)
            blocks.append('|')
            // Uses the server clock from TimeProvider rather than the device time, so impressions
            // can be ordered against server data.
            blocks.append(TimeProvider.serverTimeSeconds)
            blocks.append('|')
            blocks.append(ref)
            blocks.append('|')
            // A null trackCode becomes empty, so the string ends with '|'. A null blockId or ref
            // is appended as the text "null". For example, blockId "games_carousel", position 3,
            // time 1000, ref "discover" and no track code give "games_carousel|3|1000|discover|".
            blocks.append(trackCode ?: "")

            event.put("blocks", blocks.toString())
            event.send()
        }
    }
}

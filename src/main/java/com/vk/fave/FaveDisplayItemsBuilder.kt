/*
 * Turns a feed entry into the single row a bookmarks list draws. A saved entry gets a text line
 * built from its category title, its own title and its tags; any other entry passes through as a
 * plain row. Each call returns a one-element list.
 */
package com.vk.fave

import android.content.Context
import com.vk.dto.attachments.SnippetAttachment
import com.vk.dto.common.Good
import com.vk.dto.fave.Favable
import com.vk.dto.narratives.Narrative
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.dto.newsfeed.entries.NewsEntry
import com.vk.dto.newsfeed.entries.Post
import com.vk.fave.entities.FaveCategory
import com.vtosters.lite.R
import com.vtosters.lite.attachments.ArticleAttachment
import com.vtosters.lite.attachments.LinkAttachment
import com.vtosters.lite.attachments.PodcastAttachment
import com.vtosters.lite.attachments.VideoAttachment
import com.vtosters.lite.ui.posts.PostDisplayItem

/**
 * The rows of a bookmarks list: one row a saved item, reading its kind, its title and its tags.
 */
object FaveDisplayItemsBuilder {

    fun build(entry: NewsEntry, context: Context?, ref: String?, sectionRef: String?): List<PostDisplayItem> {
        // Entries that are not bookmarks, and calls without a context to read strings from, get a
        // row of the entry's own layout and nothing more.
        if (entry !is FaveEntry || context == null) {
            return listOf(PostDisplayItem(entry, entry.layoutType))
        }
        val favable = entry.item.content
        // The item's type id picks its category, and that category's title string leads the line.
        val kind = context.getString(FaveCategory.findByType(FaveConverter.toFaveType(favable).id).titleId)
        val text = StringBuilder(kind).append(": ").append(title(favable))
        if (entry.item.tags.isNotEmpty()) {
            // Tags come after a separator string, each run through the tag format and joined with
            // commas, so an item with two tags reads: kind, colon, title, separator, then the two
            // formatted tag names.
            text.append(' ').append(context.getString(R.string.fave_tag_separator)).append(' ')
            text.append(entry.item.tags.joinToString(", ") { context.getString(R.string.fave_tag_format, it.name) })
        }
        return listOf(PostDisplayItem(entry, entry.layoutType, text))
    }

    /**
     * A snippet with an empty title falls back to its URL; kinds not listed here give null.
     */
    private fun title(favable: Favable): String? = when (favable) {
        is Post -> favable.text
        is ArticleAttachment -> favable.article.title
        is SnippetAttachment -> favable.title.ifEmpty { favable.link.url }
        is LinkAttachment -> favable.link.url
        is VideoAttachment -> favable.videoFile.title
        is Good -> favable.title
        is PodcastAttachment -> favable.podcast.title
        is Narrative -> favable.title
        else -> null
    }
}

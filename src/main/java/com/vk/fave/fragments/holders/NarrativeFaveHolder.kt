/*
 * Renders a saved narrative in the favourites feed with its cover, title, owner name and tags.
 * bind fills views only when the entry's content is a Narrative. A null entry, or any other
 * content, leaves the recycled views as they were. The tag list decides both whether the tag area
 * shows and how many lines the subtitle may use.
 */
package com.vk.fave.fragments.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.dto.narratives.Narrative
import com.vk.dto.newsfeed.entries.FaveEntry
import com.vk.extensions.findView
import com.vk.extensions.setTextColorAttr
import com.vk.extensions.setVisible
import com.vk.fave.views.FaveTagViewGroup
import com.vk.narratives.views.NarrativeCoverView
import com.vk.newsfeed.holders.BaseNewsEntryHolder
import com.vtosters.lite.R

class NarrativeFaveHolder(group: ViewGroup) : BaseNewsEntryHolder<FaveEntry>(R.layout.fave_narrative_item, group) {
    private val coverView: NarrativeCoverView = itemView.findView(R.id.cover_view)
    private val titleView: TextView = itemView.findView(R.id.title_view)
    private val subtitleView: TextView = itemView.findView(R.id.subtitle_view)
    private val actionView: View = itemView.findView(R.id.button)
    private val tagGroup: FaveTagViewGroup = itemView.findView(R.id.tag_group)
    private val tagsContainer: View = itemView.findView(R.id.tags_container)

    init {
        actionView.setOnClickListener {
            onActionClick(actionView)
        }

        coverView.setBorderType(NarrativeCoverView.BorderType.BLUE)
    }

    /**
     * Container and group are toggled together so that an empty tag list hides the whole tag area.
     */
    private fun setTagsVisible(visible: Boolean) {
        tagsContainer.setVisible(visible)
        tagGroup.setVisible(visible)
    }

    override fun bind(item: FaveEntry?) {
        if (item == null) return
        val narrativeFave = item.item.content
        if (narrativeFave is Narrative) {
            coverView.bind(narrativeFave)
            titleView.text = narrativeFave.title
            subtitleView.text = narrativeFave.owner?.name

            val tags = item.item.tags
            val hasTags = tags.isNotEmpty()

            tagGroup.setTags(tags)
            setTagsVisible(hasTags)

            // With tags the subtitle gets one line, leaving room for the tag row; without tags it
            // may wrap to two.
            subtitleView.maxLines = if (hasTags) 1 else 2

            // When canBeViewed returns false, the title falls back to the secondary text colour.
            titleView.setTextColorAttr(if (narrativeFave.canBeViewed())
                R.attr.header_text
            else R.attr.secondary_text)

        }
    }
}

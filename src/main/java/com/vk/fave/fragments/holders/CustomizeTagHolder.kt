/*
 * Shows one tag row with a checkbox and keeps the adapter's selected-tag collection in step with
 * it. onBind reads whether the tag is in that collection to set the check state, and a tap
 * anywhere on the row flips the checkbox and then adds or removes the item to match.
 */
package com.vk.fave.fragments.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.vk.emoji.Emoji
import com.vk.fave.entities.FaveTag
import com.vk.fave.fragments.adapters.TagsSelectedAdapter
import com.vtosters.lite.R
import com.vtosters.lite.ui.holder.RecyclerHolder

class CustomizeTagHolder(
    parent: ViewGroup,
    private val adapter: TagsSelectedAdapter
) : RecyclerHolder<FaveTag>(R.layout.fave_customize_tag_item, parent) {

    private val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.tag_checkbox)
    private val nameView: TextView = itemView.findViewById(R.id.tag_name)

    init {
        itemView.setBackgroundResource(R.drawable.selectable_item)
        itemView.setOnClickListener { toggleSelection() }
        // The whole row toggles the selection, so the checkbox itself must not consume clicks
        checkBox.isClickable = false
    }

    override fun onBind(tag: FaveTag?) {
        if (tag != null) {
            nameView.text = Emoji.getInstance().replaceEmoji(tag.name)
            // The check state comes from the adapter's collection rather than from the view, so a
            // recycled row shows the right state for its new tag.
            checkBox.isChecked = adapter.getSelectedTags().contains(tag)
        }
    }


    private fun toggleSelection() {
        checkBox.isChecked = !checkBox.isChecked

        // This reads the state after the flip, so an unchecked row that is tapped becomes checked
        // and its item is added.
        if (checkBox.isChecked) {
            adapter.getSelectedTags().add(item)
        } else {
            adapter.getSelectedTags().remove(item)
        }
    }
}

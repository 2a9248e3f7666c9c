/*
 * Shows a header row with photo and video buttons, and sizes and hides its parts from three
 * availability flags. bindListeners connects the two buttons to a ButtonsHeaderFactory, and
 * updateVisibility applies the flags each time the row is bound.
 */
package com.vk.attachpicker.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.vk.extensions.onClick

class ButtonsHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val selectionHintView: View? = itemView.findViewById(2131364273)
    /**
     * The `!!` makes construction throw if the layout lacks this view; the hint and extra views
     * are nullable, so a layout may leave them out.
     */
    private val photoButtonView: View = itemView.findViewById(2131364275)!!
    private val videoButtonView: View = itemView.findViewById(2131364278)!!
    private val separatorView: View = itemView.findViewById(2131364276)!!
    private val extraView: View? = itemView.findViewById(2131365343)

    fun bindListeners(buttonsListener: ButtonsHeaderFactory) {
        itemView.findViewById<View>(2131364275)?.let { photoButton ->
            photoButton.onClick { buttonsListener.onPhotoClick() }
        }
        itemView.findViewById<View>(2131364278)?.let { videoButton ->
            videoButton.onClick { buttonsListener.onVideoClick() }
        }
    }

    /**
     * Weights split the row: with both flags true each button gets 1f and half the free space;
     * with one flag false that button gets 0f and no share. The safe casts skip the weight when
     * the parent is not a LinearLayout.
     */
    fun updateVisibility(photosAvailable: Boolean, videosAvailable: Boolean, extraAvailable: Boolean) {
        selectionHintView?.visibility = if (photosAvailable || videosAvailable) View.VISIBLE else View.GONE
        // The separator shows only when both buttons do; with a single button it is gone.
        separatorView.visibility = if (photosAvailable && videosAvailable) View.VISIBLE else View.GONE
        extraView?.visibility = if (extraAvailable) View.VISIBLE else View.GONE
        (photoButtonView.layoutParams as? LinearLayout.LayoutParams)?.weight = if (photosAvailable) 1f else 0f
        (videoButtonView.layoutParams as? LinearLayout.LayoutParams)?.weight = if (videosAvailable) 1f else 0f
    }
}

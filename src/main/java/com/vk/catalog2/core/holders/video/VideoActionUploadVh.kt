/*
 * `bind` stores the block's owner, and a tap on the button opens VideoCatalogUploadBottomSheet for
 * that owner. The sheet needs an activity, which is found from the button's context at tap time.
 */
package com.vk.catalog2.core.holders.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.video.VideoCatalogUploadBottomSheet
import com.vk.core.util.toActivity
import com.vk.extensions.setOnClick
import com.vtosters.lite.R

/** The video catalog's "add video" button: opens the sheet of ways to add one to the block's owner. */
class VideoActionUploadVh : CatalogViewHolder {
    /**
     * 0 until the first `bind`. The sheet gets the value held at the moment of the tap.
     */
    private var ownerId = 0

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_action_list_item_button, parent, false)
        view.findViewById<TextView>(ViewIds.button).apply {
            setText(R.string.video_catalog_upload)
            // When the view's context leads to no activity, `toActivity` gives null and the tap
            // does nothing.
            setOnClick { v -> v.context.toActivity()?.let { VideoCatalogUploadBottomSheet.show(it, ownerId) } }
        }
        return view
    }

    override fun bind(data: UIBlock) {
        // Rebinding only changes the owner for later taps.
        ownerId = data.ownerId
    }

    override fun release() {}
}

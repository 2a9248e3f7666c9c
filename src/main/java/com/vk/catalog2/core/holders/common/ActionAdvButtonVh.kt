/*
 * Shows an advertising row with a title and a fixed icon, and opens the bound block's URL when
 * clicked. createView must run before bind, because bind writes to the lateinit views. Clicks
 * reach onClick through wrapClickListener.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.vk.catalog2.core.CatalogRouter
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionOpenUrl

class ActionAdvButtonVh(private val router: CatalogRouter) : CatalogViewHolder, View.OnClickListener {

    private lateinit var titleView: TextView
    private lateinit var imageView: ImageView

    private var openUrlBlock: UIBlockActionOpenUrl? = null

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_action_list_item_adv_button, parent, false)
        titleView = view.findViewById(ViewIds.title)
        imageView = view.findViewById(ViewIds.image)
        view.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun release() {
    }

    override fun bind(block: UIBlock) {
        // A block of another type leaves the views and the stored block as they were.
        if (block !is UIBlockActionOpenUrl) return

        titleView.text = block.title
        // The icon is always this resource, whatever the block holds.
        imageView.setImageResource(DrawableResources.ic_advertising_outline_28)

        openUrlBlock = block
    }

    override fun onClick(view: View?) {
        if (view == null) return
        // Both ref and action must be non-null. Before any bind, or when either is missing, the
        // click does nothing.
        val ref = openUrlBlock?.ref
        val url = openUrlBlock?.action
        if (ref != null && url != null) {
            router.openUrl(view.context, url, ref)
        }
    }
}

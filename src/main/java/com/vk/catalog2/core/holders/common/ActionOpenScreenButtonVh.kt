/*
 * Shows a button titled from a UIBlockActionOpenScreen and opens that block's screen through the
 * router on click. bind fills the button text and stores the block that onClick later reads.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog2.core.CatalogRouter
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.actions.UIBlockActionOpenScreen

class ActionOpenScreenButtonVh(private val router: CatalogRouter) : CatalogViewHolder, View.OnClickListener {

    private var screenBlock: UIBlockActionOpenScreen? = null

    private lateinit var buttonView: TextView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_action_list_item_button, parent, false)

        buttonView = view.findViewById(ViewIds.button)
        // The listener is set on the button, not on the whole row.
        buttonView.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun release() {
    }

    override fun bind(block: UIBlock) {
        // Other block types change neither the text nor the stored block.
        if (block is UIBlockActionOpenScreen) {
            buttonView.text = block.title
            screenBlock = block
        }
    }

    override fun onClick(view: View?) {
        if (view == null) return
        screenBlock?.let {
            // With no bound block or a null screen, nothing happens. Otherwise the screen is
            // opened with the fixed string "friends" as the last argument.
            it.screen?.let {screen ->
                router.openSection(view.context, screen, "friends")
            }
        }
    }
}

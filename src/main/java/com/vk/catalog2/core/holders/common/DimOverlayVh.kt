/*
 * View holder for a dim layer that ignores blocks and only fades in or out. createView stores the
 * inflated view in overlay; until then fadeIn and fadeOut do nothing. Both fades default to 300
 * ms.
 */
package com.vk.catalog2.core.holders.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.core.extensions.animateFadeIn
import com.vk.core.extensions.animateFadeOut

class DimOverlayVh : CatalogViewHolder {
    private var overlay: View? = null

    override fun createView(inflater: LayoutInflater, root: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(LayoutIds.catalog_dim_overlay, root, false)
        overlay = view
        return view
    }

    override fun release() = Unit

    override fun bind(block: UIBlock) = Unit

    fun fadeIn(duration: Long = 300) {
        overlay?.animateFadeIn(duration)
    }

    fun fadeOut(duration: Long = 300) {
        overlay?.animateFadeOut(duration)
    }
}

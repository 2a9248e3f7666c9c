/*
 * Fills a DynamicGridLayout through an adapter built by the injected AdapterFactory and exposes
 * the video UI of the first child holder that provides one. Callers must use the three-argument
 * bind with span count and index, because the single-argument bind from CatalogViewHolder always
 * throws.
 */
package com.vk.catalog2.core.holders.containers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.vk.catalog2.core.CatalogEntryPointParams
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.ui.view.DynamicGridLayout
import com.vk.libvideo.VideoUI
import com.vk.log.L

class DynamicGridVh(
    private val adapterFactory: AdapterFactory,
    params: CatalogEntryPointParams
) : CatalogViewHolder, VideoUI.Provider {

    public interface AdapterFactory {
        fun createAdapter(spanCount: Int, index: Int, block: UIBlock?): DynamicGridLayout.Adapter?
    }

    private lateinit var layout: DynamicGridLayout
    private var videoListener: VideoUI.Provider? = null

    //region CatalogViewHolder
    override fun createView(inflater: LayoutInflater, parent: ViewGroup, bundle: Bundle?): View {
        return inflater.inflate(LayoutIds.catalog_dynamic_layout_vh, parent, false)
            .also { layout = it as DynamicGridLayout }
    }

    override fun release() = Unit

    override fun bind(uiBlock: UIBlock): Nothing = throw UnsupportedOperationException()
    //endregion

    override fun bind(block: UIBlock?, spanCount: Int, index: Int) {
        val adapter = adapterFactory.createAdapter(spanCount, index, block)
        if (adapter != null) {
            layout.fill(adapter)
        } else {
            L.error("Failed to create adapter for block $block")
        }
        // The field is cleared first so that a grid without video holders stops reporting an old
        // one. The scan then keeps only the first matching holder.
        videoListener = null
        for (index in 0 until layout.getAttachedHolderCount()) {
            val holder = layout.getHolder(index)
            if (holder is VideoUI.Provider) {
                videoListener = holder
                break
            }
        }
    }

    override fun getVideoUI(): VideoUI? {
        return videoListener?.getVideoUI()
    }
}

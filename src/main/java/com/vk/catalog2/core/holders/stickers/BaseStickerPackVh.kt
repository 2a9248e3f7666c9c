/*
 * A base for sticker pack cells. Subclasses override `onCreateView` and `bindData` and call
 * `super` first, because the base inflates the layout and sets the lateinit `context`, `title` and
 * `image` that the subclasses then use. `createView` only forwards to `onCreateView`. The base
 * loads the pack picture but never sets the title text; each subclass does that.
 */
package com.vk.catalog2.core.holders.stickers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.stickers.UIBlockStickerPack
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.dto.stickers.StickerStockItem
import com.vk.extensions.wrapClickListener
import com.vk.imageloader.view.VKImageView

/**
 * A sticker pack of a catalog block: its picture (of [imageSizeRes]) and title; a tap on the row
 * opens the pack through [openPack].
 */
abstract class BaseStickerPackVh(
    @LayoutRes private val layoutRes: Int,
    @DimenRes private val imageSizeRes: Int,
    private val openPack: (Context, StickerStockItem) -> Unit
) : CatalogViewHolder {

    /**
     * The lateinit fields are set in `onCreateView`. Reading them before the view is created
     * throws an UninitializedPropertyAccessException.
     */
    protected lateinit var context: Context
    protected lateinit var title: TextView
    protected lateinit var image: VKImageView
    /**
     * Null until `bindData`, so a tap before the first bind opens nothing.
     */
    private var item: StickerStockItem? = null

    open fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutRes, parent, false)
        context = view.context
        title = view.findViewById(ViewIds.title)
        image = view.findViewById(ViewIds.image)
        // The same pixel size is used for width and height, so the picture is square whatever the
        // layout says.
        val size = context.resources.getDimensionPixelSize(imageSizeRes)
        image.layoutParams.width = size
        image.layoutParams.height = size
        // The pack is read when the tap happens, so the row opens the most recently bound pack.
        view.setOnClickListener(wrapClickListener { item?.let { openPack(context, it) } })
        return view
    }

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View =
        onCreateView(inflater, parent, savedInstanceState)

    open fun bindData(item: StickerStockItem) {
        this.item = item
        image.load(item.imageUrl)
    }

    /**
     * A block of any other type is ignored, and the view keeps showing the previous pack.
     */
    override fun bind(data: UIBlock) {
        (data as? UIBlockStickerPack)?.let { bindData(it.stickerItem) }
    }

    /**
     * Holds no subscriptions, so there is nothing to release.
     */
    override fun release() {}
}

/*
 * Shows one catalog link as a tappable row: it fills a title, an optional subtitle, an icon image
 * and an optional verification badge from a UIBlockLink, and opens the link's URL when the row is
 * tapped. createView has to run before bind, because bind writes into the views that createView
 * looks up. bind also keeps the last bound link, which the click handler reads. Blocks of any
 * other type are ignored.
 */
package com.vk.catalog2.core.y

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.vk.bridges.linksBridge
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.api.dto.CatalogLink
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockLink
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.core.utils.VerifyInfoHelper
import com.vk.extensions.setVisible
import com.vk.imageloader.view.VKImageView

class LinkVh(
    @LayoutRes private val layoutId: Int,
    @DimenRes private val iconSizeRes: Int,
    private val imageUtils: CatalogImageUtils,
    private val showVerifyBadge: Boolean = false
) : CatalogViewHolder, View.OnClickListener {

    private var catalogLink: CatalogLink? = null
    private lateinit var titleView: TextView
    /**
     * Nullable because findViewById returns null when the inflated layout has no such id; every
     * use goes through ?.let.
     */
    private var subtitleView: TextView? = null
    private var metaIconView: ImageView? = null
    private lateinit var iconView: VKImageView

    override fun createView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(layoutId, parent, false)
        titleView = view.findViewById<TextView>(ViewIds.title).apply {
            // The two-line cap is set in code, so it overrides whatever the layout declares.
            maxLines = 2
        }
        metaIconView = view.findViewById(ViewIds.icon_meta)
        subtitleView = view.findViewById(ViewIds.subtitle)
        iconView = view.findViewById(ViewIds.icon)
        view.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun release() {
        // no need to implement
    }

    override fun bind(block: UIBlock) {
        if (block is UIBlockLink) {
            val link = block.link
            val resources = titleView.resources

            titleView.text = link.title
            subtitleView?.let {
                it.text = link.subtitle
                // An empty subtitle hides the view, so no blank line is left under the title.
                it.setVisible(link.subtitle.isNotEmpty())
            }

            val contentType = link.meta?.contentType

            // The placeholder is applied before the load and is given the icon's current corner
            // radius, or -1 when it has no rounding.
            imageUtils.setPlaceholder(iconView, contentType, cornerRadius)
            // The icon size resource is converted to pixels, and the image variant for that width
            // is requested; if none is found, load receives null.
            iconView.load(link.image.findNearestWidth(resources.getDimensionPixelSize(iconSizeRes))?.url)
            val verifyInfo = link.meta?.verifyInfo
            metaIconView?.let {
                VerifyInfoHelper.bindVerifyIcon(it, showVerifyBadge, verifyInfo)
            }
            // Stored only after binding succeeds, so onClick always opens the most recently bound
            // link.
            catalogLink = link
        }
    }

    // Radius of the icon's first corner, -1 when the icon is not rounded
    private val cornerRadius: Float
        get() = (iconView.hierarchy as GenericDraweeHierarchy)
            .roundingParams?.cornersRadii?.get(0) ?: -1f

    override fun onClick(v: View?) {
        v?.let {
            // A tap before any link has been bound does nothing.
            val link = catalogLink ?: return
            linksBridge.processLink(v.context, Uri.parse(link.url), false, null, null, null, null, null)
        }
    }
}

/*
 * Fills a discover card from the item's info block: title and subtitle share the info's text
 * color, and the icon is picked near 64 dp. The photo is picked near 80% of the shorter screen
 * side, and the frame's aspect ratio follows that image. Tapping the card records the holder id
 * from the item and then performs the item's action, if there is one.
 */
package com.vk.discover.holders

import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.common.view.FrameLayoutMinRatio
import com.vk.dto.common.Image
import com.vk.dto.common.ImageSize
import com.vk.dto.discover.DiscoverItem
import com.vk.extensions.ActionExt
import com.vk.extensions.ResourcesExt
import com.vk.extensions.findView
import com.vk.imageloader.view.VKImageView
import com.vtosters.lite.R
import com.vtosters.lite.ViewUtils

class InfoHolder(parent: ViewGroup) : BaseDiscoverHolder(R.layout.item_discover_info, parent), View.OnClickListener {
    private val ratioLayout: FrameLayoutMinRatio = itemView.findView(R.id.ratio_layout) as FrameLayoutMinRatio
    private val photoView: VKImageView = itemView.findView(R.id.photo) as VKImageView
    private val iconView: VKImageView = itemView.findView(R.id.icon) as VKImageView
    private val titleView: TextView = itemView.findView(R.id.title) as TextView
    private val subtitleView: TextView = itemView.findView(R.id.subtitle) as TextView

    init {
        itemView.setOnClickListener(this)
    }

    fun calculateImageSize(metrics: DisplayMetrics, image: Image?): ImageSize? {
        // Null when the image is null. For example, on a 1080×1920 screen the target is min(1080,
        // 1920) × 0.8 = 864, so the image size nearest to 864 px wide is returned.
        return image?.findNearestWidth((metrics.widthPixels.coerceAtMost(metrics.heightPixels) * 0.8f).toInt())
    }

    override fun onBind(item: DiscoverItem) {
        val res = resources

        // When info is null, none of the views are touched.
        item.info?.let { r ->
            ViewUtils.setText(titleView, r.title, true)
            titleView.setTextColor(r.textColor)

            ViewUtils.setText(subtitleView, r.subtitle, true)
            subtitleView.setTextColor(r.textColor)

            res.displayMetrics.let {
                calculateImageSize(it, r.image)?.also {
                    // The ratio is width over height, capped at 1.6, and a zero height falls back
                    // to 1.6. For example, 800×400 gives 2.0, which is capped to 1.6, while
                    // 600×800 gives 0.75.
                    ratioLayout.setRatio((if (it.height == 0) 1.6f else it.width.toFloat() / it.height).coerceAtMost(1.6f))
                    photoView.load(it.url)
                } ?: run {
                    photoView.clear()
                }
            }


            // The 64 dp target is converted to pixels before the icon image size is looked up.
            r.icon.findNearestWidth(ResourcesExt.dpToPx(res, 64f))?.also {
                iconView.load(it.url)
            } ?: run {
                iconView.clear()
            }
        }
    }

    override fun onClick(v: View) {
        // The holder id is recorded before the action runs, and nothing happens when the item has
        // no action.
        item.action?.also {
            BaseDiscoverHolder.setHolderIdFromItem(item)
            ActionExt.perform(it, v.context)
        }
    }
}

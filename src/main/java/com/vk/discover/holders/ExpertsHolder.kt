/*
 * Experts discover block showing a title and an overlapping strip of at most three owner photos at
 * 32dp. A tap on the cell runs the item's action, if it has one.
 */
package com.vk.discover.holders

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.core.view.PhotoStripView
import com.vk.dto.discover.DiscoverItem
import com.vk.extensions.findView
import com.vk.extensions.handle
import com.vtosters.lite.R
import me.grishka.appkit.utils.V

class ExpertsHolder(parent: ViewGroup?) : BaseDiscoverHolder(R.layout.discover_experts_holder, parent), View.OnClickListener {

    private val titleView: TextView = itemView.findView(R.id.title)
    private val ownersStrip: PhotoStripView = itemView.findView(R.id.owners_strip)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onBind(item: DiscoverItem) {
        // The bound item must carry experts; binding one without experts throws.
        val experts = item.experts!!
        titleView.text = experts.title

        // Five owners give the first three photos, two owners give both, and an empty list gives
        // an empty strip.
        val owners = experts.owners.subList(0, Math.min(3, experts.owners.size)).map { it.getPhotoUrl(V.dp(32f)) }
        ownersStrip.setOverlapOffset(0.75f)
        ownersStrip.setBorderPadding(V.dp(2f))
        ownersStrip.setPhotos(owners)
    }

    override fun onClick(view: View) {
        // A null action makes the tap do nothing; no analytics are sent here.
        item.action?.let {
            it.handle(view.context)
        }
    }
}

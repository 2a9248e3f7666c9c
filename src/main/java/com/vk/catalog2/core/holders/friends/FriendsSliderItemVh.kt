/*
 * Shows one friend in a slider with a circle-cropped photo, the full name on up to two lines and
 * an online indicator, and opens that person's catch-up link when tapped. createView builds the
 * views and a round, center-cropped drawee hierarchy for the photo. bind fills the views and
 * stores the block in currentProfile, which onClick reads. A tap before any profile block has been
 * bound does nothing, because currentProfile is still null.
 */
package com.vk.catalog2.core.holders.friends

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.vk.bridges.usersBridge
import com.vk.catalog2.core.R
import com.vk.catalog2.core.api.dto.ContentType
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockProfile
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.catalog2.core.util.CatalogImageUtils
import com.vk.extensions.hide
import com.vk.extensions.show
import com.vk.friends.utils.FriendsUtils
import com.vk.imageloader.view.VKImageView

class FriendsSliderItemVh(private val imageUtils: CatalogImageUtils) : CatalogViewHolder, View.OnClickListener {

    private lateinit var titleView: TextView
    private lateinit var onlineView: ImageView
    private lateinit var iconView: VKImageView
    /**
     * Only bind sets this, and only for a UIBlockProfile. A block of another type leaves the
     * earlier value in place.
     */
    private var currentProfile: UIBlockProfile? = null

    override fun createView(inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.catalog_link_slider_item, root, false)
        titleView = view.findViewById<TextView>(R.id.title).apply {
            maxLines = 2
        }
        onlineView = view.findViewById(R.id.icon_meta)
        iconView = view.findViewById<VKImageView>(R.id.icon).apply {
            val params = RoundingParams.asCircle()
            val builder = GenericDraweeHierarchyBuilder(resources)
            builder.setRoundingParams(params)
            builder.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            setHierarchy(builder.build())
        }
        view.setOnClickListener(wrapClickListener(this))
        return view
    }

    override fun release() {

    }

    override fun bind(uiBlock: UIBlock) {
        val block = uiBlock as? UIBlockProfile ?: return
        val profile = block.profile
        titleView.text = profile.fullName
        // The placeholder is set before the new photo is requested.
        imageUtils.setPlaceholder(iconView, ContentType.PROFILE)
        iconView.load(profile.photo)
        // The indicator is shown with the returned resource, or hidden when getOnlineIcon returns
        // null.
        FriendsUtils.getOnlineIcon(profile.online)?.let {
            onlineView.show()
            onlineView.setImageResource(it)
        } ?: onlineView.hide()
        // This overrides the visibility chosen above. An online value of 0 always hides the
        // indicator, and any other value shows it, even when no icon was returned.
        onlineView.visibility = if (profile.online == 0) View.GONE else View.VISIBLE
        currentProfile = block
    }

    override fun onClick(v: View?) {
        val profile = currentProfile ?: return
        v ?: return
        // The call passes the bound uid, the "friends" source and the subtitle from the block's
        // user meta.
        usersBridge.openCatchUpLink(v.context, profile.profile.uid, false,
                "friends", profile.userMeta.subtitle)
    }
}

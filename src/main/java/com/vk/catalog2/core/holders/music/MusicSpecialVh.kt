/*
 * Shows a music special card with up to eight thumbnail slots, a title, an optional subtitle and a
 * play button. createView finds the views, and bind fills them from a UIBlockMusicSpecial and
 * keeps that block as currentBlock for onClick to read later. The root and the play button share
 * one click handler, which tells them apart by view id. The button plays the block's play action
 * through the player model, and the rest of the card opens the section of its show-all action
 * through the router. bind must follow createView, since the text views are lateinit.
 */
package com.vk.catalog2.core.holders.music

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vk.catalog2.core.CatalogConfiguration
import com.vk.catalog2.core.CatalogRouter
import com.vk.catalog2.core.DimenResources
import com.vk.catalog2.core.DrawableResources
import com.vk.catalog2.core.LayoutIds
import com.vk.catalog2.core.ResourceAttrs
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockMusicSpecial
import com.vk.catalog2.core.holders.common.CatalogViewHolder
import com.vk.core.extensions.setStartDrawable
import com.vk.core.extensions.setTextOrHide
import com.vk.core.util.getDimenPx
import com.vk.core.util.getAttrDrawable
import com.vk.extensions.findView
import com.vk.extensions.findViewOrNull
import com.vk.music.common.MusicPlaybackLaunchContext
import com.vk.music.player.PlayerModel
import com.vk.music.view.ThumbsImageView

class MusicSpecialVh(
    private val configuration: CatalogConfiguration,
    private val router: CatalogRouter,
    private val playerModel: PlayerModel
) : CatalogViewHolder, View.OnClickListener {

    /**
     * Eight slots, one per image container. A slot is null when its container is missing or its
     * first child is not a ThumbsImageView.
     */
    private var thumbViews: List<ThumbsImageView?> = emptyList()
    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    /**
     * Set only when bind gets a matching block. Until then it is null, and clicks do nothing.
     */
    private var currentBlock: UIBlockMusicSpecial? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, saved: Bundle?): View {
        return inflater
                .inflate(LayoutIds.catalog_music_special, container, false)
                .also { view ->
                    view.clipToOutline = true

                    val context = view.context
                    context.getDimenPx(DimenResources.music_special_size)

                    thumbViews = listOf(
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_1)?.getChildAt(0) as? ThumbsImageView,
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_2)?.getChildAt(0) as? ThumbsImageView,
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_3)?.getChildAt(0) as? ThumbsImageView,
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_4)?.getChildAt(0) as? ThumbsImageView,
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_5)?.getChildAt(0) as? ThumbsImageView,
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_6)?.getChildAt(0) as? ThumbsImageView,
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_7)?.getChildAt(0) as? ThumbsImageView,
                            view.findViewOrNull<ViewGroup>(ViewIds.music_special_img_8)?.getChildAt(0) as? ThumbsImageView
                    )

                    titleView = view.findView(ViewIds.music_special_title)
                    subtitleView = view.findView(ViewIds.music_special_description)
                    with(view.findView<TextView>(ViewIds.music_special_action_btn)) {
                        this.setStartDrawable(view.context.getAttrDrawable(
                                DrawableResources.ic_play_24,
                                ResourceAttrs.button_primary_foreground
                        ))

                        setOnClickListener(wrapClickListener(this@MusicSpecialVh))
                    }
                    view.setOnClickListener(wrapClickListener(this@MusicSpecialVh))
                }
    }

    override fun release() {}

    override fun bind(block: UIBlock) {
        // Other block types are ignored and leave the previous block and views as they were.
        if (block !is UIBlockMusicSpecial)
            return

        // Fills slots in order and stops at the first null slot or after the eighth. For example,
        // 10 thumbs fill slots 0 to 7, while 3 thumbs fill slots 0 to 2 and slots 3 to 7 keep what
        // they showed before.
        for (index in 0 until block.thumbs.size) {
            if (index >= thumbViews.size) {
                break
            }

            val view = thumbViews[index] ?: break
            view.setThumb(block.thumbs[index])
        }

        titleView.text = block.title
        subtitleView.setTextOrHide(block.subtitle)

        currentBlock = block
    }

    override fun onClick(v: View?) {
        v?.context?.let { context ->
            if (v.id == ViewIds.music_special_action_btn) {
                // Playing needs both a play action and its blockId. If either is null, the tap is
                // dropped.
                val block = currentBlock?.playAction ?: return
                val ref = block.blockId ?: return
                val accessKey = block.isShuffle

                val context = currentBlock?.ref
                playerModel.playBlock(ref, accessKey, MusicPlaybackLaunchContext.fromSectionSource(context))
            } else {
                // Opens the catalog only after a block has been bound. A missing section id or
                // title falls back to an empty string.
                if (currentBlock != null) {
                    router.openCatalog(context, configuration, currentBlock?.showAllAction?.sectionId ?: "", currentBlock?.title ?: "")
                }
            }
        }
    }
}

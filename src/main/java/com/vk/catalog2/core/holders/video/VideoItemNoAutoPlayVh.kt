/*
 * Wraps another VideoItemVh and adds a NoAutoPlayDelegate on top of it. View creation, binding and
 * release go to the wrapped holder first, and this holder then attaches the delegate to the
 * wrapped layout's preview image. A click opens the bound video through the delegate. createView
 * must run before bind or onClick, since both use the lateinit delegate.
 */
package com.vk.catalog2.core.holders.video

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.vk.catalog2.core.ViewIds
import com.vk.catalog2.core.blocks.UIBlock
import com.vk.catalog2.core.blocks.UIBlockVideo
import com.vk.core.util.toActivity
import com.vk.dto.common.MusicVideoFile
import com.vk.extensions.wrapOnClick
import com.vk.libvideo.autoplay.AutoPlayConfig
import com.vk.libvideo.autoplay.AutoPlayInstanceHolder
import com.vk.libvideo.autoplay.delegate.AbstractAutoPlayDelegate
import com.vk.libvideo.autoplay.delegate.NoAutoPlayDelegate

class VideoItemNoAutoPlayVh(
    private val wrappedHolder: VideoItemVh
) : VideoItemVh() {

    private lateinit var autoPlayDelegate: AbstractAutoPlayDelegate

    override fun createView(inflater: LayoutInflater, root: ViewGroup, savedInstanceState: Bundle?): View {
        // The wrapped layout must contain a ViewIds.preview ImageView, which becomes the
        // delegate's inline container.
        val view = wrappedHolder.createView(inflater, root, savedInstanceState)
        val previewImage = view.findViewById<ImageView>(ViewIds.preview)
        // sliderOffset is read only after the wrapped createView has run, because that call is
        // what sets it.
        autoPlayDelegate = NoAutoPlayDelegate(
            cornerRadius = wrappedHolder.sliderOffset,
            inlineContainerView = previewImage
        )
        // This replaces the click listener the wrapped holder set on the same root view, so row
        // taps come here.
        view.setOnClickListener(wrapOnClick(this))
        return view
    }

    override fun release() {
        wrappedHolder.release()
    }

    override fun bind(data: UIBlock?) {
        super.bind(data)
        wrappedHolder.bind(data)
        (data as? UIBlockVideo)?.let { bindData ->
            val videoFile = bindData.videoFile
            autoPlayDelegate.bind(
                AutoPlayInstanceHolder.instance.getAutoPlay(videoFile),
                AutoPlayConfig.DEFAULT
            )
            // The block id is joined with itself, so an id "abc" gives the tracking source
            // "abc|abc".
            autoPlayDelegate.setTrackingSource(bindData.blockId + '|' + bindData.blockId)
            autoPlayDelegate.setReferrer(bindData.ref)
        }
    }

    override fun onClick(v: View) {
        // If the context does not resolve to an activity, the click does nothing.
        v.context.toActivity()?.let {
            autoPlayDelegate.openVideo(it, isNotMusicVideo())
        }
    }

    /**
     * Checks the video the delegate currently holds, not the last bound block.
     */
    private fun isNotMusicVideo(): Boolean {
        return autoPlayDelegate.currentVideo() !is MusicVideoFile
    }
}

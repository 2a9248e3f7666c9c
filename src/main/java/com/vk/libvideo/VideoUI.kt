package com.vk.libvideo

import com.vk.libvideo.autoplay.delegate.AutoPlayDelegate

/**
 * A view that shows a playing video. List rows reach it through [Provider] or [Host] so that
 * autoplay can find the video on screen.
 */
interface VideoUI {

    /**
     * A row that holds a video view, or null when it shows none now.
     */
    interface Provider {
        /**
         * Null while the row shows no video.
         */
        fun getVideoUI(): VideoUI?
    }

    /**
     * A post row whose attachment may hold a video view.
     */
    interface Host {
        /**
         * Null while the attachment holds no video view.
         */
        val videoUi: VideoUI?
    }

    /**
     * A view that plays video by itself while it is on screen.
     */
    interface AutoPlayView {
        fun getAutoPlayDelegate(): AutoPlayDelegate
    }

    /**
     * A row whose video plays by itself while it is on screen.
     */
    interface AutoPlayHolder {
        fun getVideoAutoPlayDelegate(): AutoPlayDelegate
    }
}

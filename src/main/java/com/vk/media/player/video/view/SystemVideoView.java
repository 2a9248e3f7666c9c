package com.vk.media.player.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The platform's video view, with a release that frees its player.
 */
public class SystemVideoView extends VideoView {
    public SystemVideoView(Context context) {
        super(context);
    }

    public SystemVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * stopPlayback also lets go of the view's media player.
     */
    public void release() {
        stopPlayback();
    }
}

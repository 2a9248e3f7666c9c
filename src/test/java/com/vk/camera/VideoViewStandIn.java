package com.vk.camera;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's compositor, for video views: a video view is a surface view, so it takes
 * the surface views' stand-in ({@link SurfaceStandIn}) and otherwise runs its own code over the media player.
 */
@Implements(VideoView.class)
public class VideoViewStandIn extends SurfaceStandIn {
}

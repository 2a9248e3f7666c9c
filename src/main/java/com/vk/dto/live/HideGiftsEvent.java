/*
 * An event object that exposes its video file through a getter.
 */
package com.vk.dto.live;

import com.vk.dto.common.VideoFile;

public class HideGiftsEvent {
    private VideoFile video;

    public VideoFile getVideo() {
        return this.video;
    }
}

/*
 * A marker event built by a static factory; withVideoFile returns the same instance for chaining.
 */
package com.vk.dto.live;

import com.vk.dto.common.VideoFile;

public class HideDaEvent {
    public static HideDaEvent create() {
        return new HideDaEvent();
    }

    public HideDaEvent withVideoFile(VideoFile file) {
        return this;
    }
}

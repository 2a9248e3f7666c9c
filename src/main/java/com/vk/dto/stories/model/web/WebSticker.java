/*
 * Holds a sticker's transform and visibility flag, both set once in the constructor and then only
 * read through the getters.
 */
package com.vk.dto.stories.model.web;

import com.vk.core.serialize.Serializer;

public abstract class WebSticker extends Serializer.StreamParcelableAdapter {
    private final Transform transform;
    private final boolean visible;

    /**
     * The transform is stored as given, with no null check.
     */
    public WebSticker(Transform transform, boolean visible) {
        this.transform = transform;
        this.visible = visible;
    }

    public boolean getVisible() {
        return visible;
    }

    public Transform getTransform() {
        return transform;
    }
}

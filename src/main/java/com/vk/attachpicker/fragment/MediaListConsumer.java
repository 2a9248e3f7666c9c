/*
 * Receives an emitted media list and passes it, cast to a raw ArrayList, to the gallery fragment's
 * onMediaListLoaded.
 */
package com.vk.attachpicker.fragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public final class MediaListConsumer implements Consumer<Object> {
    private final GalleryFragment fragment;

    public MediaListConsumer(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public final void accept(Object entries) {
        this.fragment.onMediaListLoaded((ArrayList) entries);
    }
}

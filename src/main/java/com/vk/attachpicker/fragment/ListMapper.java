/*
 * An Rx mapping step that hands an emitted list to the fragment's mapMediaList and emits whatever
 * that returns.
 */
package com.vk.attachpicker.fragment;

import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class ListMapper implements Function<Object, Object> {
    private final GalleryFragment fragment;

    public final Object apply(Object t) {
        // Raw cast, so non-ArrayList input throws ClassCastException.
        return this.fragment.mapMediaList((ArrayList) t);
    }

    public ListMapper(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }
}

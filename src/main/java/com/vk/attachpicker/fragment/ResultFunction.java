/*
 * A stateless singleton Kotlin function that returns whatever GalleryFragment.loadEntries produces
 * on each invoke call.
 */
package com.vk.attachpicker.fragment;

import kotlin.jvm.functions.Function0;

public final class ResultFunction implements Function0<Object> {
    public static final ResultFunction INSTANCE = new ResultFunction();

    private ResultFunction() {
    }

    @Override
    public final Object invoke() {
        return GalleryFragment.loadEntries();
    }
}

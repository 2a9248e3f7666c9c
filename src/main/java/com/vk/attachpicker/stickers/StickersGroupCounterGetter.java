/*
 * Adapts StickersDrawingViewGroup.getCurrentStickersCounter to a Kotlin Function0, so code that
 * takes a no-argument function can poll the counter; the value comes back as a raw Object.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function0;

/**
 * Deferred read of the group's second value; each invoke reads the group's current state rather
 * than a snapshot.
 */
public final class StickersGroupCounterGetter implements Function0 {
    private final StickersDrawingViewGroup group;

    public StickersGroupCounterGetter(StickersDrawingViewGroup stickersDrawingViewGroup) {
        this.group = stickersDrawingViewGroup;
    }

    @Override
    public final Object invoke() {
        return this.group.getCurrentStickersCounter();
    }
}

/*
 * Adapts StickersDrawingViewGroup.getCurrentStickersState to a Kotlin Function0, so code that
 * takes a no-argument function can poll the state; the value comes back as a raw Object.
 */
package com.vk.attachpicker.stickers;

import kotlin.jvm.functions.Function0;

/**
 * Deferred read of the group's first value; it is fetched on each invoke, not captured at
 * construction.
 */
public final class StickersGroupStateGetter implements Function0 {
    private final StickersDrawingViewGroup group;

    public StickersGroupStateGetter(StickersDrawingViewGroup stickersDrawingViewGroup) {
        this.group = stickersDrawingViewGroup;
    }

    @Override
    public final Object invoke() {
        return this.group.getCurrentStickersState();
    }
}

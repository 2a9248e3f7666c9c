/*
 * Singleton gesture state whose only sibling is SettlingGestureState; the one-element set is built
 * during class initialization and returned unchanged by getSiblings.
 */
package com.vk.core.ui;

import java.util.Set;

import kotlin.collections.SetsKt;

final class HorizontalGestureState extends FloatingViewGestureState {
    private static final Set<FloatingViewGestureState> targets;
    public static final HorizontalGestureState INSTANCE = new HorizontalGestureState();

    static {
        targets = SetsKt.setOf(SettlingGestureState.INSTANCE);
    }

    private HorizontalGestureState() {
        super(null);
    }

    @Override // com.vk.core.ui.FloatingViewGestureState
    public Set<FloatingViewGestureState> getSiblings() {
        return targets;
    }
}

/*
 * Holds at most one idling-resource holder process-wide in an atomic reference and runs caller
 * code against it. runInScope does nothing in release builds or while no holder is stored.
 */
package com.vk.core.util.q1.a;

import shared.common.core.build.BuildInfo;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Holder class for VKIdlingResources
 */
public final class IdlingScope {

    private static final AtomicReference<IdlingResourceHolder> currentScope = new AtomicReference<>();

    public static final void runInScope(Function1<? super IdlingResourceHolder,
            Unit> action) {
        // Reading the reference once into a local keeps the null check and the call on the same
        // holder.
        if (!BuildInfo.isRelease()) {
            IdlingResourceHolder scope = currentScope.get();
            if (scope != null) {
                action.invoke(scope);
            }
        }
    }
}

/*
 * createDelegate passes an initializer to ThreadLocalDelegateImpl and returns it typed as a
 * ThreadLocalDelegate. getValue makes that delegate usable for a Kotlin delegated property by
 * forwarding each read to get(), ignoring thisRef and property.
 */
package com.vk.core.util;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ThreadLocalDelegateExt {
    @NotNull
    public static final <T> ThreadLocalDelegate<T> createDelegate(@NotNull Function0<? extends T> initializer) {
        return new ThreadLocalDelegateImpl<>(initializer);
    }

    public static final <T> T getValue(@NotNull ThreadLocalDelegate<T> $this$getValue, @Nullable Object thisRef, @NotNull KProperty<?> property) {
        return $this$getValue.get();
    }
}

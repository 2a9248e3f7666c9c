/*
 * Provider helpers for Kotlin delegation: provider wraps an initializer in a Provider exposed as a
 * ValueProvider, and getValue lets that provider back a delegated property.
 */
package com.vk.core.util;

import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ProviderExt {
    @NotNull
    public static final <T> ValueProvider<T> provider(@NotNull Function0<? extends T> initializer) {
        return new Provider<>(initializer);
    }

    /**
     * thisRef and property are ignored; each property read calls get().
     */
    public static final <T> T getValue(@NotNull ValueProvider<T> $this$getValue, @Nullable Object thisRef, @NotNull KProperty<?> property) {
        return $this$getValue.get();
    }
}

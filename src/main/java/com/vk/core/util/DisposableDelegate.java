/*
 * Kotlin property delegate that holds one Disposable: reading returns the stored value, and
 * assigning a new value first disposes whatever was stored before, so only the latest assigned
 * Disposable is kept undisposed.
 */
package com.vk.core.util;

import io.reactivex.disposables.Disposable;

import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DisposableDelegate implements ReadWriteProperty<Object, Disposable> {
    private Disposable disposable;

    @Nullable
    public Disposable getValue(@Nullable Object thisRef, @NotNull KProperty<?> property) {
        return this.disposable;
    }

    /**
     * Disposes the old value before storing even when null or the same instance is assigned, so
     * assigning null disposes without replacing, and re-assigning the current value leaves it
     * disposed.
     */
    public void setValue(@Nullable Object thisRef, @NotNull KProperty<?> property, @Nullable Disposable value) {
        Disposable previous = this.disposable;
        if (previous != null) {
            previous.dispose();
        }

        this.disposable = value;
    }
}

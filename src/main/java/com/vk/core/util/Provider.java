package com.vk.core.util;

import kotlin.jvm.functions.Function0;

/** A value made by the initializer on the first read, kept until it is reset or invalidated. */
final class Provider<T> implements ValueProvider<T> {
    private final Function0<? extends T> initializer;
    private volatile boolean initialized;
    private T value;

    Provider(Function0<? extends T> initializer) {
        this.initializer = initializer;
    }

    @Override
    public synchronized void reset() {
        initialized = false;
        // Dropping the value lets it be collected; the next get runs the initializer again.
        value = null;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void invalidate() {
        reset();
    }

    @Override
    public synchronized T get() {
        // The flag, not the value, marks it made, so a null result is not recomputed.
        if (!initialized) {
            value = initializer.invoke();
            initialized = true;
        }
        return value;
    }
}

package com.vk.core.util;

import kotlin.jvm.functions.Function0;

/** One value for each thread, made by the initializer on the thread's first read. */
final class ThreadLocalDelegateImpl<T> implements ThreadLocalDelegate<T> {
    private final ThreadLocal<T> local;

    ThreadLocalDelegateImpl(Function0<? extends T> initializer) {
        local = new ThreadLocal<T>() {
            @Override
            protected T initialValue() {
                // Runs once per thread, on that thread, at its first get; each thread keeps its
                // own result.
                return initializer.invoke();
            }
        };
    }

    @Override
    public T get() {
        return local.get();
    }
}

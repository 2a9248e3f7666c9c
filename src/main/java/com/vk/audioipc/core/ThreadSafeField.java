package com.vk.audioipc.core;

/**
 * A value shared between threads; readers and writers synchronize on its lock.
 */
public final class ThreadSafeField<T> {
    private final Object lock = new Object();
    /**
     * Volatile, so a bare read sees the latest write; steps that read and then write still need
     * the lock.
     */
    private volatile T value;

    public ThreadSafeField(T value) {
        this.value = value;
    }

    public Object getLock() {
        return lock;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }
}

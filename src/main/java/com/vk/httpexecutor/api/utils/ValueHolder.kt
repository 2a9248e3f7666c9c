package com.vk.httpexecutor.api.utils

/** A value that one thread sets and another reads. */
class ValueHolder<T>(@Volatile private var value: T) {
    /**
     * Volatile: a read sees the latest set, but a read followed by a set is never atomic.
     */
    fun get(): T = value

    fun set(value: T) {
        this.value = value
    }
}

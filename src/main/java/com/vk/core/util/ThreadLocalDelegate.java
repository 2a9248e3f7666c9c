/*
 * Contract for a holder whose get() supplies the value; ThreadLocalDelegateExt creates instances
 * and reads them as property delegates.
 */
package com.vk.core.util;

public interface ThreadLocalDelegate<T> {
    public T get();
}

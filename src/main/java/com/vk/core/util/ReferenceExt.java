/*
 * Wraps a non-null object in a new WeakReference, so the referent can still be collected and get()
 * may later return null.
 */
package com.vk.core.util;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public final class ReferenceExt {
    @NonNull
    public static final <T> WeakReference<T> toWeakReference(@NonNull T $this$toWeakReference) {
        return new WeakReference<>($this$toWeakReference);
    }
}

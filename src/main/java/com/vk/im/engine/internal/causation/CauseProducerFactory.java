package com.vk.im.engine.internal.causation;

import androidx.annotation.Nullable;

public final class CauseProducerFactory {
    private CauseProducerFactory() {
    }

    /** The cause itself when it is a producer; else one that names it; null for no cause. */
    @Nullable
    public static CauseProducer from(@Nullable final Object cause) {
        if (cause == null || cause instanceof CauseProducer) {
            return (CauseProducer) cause;
        }
        return () -> new Throwable("Caused by " + cause);
    }
}

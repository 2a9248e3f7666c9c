package com.vk.im.engine.internal.causation;

import androidx.annotation.Nullable;

/** Something that records who caused it: a command, another command or a caller's tag. */
public interface WithCause {
    /**
     * Takes a producer, any other object, or null. CauseProducer2.from turns each into a producer
     * or null.
     */
    void setCauseProducer(@Nullable Object causeProducer);
}

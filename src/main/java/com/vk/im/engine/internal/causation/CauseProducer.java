package com.vk.im.engine.internal.causation;

/** Makes the throwable that tells, in logs, where a command came from. */
public interface CauseProducer {
    /**
     * The producers made by CauseProducer2 build a new throwable on each call.
     */
    Throwable produceCause();
}

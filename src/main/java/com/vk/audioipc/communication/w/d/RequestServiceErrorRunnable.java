/*
 * Holds a processor and a Throwable so that an error report can be posted and run later. When run,
 * it fetches the processor's player listener and audio player through static accessors and calls
 * onError with both.
 */
package com.vk.audioipc.communication.w.d;

/**
 * Delivers an error to the processor's player listener, for posting to another thread as a
 * Runnable.
 */
public final class RequestServiceErrorRunnable implements Runnable {
    final RequestServiceActionProcessor processor;
    final Throwable error;

    public RequestServiceErrorRunnable(RequestServiceActionProcessor processor, Throwable error) {
        this.processor = processor;
        this.error = error;
    }

    @Override
    public final void run() {
        // Listener methods are marked main-thread, so this is expected to run on the main thread.
        RequestServiceActionProcessor.getPlayerListener(processor).onError(RequestServiceActionProcessor.getAudioPlayer(processor), error);
    }
}

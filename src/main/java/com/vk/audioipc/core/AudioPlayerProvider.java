package com.vk.audioipc.core;

import androidx.annotation.MainThread;

/**
 * Both methods must be called on the main thread.
 */
public interface AudioPlayerProvider {

    @MainThread
    AudioPlayer getPlayer();

    @MainThread
    void release();

    /** Sets the player up again for the account the service now serves. */
    @MainThread
    void reinitOldPlayer();
}

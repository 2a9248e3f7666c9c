/*
 * Contract to request and release audio focus and to register listeners told of gain, loss,
 * ducking and temporary loss, all callable from any thread.
 */
package com.vk.audiofocus;

import androidx.annotation.AnyThread;

public interface AudioFocusManager {
    @AnyThread
    boolean requestFocus();

    @AnyThread
    void abandonFocus();

    @AnyThread
    void addListener(FocusListener listener);

    @AnyThread
    void removeListener(FocusListener listener);

    @AnyThread
    interface FocusListener {
        void onFocusGained();
        void onFocusLost();
        void onFocusDucked();
        void onFocusLostTransient();
    }
}

package com.vk.audiofocus;

import android.content.Context;
import android.os.Build;

import androidx.annotation.AnyThread;

/*
  Delegates to the audio focus implementation that fits the running API level
 */
public final class AudioFocusManagerCompat implements AudioFocusManager {

    private final AudioFocusManager focusManager;

    /**
     * Picks the implementation once, at construction, from the running API level. Level 26 and up
     * gets the newer implementation; levels 8 to 25 get the older one. Below level 8 the
     * constructor throws, so no instance is ever built there.
     */
    public AudioFocusManagerCompat(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusManager = new AudioFocusManagerImplSinceApi26(context);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            focusManager = new AudioFocusManagerImplSinceApi8(context);
        } else {
            throw new RuntimeException("AudioFocus is not implemented");
        }
    }

    /*
        Public interface
     */

    @AnyThread
    @Override
    public void addListener(AudioFocusManager.FocusListener listener) {
        // Listener handling is left entirely to the chosen implementation.
        focusManager.addListener(listener);
    }

    @AnyThread
    @Override
    public void removeListener(AudioFocusManager.FocusListener listener) {
        focusManager.removeListener(listener);
    }

    /**
     * This code may be called on the UI thread
     */
    @AnyThread
    @Override
    public boolean requestFocus() {
        // Returns whatever the chosen implementation reports for the request.
        return focusManager.requestFocus();
    }

    /**
     * This code may be called on the UI thread
     */
    @AnyThread
    @Override
    public void abandonFocus() {
        focusManager.abandonFocus();
    }
}

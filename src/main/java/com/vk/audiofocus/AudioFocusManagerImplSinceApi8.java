/*
 * Requests and abandons full focus on the music stream with this object as the focus listener, and
 * fans each focus change out to its listeners. The listeners live in a copy-on-write list, so one
 * can be added or removed while a change is being delivered.
 */
package com.vk.audiofocus;

import android.content.Context;
import android.media.AudioManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Audio focus through the stream-based AudioManager calls of API 8 to 25. Focus changes are
 * passed on to the listeners.
 */
class AudioFocusManagerImplSinceApi8 implements AudioFocusManager, AudioManager.OnAudioFocusChangeListener {
    protected final AudioManager audioManager;
    private final CopyOnWriteArrayList<FocusListener> listeners = new CopyOnWriteArrayList<>();

    AudioFocusManagerImplSinceApi8(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean requestFocus() {
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success; any other result gives false.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void abandonFocus() {
        // Focus is released through the same listener object that requested it, which is how the
        // AudioManager matches the two calls.
        audioManager.abandonAudioFocus(this);
    }

    @Override
    public void addListener(FocusListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(FocusListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Each listener gets one call per change, chosen by the AudioManager code; a code other
        // than these four reaches no listener.
        for (FocusListener listener : listeners) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    listener.onFocusGained();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    listener.onFocusLost();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    listener.onFocusLostTransient();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    listener.onFocusDucked();
                    break;
                default:
                    break;
            }
        }
    }
}

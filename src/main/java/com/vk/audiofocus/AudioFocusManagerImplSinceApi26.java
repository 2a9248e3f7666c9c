/*
 * Builds one AudioFocusRequest for full focus, described as speech media, with this object as its
 * change listener, so focus changes go through the inherited onAudioFocusChange to the listeners.
 * The same request is kept so that abandonFocus releases exactly the request that was made.
 */
package com.vk.audiofocus;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import androidx.annotation.RequiresApi;

/**
 * Audio focus through AudioFocusRequest, from API 26 on; focus changes reach the listeners as in
 * the older implementation.
 */
@RequiresApi(26)
final class AudioFocusManagerImplSinceApi26 extends AudioFocusManagerImplSinceApi8 {
    private final AudioFocusRequest request;

    AudioFocusManagerImplSinceApi26(Context context) {
        super(context);
        request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                        .build())
                .setOnAudioFocusChangeListener(this)
                .build();
    }

    @Override
    public boolean requestFocus() {
        // True only when the request is granted; a refused request gives false.
        return audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void abandonFocus() {
        audioManager.abandonAudioFocusRequest(request);
    }
}

/*
 * Singleton state that may move on to Connected or fall back to Connection or Disconnected;
 * Connection and Disconnected are the only states that list it as a target.
 */
package com.vk.audioipc.communication;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class AudioPlayerStateConnecting extends AudioPlayerConnectionState {
    public static final AudioPlayerStateConnecting INSTANCE = new AudioPlayerStateConnecting();

    // States this one may switch to
    private static final Set<AudioPlayerConnectionState> allowedTransitions = SetsKt.setOf(new AudioPlayerConnectionState[]{AudioPlayerStateConnection.INSTANCE, AudioPlayerStateDisconnected.INSTANCE, AudioPlayerStateConnected.INSTANCE});

    private AudioPlayerStateConnecting() {
        super(null);
    }

    @Override
    public Set<AudioPlayerConnectionState> getAllowedTransitions() {
        return allowedTransitions;
    }
}

/*
 * Singleton state whose allowed moves match Connecting's: on to Connected, or back to Connection
 * or Disconnected. Only Connection and Disconnected list it as a target, so it is reached from
 * those two.
 */
package com.vk.audioipc.communication;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class AudioPlayerStateReconnecting extends AudioPlayerConnectionState {
    public static final AudioPlayerStateReconnecting INSTANCE = new AudioPlayerStateReconnecting();

    // States this one may switch to
    private static final Set<AudioPlayerConnectionState> allowedTransitions = SetsKt.setOf(new AudioPlayerConnectionState[]{AudioPlayerStateConnection.INSTANCE, AudioPlayerStateDisconnected.INSTANCE, AudioPlayerStateConnected.INSTANCE});

    private AudioPlayerStateReconnecting() {
        super(null);
    }

    @Override
    public Set<AudioPlayerConnectionState> getAllowedTransitions() {
        return allowedTransitions;
    }
}

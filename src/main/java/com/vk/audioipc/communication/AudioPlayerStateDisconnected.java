/*
 * Singleton state with the same outgoing moves as the starting Connection state, namely
 * Connection, Connecting or Reconnecting; as with Connection, Connected cannot be entered from
 * here directly.
 */
package com.vk.audioipc.communication;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class AudioPlayerStateDisconnected extends AudioPlayerConnectionState {
    public static final AudioPlayerStateDisconnected INSTANCE = new AudioPlayerStateDisconnected();

    // States this one may switch to
    private static final Set<AudioPlayerConnectionState> allowedTransitions = SetsKt.setOf(new AudioPlayerConnectionState[]{AudioPlayerStateConnection.INSTANCE, AudioPlayerStateConnecting.INSTANCE, AudioPlayerStateReconnecting.INSTANCE});

    private AudioPlayerStateDisconnected() {
        super(null);
    }

    @Override
    public Set<AudioPlayerConnectionState> getAllowedTransitions() {
        return allowedTransitions;
    }
}

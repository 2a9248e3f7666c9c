/*
 * Singleton starting state of AudioPlayerStateConnectionMachine; it allows moves to Disconnected,
 * Connecting or Reconnecting but not straight to Connected, so a connection must pass through
 * Connecting or Reconnecting first.
 */
package com.vk.audioipc.communication;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class AudioPlayerStateConnection extends AudioPlayerConnectionState {
    public static final AudioPlayerStateConnection INSTANCE = new AudioPlayerStateConnection();

    // States this one may switch to
    private static final Set<AudioPlayerConnectionState> allowedTransitions = SetsKt.setOf(new AudioPlayerConnectionState[]{AudioPlayerStateDisconnected.INSTANCE, AudioPlayerStateConnecting.INSTANCE, AudioPlayerStateReconnecting.INSTANCE});

    private AudioPlayerStateConnection() {
        super(null);
    }

    @Override
    public Set<AudioPlayerConnectionState> getAllowedTransitions() {
        return allowedTransitions;
    }
}

/*
 * Singleton state that can be left only for Connection or Disconnected; it is reached from
 * Connecting or Reconnecting, and since no state lists itself as a target, re-entering Connected
 * is refused.
 */
package com.vk.audioipc.communication;

import java.util.Set;

import kotlin.collections.SetsKt;

public final class AudioPlayerStateConnected extends AudioPlayerConnectionState {
    public static final AudioPlayerStateConnected INSTANCE = new AudioPlayerStateConnected();

    // States this one may switch to
    private static final Set<AudioPlayerConnectionState> allowedTransitions = SetsKt.setOf(new AudioPlayerConnectionState[]{AudioPlayerStateConnection.INSTANCE, AudioPlayerStateDisconnected.INSTANCE});

    private AudioPlayerStateConnected() {
        super(null);
    }

    @Override
    public Set<AudioPlayerConnectionState> getAllowedTransitions() {
        return allowedTransitions;
    }
}

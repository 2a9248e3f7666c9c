package com.vk.audioipc.communication;

import java.util.Set;

/**
 * A state of the client's connection to the player service; each state names the states it may
 * move to.
 */
public abstract class AudioPlayerConnectionState {
    /**
     * The state of a client that the service has captured as its controller.
     */
    public static final AudioPlayerConnectionState CAPTURED = AudioPlayerStateConnected.INSTANCE;

    /**
     * The states pass no argument of their own; the parameter only fits their constructors.
     */
    protected AudioPlayerConnectionState(Object unused) {
    }

    /**
     * The states this one may move to; a move to any state not in the set is not allowed.
     */
    public abstract Set<AudioPlayerConnectionState> getAllowedTransitions();
}

/*
 * Keeps the current connection state, starting at Connection, and switches only to a target in
 * that state's allowed set; so from the start, Connected is refused until Connecting is reached.
 */
package com.vk.audioipc.communication;

public final class AudioPlayerStateConnectionMachine {

    private AudioPlayerConnectionState state = AudioPlayerStateConnection.INSTANCE;

    public final AudioPlayerConnectionState getState() {
        return this.state;
    }

    public final boolean transitionTo(AudioPlayerConnectionState newState) {
        boolean isAllowed = this.state.getAllowedTransitions().contains(newState);

        if (isAllowed) {
            this.state = newState;
        }
        return isAllowed;
    }
}

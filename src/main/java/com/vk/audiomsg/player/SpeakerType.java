package com.vk.audiomsg.player;

/**
 * Where the sound goes: the loudspeaker, or the earpiece held to the ear.
 */
public enum SpeakerType {
    /**
     * The placeholder player always reports this value.
     */
    SPEAKER,
    EARPIECE
}

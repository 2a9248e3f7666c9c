package com.vk.audiomsg.player;

/**
 * Playback speeds offered for voice messages.
 */
public enum Speed {
    X1(1f),
    X1_5(1.5f),
    X2(2f);

    /**
     * Rate multiplier: at X1_5 a 60 s message plays in 40 s.
     */
    private final float value;

    Speed(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}

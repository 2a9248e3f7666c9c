/*
 * Immutable command carrying a playback position as a float, with equality and hashing based on
 * that value's bits.
 */
package com.vk.audioipc.communication.u.b.f;

import androidx.annotation.FloatRange;

import com.vk.audioipc.communication.ServiceCmd;

public final class SeekToCmd implements ServiceCmd {
    /**
     * The FloatRange annotation marks 0 to 1 as the expected range for static checks only; the
     * constructor stores any value unchanged, so 1.2f is kept as is.
     */
    public SeekToCmd(@FloatRange(from = 0.0d, to = 1.0d) float playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    private final float playbackPosition;

    public final float getPlaybackPosition() {
        return this.playbackPosition;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof SeekToCmd) {
                // Float.compare makes 0.0f and -0.0f unequal and NaN equal to itself.
                if (Float.compare(this.playbackPosition, ((SeekToCmd) obj).playbackPosition) != 0) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return Float.floatToIntBits(this.playbackPosition);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SeekToCmd(playbackPosition=");
        sb.append(this.playbackPosition);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Immutable command carrying a float volume; instances with the same float bits are equal and hash
 * alike.
 */
package com.vk.audioipc.communication.u.b.f;

import androidx.annotation.FloatRange;

import com.vk.audioipc.communication.ServiceCmd;

public final class SetVolumeCmd implements ServiceCmd {
    /**
     * The 0 to 1 range comes from an annotation for static checks; the constructor does not clamp,
     * so -0.1f is stored unchanged.
     */
    public SetVolumeCmd(@FloatRange(from = 0.0d, to = 1.0d) float volume) {
        this.volume = volume;
    }

    private final float volume;

    public final float getVolume() {
        return this.volume;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof SetVolumeCmd) {
                if (Float.compare(this.volume, ((SetVolumeCmd) obj).volume) != 0) {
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
        // floatToIntBits matches the Float.compare equality, so 0.5f always hashes the same, and
        // 0.0f and -0.0f hash differently.
        return Float.floatToIntBits(this.volume);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetVolumeCmd(volume=");
        sb.append(this.volume);
        sb.append(")");
        return sb.toString();
    }
}

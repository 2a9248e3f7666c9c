/*
 * Immutable command carrying a float speed, with equality and hashing based on the float's bits.
 */
package com.vk.audioipc.communication.u.b.f;

import androidx.annotation.FloatRange;

import com.vk.audioipc.communication.ServiceCmd;

public final class SetSpeedCmd implements ServiceCmd {
    /**
     * FloatRange documents 0.5 to 3.0 for static analysis only; no runtime check happens here, so
     * a value like 4.0f is stored as given.
     */
    public SetSpeedCmd(@FloatRange(from = 0.5d, to = 3.0d) float speed) {
        this.speed = speed;
    }

    private final float speed;

    public final float getSpeed() {
        return this.speed;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof SetSpeedCmd) {
                // Float.compare rather than == means NaN equals NaN and -0.0f differs from 0.0f.
                if (Float.compare(this.speed, ((SetSpeedCmd) obj).speed) != 0) {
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
        return Float.floatToIntBits(this.speed);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetSpeedCmd(speed=");
        sb.append(this.speed);
        sb.append(")");
        return sb.toString();
    }
}

/*
 * Immutable command carrying a float speed, compared through Float.compare rather than with ==.
 */
package com.vk.audioipc.communication.u.b.e.e;

import com.vk.audioipc.communication.ServiceCmd;

public final class OnSpeedChangedCmd implements ServiceCmd {
    public OnSpeedChangedCmd(float speed) {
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
            if (obj instanceof OnSpeedChangedCmd) {
                // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f,
                // unlike ==.
                if (Float.compare(this.speed, ((OnSpeedChangedCmd) obj).speed) != 0) {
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
        // Hashing the raw bits keeps hashCode consistent with the Float.compare equality above, so
        // equal speeds such as 1.5f always give the same hash.
        return Float.floatToIntBits(this.speed);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OnSpeedChangedCmd(speed=");
        sb.append(this.speed);
        sb.append(")");
        return sb.toString();
    }
}

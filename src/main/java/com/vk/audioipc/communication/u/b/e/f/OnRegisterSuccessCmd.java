/*
 * Immutable command pairing a captured flag with a background play time in milliseconds, and both
 * fields feed equality and hashing. The constructor takes captured first while the fields are
 * declared time first, and this order has no effect on behavior.
 */
package com.vk.audioipc.communication.u.b.e.f;

import com.vk.audioipc.communication.ServiceCmd;

public final class OnRegisterSuccessCmd implements ServiceCmd {
    public OnRegisterSuccessCmd(boolean captured, long timePlayedInBackgroundMs) {
        this.captured = captured;
        this.timePlayedInBackgroundMs = timePlayedInBackgroundMs;
    }

    private final long timePlayedInBackgroundMs;

    public final long getTimePlayedInBackgroundMs() {
        return this.timePlayedInBackgroundMs;
    }

    private final boolean captured;

    public final boolean getCaptured() {
        return this.captured;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof OnRegisterSuccessCmd) {
                OnRegisterSuccessCmd onRegisterSuccessCmd = (OnRegisterSuccessCmd) obj;
                // Unequal if either field differs; a mismatch in the time alone is enough.
                if (this.captured != onRegisterSuccessCmd.captured || this.timePlayedInBackgroundMs != onRegisterSuccessCmd.timePlayedInBackgroundMs) {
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
        boolean value = this.captured;
        if (value) {
            value = true;
        }
        // The flag adds 31 when true and 0 when false to the standard long hash of the time, so
        // captured true with 5000 ms gives 1 * 31 + 5000 = 5031.
        return ((value ? 1 : 0) * 31) + ((int) (this.timePlayedInBackgroundMs ^ (this.timePlayedInBackgroundMs >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OnRegisterSuccessCmd(isCaptured=");
        sb.append(this.captured);
        sb.append(", timePlayedInBackgroundMs=");
        sb.append(this.timePlayedInBackgroundMs);
        sb.append(")");
        return sb.toString();
    }
}

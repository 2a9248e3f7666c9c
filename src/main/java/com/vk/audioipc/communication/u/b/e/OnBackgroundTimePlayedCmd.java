/*
 * Immutable command carrying a background play time in milliseconds, compared, hashed and printed
 * by that value alone.
 */
package com.vk.audioipc.communication.u.b.e;

import com.vk.audioipc.communication.ServiceCmd;

public final class OnBackgroundTimePlayedCmd implements ServiceCmd {
    private final long timePlayedInBackgroundMs;

    public final long getTimePlayedInBackgroundMs() {
        return this.timePlayedInBackgroundMs;
    }

    public OnBackgroundTimePlayedCmd(long timePlayedInBackgroundMs) {
        this.timePlayedInBackgroundMs = timePlayedInBackgroundMs;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            // Equal only to another instance of this class with the same millisecond count.
            return object instanceof OnBackgroundTimePlayedCmd && this.timePlayedInBackgroundMs == ((OnBackgroundTimePlayedCmd) object).timePlayedInBackgroundMs;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits, matching Long.hashCode; e.g. 1L<<32 hashes to 1, and
        // equal values hash equally.
        return ((int) (this.timePlayedInBackgroundMs ^ (this.timePlayedInBackgroundMs >>> 32)));
    }

    @Override
    public String toString() {
        return "OnBackgroundTimePlayedCmd(timePlayedInBackgroundMs=" + this.timePlayedInBackgroundMs + ")";
    }
}

/*
 * Immutable command wrapping a millisecond count; two instances are equal only when their counts
 * match.
 */
package com.vk.audioipc.communication.u.b.f;

import com.vk.audioipc.communication.ServiceCmd;

public final class PlayPreviousMsCmd implements ServiceCmd {
    public PlayPreviousMsCmd(long ms) {
        this.ms = ms;
    }

    private final long ms;

    public final long getMs() {
        return this.ms;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof PlayPreviousMsCmd) {
                if (this.ms != ((PlayPreviousMsCmd) obj).ms) {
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
        // XORs the upper and lower 32-bit halves as Long.hashCode does; a small value such as 250
        // hashes to itself, and -1 hashes to 0 because both halves are all ones.
        return (int) (this.ms ^ (this.ms >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlayPreviousMsCmd(ms=");
        sb.append(this.ms);
        sb.append(")");
        return sb.toString();
    }
}

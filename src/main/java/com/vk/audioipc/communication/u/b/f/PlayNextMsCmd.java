/*
 * Immutable command wrapping a millisecond count, equal to another instance only when the counts
 * match.
 */
package com.vk.audioipc.communication.u.b.f;

import com.vk.audioipc.communication.ServiceCmd;

public final class PlayNextMsCmd implements ServiceCmd {
    public PlayNextMsCmd(long ms) {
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
            if (obj instanceof PlayNextMsCmd) {
                if (this.ms != ((PlayNextMsCmd) obj).ms) {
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
        // Folds the high 32 bits into the low ones, giving the same result as Long.hashCode; 1500
        // hashes to 1500, while 2^32 + 1 hashes to 0 because both halves are 1.
        return (int) (this.ms ^ (this.ms >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PlayNextMsCmd(ms=");
        sb.append(this.ms);
        sb.append(")");
        return sb.toString();
    }
}

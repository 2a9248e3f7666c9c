/*
 * Immutable command holding a millisecond value; equality and hashing depend only on that value.
 */
package com.vk.audioipc.communication.u.b.f;

import com.vk.audioipc.communication.ServiceCmd;

public final class SetBackgroundTimePlayedMsCmd implements ServiceCmd {
    public SetBackgroundTimePlayedMsCmd(long ms) {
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
            if (obj instanceof SetBackgroundTimePlayedMsCmd) {
                // Any other type, or a different ms value, makes equals return false.
                if (this.ms != ((SetBackgroundTimePlayedMsCmd) obj).ms) {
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
        // Same folding as Long.hashCode: 60000 hashes to 60000, and values that differ only above
        // bit 31 can share a hash.
        return (int) (this.ms ^ (this.ms >>> 32));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SetBackgroundTimePlayedMsCmd(ms=");
        sb.append(this.ms);
        sb.append(")");
        return sb.toString();
    }
}

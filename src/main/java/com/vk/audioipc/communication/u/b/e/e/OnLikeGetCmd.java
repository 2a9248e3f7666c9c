/*
 * Immutable command holding an int uid and a progress in milliseconds. Both fields together drive
 * equality and hashing, so two instances built from the same values are interchangeable in
 * equality checks and as map keys.
 */
package com.vk.audioipc.communication.u.b.e.e;

import com.vk.audioipc.communication.ServiceCmd;

public final class OnLikeGetCmd implements ServiceCmd {
    public OnLikeGetCmd(int uid, long progressMs) {
        this.uid = uid;
        this.progressMs = progressMs;
    }

    private final int uid;

    public final int getUid() {
        return this.uid;
    }

    private final long progressMs;

    public final long getProgressMs() {
        return this.progressMs;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof OnLikeGetCmd) {
                OnLikeGetCmd onLikeGetCmd = (OnLikeGetCmd) obj;
                // Both fields must match; a differing uid alone, or a differing progressMs alone,
                // makes the objects unequal.
                if (!(this.uid == onLikeGetCmd.uid && this.progressMs == onLikeGetCmd.progressMs)) {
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
        // Combines the uid with the standard long hash of progressMs; for uid 2 and progressMs
        // 1000 the result is 2 * 31 + 1000 = 1062.
        return (this.uid * 31) + ((int) (this.progressMs ^ (this.progressMs >>> 32)));
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OnLikeGetCmd(uid=");
        sb.append(this.uid);
        sb.append(", progressMs=");
        sb.append(this.progressMs);
        sb.append(")");
        return sb.toString();
    }
}

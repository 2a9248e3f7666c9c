/*
 * Immutable command carrying one shuffle flag, with equality, hashing and text all derived from
 * that flag alone.
 */
package com.vk.audioipc.communication.u.b.e.e;

import com.vk.audioipc.communication.ServiceCmd;

public final class OnShuffleStateChangeCmd implements ServiceCmd {
    public OnShuffleStateChangeCmd(boolean shuffled) {
        this.shuffled = shuffled;
    }

    private final boolean shuffled;

    public final boolean getShuffled() {
        return this.shuffled;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof OnShuffleStateChangeCmd) {
                // Any other instance with the same flag is equal, so only two distinct values
                // exist under equals.
                if (this.shuffled != ((OnShuffleStateChangeCmd) obj).shuffled) {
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
        // Yields 1 for true and 0 for false, which agrees with equals because equal flags give
        // equal hashes.
        boolean value = this.shuffled;
        if (value) {
            return true ? 1 : 0;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The printed label reads isShuffled, while the field and getter use shuffled.
        sb.append("OnShuffleStateChangeCmd(isShuffled=");
        sb.append(this.shuffled);
        sb.append(")");
        return sb.toString();
    }
}

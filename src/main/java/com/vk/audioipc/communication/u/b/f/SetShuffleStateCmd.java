/*
 * Immutable command carrying one shuffle flag, so at most two distinct values exist under equals.
 */
package com.vk.audioipc.communication.u.b.f;

import com.vk.audioipc.communication.ServiceCmd;

public final class SetShuffleStateCmd implements ServiceCmd {
    public SetShuffleStateCmd(boolean shuffled) {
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
            if (obj instanceof SetShuffleStateCmd) {
                // The flag is the only compared state, so two separately built true instances are
                // equal.
                if (this.shuffled != ((SetShuffleStateCmd) obj).shuffled) {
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
        // Maps true to 1 and false to 0, keeping hashCode consistent with the flag-only equals.
        boolean value = this.shuffled;
        if (value) {
            return true ? 1 : 0;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The printed label is isShuffled, while the field and getter use shuffled.
        sb.append("SetShuffleStateCmd(isShuffled=");
        sb.append(this.shuffled);
        sb.append(")");
        return sb.toString();
    }
}

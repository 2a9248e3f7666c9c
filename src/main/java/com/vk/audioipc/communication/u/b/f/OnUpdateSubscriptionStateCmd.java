/*
 * Immutable command carrying a single subscription flag; equals, hashCode and toString depend on
 * that flag only.
 */
package com.vk.audioipc.communication.u.b.f;

import com.vk.audioipc.communication.ServiceCmd;

public final class OnUpdateSubscriptionStateCmd implements ServiceCmd {
    public OnUpdateSubscriptionStateCmd(boolean hasSubscription) {
        this.hasSubscription = hasSubscription;
    }

    private final boolean hasSubscription;

    public final boolean getHasSubscription() {
        return this.hasSubscription;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof OnUpdateSubscriptionStateCmd) {
                // Instances are equal exactly when the flags match, so a true instance and a false
                // instance never compare equal.
                if (this.hasSubscription != ((OnUpdateSubscriptionStateCmd) obj).hasSubscription) {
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
        // Returns 1 when the flag is true and 0 otherwise, so equal instances share a hash as
        // equals requires.
        boolean value = this.hasSubscription;
        if (value) {
            return true ? 1 : 0;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("OnUpdateSubscriptionStateCmd(hasSubscription=");
        sb.append(this.hasSubscription);
        sb.append(")");
        return sb.toString();
    }
}

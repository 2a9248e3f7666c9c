/*
 * Immutable command carrying one tracking flag, which is the sole input to equals, hashCode and
 * toString.
 */
package com.vk.audioipc.communication.u.b.f;

import com.vk.audioipc.communication.ServiceCmd;

public final class TrackingBackgroundCmd implements ServiceCmd {
    public TrackingBackgroundCmd(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }

    private final boolean trackingEnabled;

    public final boolean getTrackingEnabled() {
        return this.trackingEnabled;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (this != obj) {
            if (obj instanceof TrackingBackgroundCmd) {
                // After the identity shortcut only the flag decides, so every instance built with
                // true equals every other one built with true.
                if (this.trackingEnabled != ((TrackingBackgroundCmd) obj).trackingEnabled) {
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
        // Returns 1 for true and 0 for false, so equal flags give equal hashes as equals requires.
        boolean value = this.trackingEnabled;
        if (value) {
            return true ? 1 : 0;
        }
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The label prints isTrackingEnabled, while the accessor is getTrackingEnabled.
        sb.append("TrackingBackgroundCmd(isTrackingEnabled=");
        sb.append(this.trackingEnabled);
        sb.append(")");
        return sb.toString();
    }
}

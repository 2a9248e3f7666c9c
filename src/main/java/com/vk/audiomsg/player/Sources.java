/*
 * Holds five fixed Source objects, each an anonymous instance whose toString returns a label,
 * reachable through getters on the single INSTANCE. The private constructor blocks any other
 * Sources object. Equality is by reference, since the anonymous classes override only toString, so
 * callers compare by identity and not by label.
 */
package com.vk.audiomsg.player;

public final class Sources {
    private static final Source androidBgLimitationSource = new Source() {
        @Override
        public String toString() {
            return "ANDROID_BG_LIMITATION";
        }
    };
    private static final Source audioFocusSource = new Source() {
        @Override
        public String toString() {
            return "AUDIO_FOCUS";
        }
    };
    /**
     * Placed between the field initializers, but the constructor reads none of them, so the order
     * in which they are set does not matter.
     */
    public static final Sources INSTANCE = new Sources();
    private static final Source internalSource = new Source() {
        @Override
        public String toString() {
            return "INTERNAL";
        }
    };
    private static final Source raiseToEarSource = new Source() {
        @Override
        public String toString() {
            return "RAISE_TO_EAR";
        }
    };
    private static final Source restoreSource = new Source() {
        @Override
        public String toString() {
            return "RESTORE";
        }
    };

    private Sources() {
    }

    /**
     * Each getter returns the same object on every call, so identity checks against it stay
     * stable.
     */
    public final Source getAndroidBgLimitationSource() {
        return androidBgLimitationSource;
    }

    public final Source getAudioFocusSource() {
        return audioFocusSource;
    }

    public final Source getInternalSource() {
        return internalSource;
    }

    public final Source getRaiseToEarSource() {
        return raiseToEarSource;
    }

    public final Source getRestoreSource() {
        return restoreSource;
    }
}

package com.vk.audio;

/**
 * Helpers for the voice-message player service.
 */
public final class AudioMessageUtils {
    private AudioMessageUtils() {
    }

    /**
     * An intent action scoped to the class, such as "com.vk.audio.AudioMessagePlayerService.PLAY".
     */
    public static String buildAction(Class<?> cls, String name) {
        // Uses the binary name, so a nested class gives Outer$Inner.
        return cls.getName() + "." + name;
    }
}

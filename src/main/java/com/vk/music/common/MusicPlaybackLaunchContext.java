package com.vk.music.common;

import android.text.TextUtils;

/**
 * Where playback was started from (a catalog section, a screen); it goes with every play request so
 * the player and the statistics know the source. It crosses processes as its simple string.
 */
public final class MusicPlaybackLaunchContext {

    public static final MusicPlaybackLaunchContext NONE = new MusicPlaybackLaunchContext("none");

    private final String source;

    private MusicPlaybackLaunchContext(String source) {
        this.source = source;
    }

    /**
     * The context of a catalog section by its ref; no ref gives NONE.
     */
    public static MusicPlaybackLaunchContext fromSectionSource(String ref) {
        return TextUtils.isEmpty(ref) ? NONE : new MusicPlaybackLaunchContext(ref);
    }

    public static MusicPlaybackLaunchContext simpleParse(String value) {
        // This reverses toSimpleString. Empty or "none" gives the shared NONE.
        return TextUtils.isEmpty(value) || NONE.source.equals(value) ? NONE : new MusicPlaybackLaunchContext(value);
    }

    public String getSource() {
        return source;
    }

    public String toSimpleString() {
        return source;
    }

    @Override
    public boolean equals(Object o) {
        // Contexts are equal by source alone, so a parsed context equals the one it was written
        // from.
        return o instanceof MusicPlaybackLaunchContext && source.equals(((MusicPlaybackLaunchContext) o).source);
    }

    @Override
    public int hashCode() {
        return source.hashCode();
    }

    @Override
    public String toString() {
        return source;
    }
}

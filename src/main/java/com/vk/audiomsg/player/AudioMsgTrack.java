package com.vk.audiomsg.player;

import android.net.Uri;

/**
 * A voice message to play: its id and the uri its file is loaded from. Two tracks with the same
 * id are the same track.
 */
public class AudioMsgTrack {
    private final int id;
    private final Uri uri;

    public AudioMsgTrack(int id, Uri uri) {
        this.id = id;
        this.uri = uri;
    }

    public final int getId() {
        return id;
    }

    public final Uri getUri() {
        return uri;
    }

    /**
     * Equality and hash use only the id, so a track with the same id but another uri matches this
     * one in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AudioMsgTrack && ((AudioMsgTrack) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "AudioMsgTrack(id=" + id + ", uri=" + uri + ")";
    }
}

/*
 * Mutable holder for one player's parts (media player, prefetch delegate and file cache manager)
 * plus two lifecycle flags. Each value has a plain getter and setter. The setters do no checks, so
 * any part can be replaced or set to null at any time. The two flags are independent, and nothing
 * here stops both from being true at once. Access is limited to the library's own code.
 */
package com.vk.audiomsg.player.impl;

import androidx.annotation.RestrictTo;

import common.media.cache.file.FileCacheManager;

import com.vk.audiomsg.player.j.MediaPlayer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PlayerState {
    private FileCacheManager fileCacheManager;
    private MediaPlayer player;
    private PrefetchDelegate prefetchDelegate;
    /**
     * Not tied to released; callers must keep the two flags consistent.
     */
    private boolean initialized;
    /**
     * Set once the player is released.
     */
    private boolean released;

    /**
     * The initialized flag starts from the passed value and afterwards changes only through
     * setInitialized.
     */
    public PlayerState(MediaPlayer mediaPlayer, PrefetchDelegate prefetchDelegate, FileCacheManager fileCacheManager, boolean initialized, boolean released) {
        this.player = mediaPlayer;
        this.prefetchDelegate = prefetchDelegate;
        this.fileCacheManager = fileCacheManager;
        this.initialized = initialized;
        this.released = released;
    }

    public final FileCacheManager getFileCacheManager() {
        return this.fileCacheManager;
    }

    public final void setFileCacheManager(FileCacheManager fileCacheManager) {
        this.fileCacheManager = fileCacheManager;
    }

    public final void setPrefetchDelegate(PrefetchDelegate prefetchDelegate) {
        this.prefetchDelegate = prefetchDelegate;
    }

    /**
     * Swaps the player reference only; it does not release the previous player, and the flags stay
     * as they were.
     */
    public final void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    public final void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Assigns only the flag; the player, delegate and cache manager stay referenced until their
     * setters change them.
     */
    public final void setReleased(boolean released) {
        this.released = released;
    }

    public final MediaPlayer getMediaPlayer() {
        return this.player;
    }

    public final PrefetchDelegate getPrefetchDelegate() {
        return this.prefetchDelegate;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final boolean isReleased() {
        return this.released;
    }
}

/*
 * Builds a player by wrapping an AudioPlayer in decorator layers. Each with* call constructs one
 * wrapper around the current player, stores it through setPlayer and returns the same factory so
 * calls can chain. The order of calls fixes the nesting: the last layer added is the outermost,
 * and getPlayer returns it. For example, new
 * AudioPlayerFactory(p).withFilter().withBecomingNoisy().getPlayer() gives the becoming-noisy
 * wrapper around the filter wrapper around p.
 */
package com.vk.audioipc.player.j;

import android.net.ConnectivityManager;

import com.vk.audioipc.core.AppStateProvider;
import com.vk.audioipc.core.AudioPlayer;
import com.vk.audioipc.core.AudioPlayerWrapper;
import com.vk.audioipc.core.MusicBackgroundStopper;
import com.vk.audioipc.player.AudioPlayerAppStateWrapper;
import com.vk.audioipc.player.AudioPlayerBecomingNoisyWrapper;
import com.vk.audioipc.player.AudioPlayerDeviceRestrictionWrapper;
import com.vk.audioipc.player.AudioPlayerFilterWrapper;
import com.vk.audioipc.player.AudioPlayerNetworkFilterWrapper;
import com.vk.audioipc.player.AudioPlayerNetworkStateListener;
import com.vk.audioipc.player.AudioPlayerScreenStateWrapper;
import com.vk.music.stats.MusicStatsTracker;

public final class AudioPlayerFactory {

    /**
     * Outermost layer built so far; it starts as the constructor argument and is replaced by every
     * with* call or setPlayer.
     */
    private AudioPlayer player;

    public AudioPlayerFactory(AudioPlayer player) {
        this.player = player;
    }

    public final AudioPlayer getPlayer() {
        return player;
    }

    public final AudioPlayerFactory withNetworkStateListener(ConnectivityManager connectivityManager) {
        setPlayer(new AudioPlayerNetworkStateListener(connectivityManager, this.player));
        return this;
    }

    /**
     * Replaces the current player without wrapping it, so any earlier layers are dropped unless
     * the passed wrapper already encloses them; later with* calls wrap whatever is set here.
     */
    public final AudioPlayerFactory setPlayer(AudioPlayerWrapper player) {
        this.player = player;
        return this;
    }

    /**
     * Screen-state and app-state layers take the same stopper and provider, and only the app-state
     * layer also receives the stats tracker.
     */
    public final AudioPlayerFactory withScreenState(MusicBackgroundStopper backgroundStopper, AppStateProvider appStateProvider) {
        setPlayer(new AudioPlayerScreenStateWrapper(backgroundStopper, appStateProvider, this.player));
        return this;
    }

    public final AudioPlayerFactory withAppState(MusicBackgroundStopper backgroundStopper, AppStateProvider appStateProvider, MusicStatsTracker tracker) {
        setPlayer(new AudioPlayerAppStateWrapper(backgroundStopper, appStateProvider, tracker, this.player));
        return this;
    }

    public final AudioPlayerFactory withDeviceRestriction(String deviceId) {
        setPlayer(new AudioPlayerDeviceRestrictionWrapper(deviceId, this.player));
        return this;
    }

    public final AudioPlayerFactory withBecomingNoisy() {
        setPlayer(new AudioPlayerBecomingNoisyWrapper(this.player));
        return this;
    }

    public final AudioPlayerFactory withNetworkFilter() {
        setPlayer(new AudioPlayerNetworkFilterWrapper(this.player));
        return this;
    }

    public final AudioPlayerFactory withFilter() {
        setPlayer(new AudioPlayerFilterWrapper(this.player));
        return this;
    }
}

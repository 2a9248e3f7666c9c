/*
 * Forwards every AudioPlayer method unchanged to a replaceable delegate player, so a subclass
 * overrides only the calls it needs to alter. Getters return the delegate's value directly with no
 * caching, and commands pass their arguments through as received. Each override carries
 * @CallSuper, so a subclass that overrides a method must still call super, or the delegate never
 * sees that call. The class is abstract but declares no abstract methods, so a subclass compiles
 * without overriding anything.
 */
package com.vk.audioipc.core;

import androidx.annotation.CallSuper;

import com.vk.dto.music.MusicTrack;
import com.vk.music.common.MusicPlaybackLaunchContext;
import com.vk.music.player.AdvertisementInfo;
import com.vk.music.player.LoopMode;
import com.vk.music.player.PauseReason;
import com.vk.music.player.PlayState;
import com.vk.music.player.PlayerMode;

import java.util.List;

public abstract class AudioPlayerWrapper implements AudioPlayer {

    /**
     * Every forwarded call reads this field at call time, so after setDelegate all later calls,
     * getters included, go to the new player.
     */
    private AudioPlayer delegate;

    /**
     * The delegate is not checked here. A null delegate makes each forwarded call throw
     * NullPointerException.
     */
    public AudioPlayerWrapper(AudioPlayer delegate) {
        this.delegate = delegate;
    }

    /**
     * Like every getter below, this returns whatever the current delegate reports, so results
     * change as soon as the delegate is swapped.
     */
    @Override
    @CallSuper
    public PlayerState getState() {
        return delegate.getState();
    }

    @Override
    @CallSuper
    public List<MusicTrack> getPlaylist() {
        return delegate.getPlaylist();
    }

    @Override
    @CallSuper
    public MusicTrack getCurrentTrack() {
        return delegate.getCurrentTrack();
    }

    @Override
    @CallSuper
    public boolean isPlaying() {
        return delegate.isPlaying();
    }

    @Override
    @CallSuper
    public boolean isLoading() {
        return delegate.isLoading();
    }

    @Override
    @CallSuper
    public float getVolume() {
        return delegate.getVolume();
    }

    @Override
    @CallSuper
    public float getBufferProgress() {
        return delegate.getBufferProgress();
    }

    @Override
    @CallSuper
    public PlayState getPlayState() {
        return delegate.getPlayState();
    }

    @Override
    @CallSuper
    public float getSpeed() {
        return delegate.getSpeed();
    }

    @Override
    @CallSuper
    public LoopMode getLoopMode() {
        return delegate.getLoopMode();
    }

    @Override
    @CallSuper
    public float getDownloadProgress() {
        return delegate.getDownloadProgress();
    }

    @Override
    @CallSuper
    public long getPosition() {
        return delegate.getPosition();
    }

    @Override
    @CallSuper
    public AdvertisementInfo getAdvertisementInfo() {
        return delegate.getAdvertisementInfo();
    }

    @Override
    @CallSuper
    public int getCurrentIndex() {
        return delegate.getCurrentIndex();
    }

    @Override
    @CallSuper
    public PlayerMode getPlayerMode() {
        return delegate.getPlayerMode();
    }

    @Override
    @CallSuper
    public boolean isMuted() {
        return delegate.isMuted();
    }

    @Override
    @CallSuper
    public MusicPlaybackLaunchContext getPlaybackLaunchContext() {
        return delegate.getPlaybackLaunchContext();
    }

    @Override
    @CallSuper
    public boolean isReady() {
        return delegate.isReady();
    }

    /**
     * setQueue sits among the getters but is a plain command forward like the ones further down.
     */
    @Override
    @CallSuper
    public void setQueue(List<MusicTrack> queue) {
        delegate.setQueue(queue);
    }

    /**
     * Final, so subclasses can read the delegate but can change it only through setDelegate.
     */
    public final AudioPlayer getDelegate() {
        return delegate;
    }

    /**
     * Swapping does not move listeners. Those added earlier stay on the old player, and a later
     * removeListener for them reaches the new player instead of the one they were added to.
     */
    public final void setDelegate(AudioPlayer delegate) {
        this.delegate = delegate;
    }

    /**
     * Registers on whichever player is the delegate right now. The wrapper keeps no list of its
     * own, so nothing is registered again after setDelegate.
     */
    @Override
    @CallSuper
    public void addListener(AudioPlayerListener listener) {
        delegate.addListener(listener);
    }

    @Override
    @CallSuper
    public void removeListener(AudioPlayerListener listener) {
        delegate.removeListener(listener);
    }

    @Override
    @CallSuper
    public void playNext() {
        delegate.playNext();
    }

    @Override
    @CallSuper
    public void play() {
        delegate.play();
    }

    @Override
    @CallSuper
    public void setVolume(float volume) {
        delegate.setVolume(volume);
    }

    @Override
    @CallSuper
    public void seekTo(long playbackTime) {
        delegate.seekTo(playbackTime);
    }

    @Override
    @CallSuper
    public void addTracks(List<MusicTrack> tracks) {
        delegate.addTracks(tracks);
    }

    @Override
    @CallSuper
    public void playInContext(MusicPlaybackLaunchContext contextToPlay) {
        delegate.playInContext(contextToPlay);
    }

    @Override
    @CallSuper
    public void setSpeed(float speed) {
        delegate.setSpeed(speed);
    }

    /**
     * The completion Runnable is passed on untouched, and the wrapper neither runs it nor wraps
     * it.
     */
    @Override
    @CallSuper
    public void pause(PauseReason pauseReason, Runnable onComplete) {
        delegate.pause(pauseReason, onComplete);
    }

    @Override
    @CallSuper
    public void resume() {
        delegate.resume();
    }

    @Override
    @CallSuper
    public void stop() {
        delegate.stop();
    }

    /**
     * ApplicationPlayerHelper.releasePlayer calls reset. When the registered player is a wrapper,
     * the release reaches the delegate through here unless a subclass override leaves out the
     * super call.
     */
    @Override
    @CallSuper
    public void reset() {
        delegate.reset();
    }

    @Override
    @CallSuper
    public void refresh() {
        delegate.refresh();
    }

    @Override
    @CallSuper
    public void setSleepTimer(long timeMs) {
        delegate.setSleepTimer(timeMs);
    }

    @Override
    @CallSuper
    public void playTrack(MusicTrack track, int playbackTime) {
        delegate.playTrack(track, playbackTime);
    }

    /**
     * Track, index and playback time are handed on as one call, so the delegate sees them
     * together.
     */
    @Override
    @CallSuper
    public void playTrackAt(MusicTrack track, int index, int playbackTime) {
        delegate.playTrackAt(track, index, playbackTime);
    }

    @Override
    @CallSuper
    public void insertTrack(MusicTrack track, int index) {
        delegate.insertTrack(track, index);
    }

    @Override
    @CallSuper
    public void removeFromQueue(MusicTrack track, int index) {
        delegate.removeFromQueue(track, index);
    }

    @Override
    @CallSuper
    public void setPlaylist(List<MusicTrack> playlist) {
        delegate.setPlaylist(playlist);
    }

    @Override
    @CallSuper
    public void playPrevious() {
        delegate.playPrevious();
    }

    @Override
    @CallSuper
    public void setLoopMode(LoopMode loopMode) {
        delegate.setLoopMode(loopMode);
    }

    @Override
    @CallSuper
    public void setShuffleEnabled(boolean shuffle) {
        delegate.setShuffleEnabled(shuffle);
    }

    @Override
    @CallSuper
    public void setRepeat(boolean repeat) {
        delegate.setRepeat(repeat);
    }

    @Override
    @CallSuper
    public void setPlayerMode(PlayerMode playerMode) {
        delegate.setPlayerMode(playerMode);
    }

    /**
     * Like every forward in this class, the position is passed through as received, without range
     * checks.
     */
    @Override
    @CallSuper
    public void setStartPosition(long position) {
        delegate.setStartPosition(position);
    }
}

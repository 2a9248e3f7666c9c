/*
 * Answers media-session queries from an AudioPlayer about queue end, a play limit for muted
 * playback, and background play, which it always refuses.
 */
package com.vk.audioipc.communication;

import com.vk.audioipc.core.AudioPlayer;
import com.vk.music.mediasession.MediaSessionHelper;
import com.vk.music.player.PlayerMode;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function0;

public final class AvailableProviderImpl implements MediaSessionHelper.MediaSessionCallback {
    private final AudioPlayer player;
    private final Function0<Integer> minDurationProvider;

    public boolean isAtQueueEnd() {
        boolean isPodcast = this.player.getPlayerMode() == PlayerMode.PODCAST;
        int currentIndex = this.player.getCurrentIndex();
        int queueSize = this.player.getPlaylist().size();
        // Podcasts never count as at the end; otherwise a one-item queue or index size-1 does,
        // e.g. size 5 with index 4 is true, index 3 false.
        return !isPodcast && (queueSize == 1 || currentIndex == queueSize - 1);
    }

    @Override
    public boolean isWithinPlayLimit() {
        // Whole minutes, truncated: 125000 ms gives 2, under a limit of 3 but not of 2; unmuted
        // playback passes regardless.
        long position = TimeUnit.MILLISECONDS.toMinutes(this.player.getPosition());
        return !this.player.isMuted() || position < ((Number) this.minDurationProvider.invoke()).longValue();
    }

    public AvailableProviderImpl(AudioPlayer player, Function0<Integer> minDurationProvider) {
        this.player = player;
        this.minDurationProvider = minDurationProvider;
    }

    public boolean allowsBackgroundPlay() {
        return false;
    }
}

/*
 * process runs each command under the player state's lock and picks the branch by the command's
 * class: the cache sync fills the id-to-track map, the two sync commands overwrite the state in
 * bulk, and each event command sets its part of the state and then calls the matching notifier
 * method. Ids become tracks through track and tracks, which drop any the map does not hold. A
 * command of any other class changes nothing.
 */
package com.vk.audioipc.communication.w.b;

import audio.ipc.communication.commands.client.player.events.volume.OnVolumeChangedCmd;

import com.vk.audioipc.communication.ServiceAction;
import com.vk.audioipc.communication.ServiceCmd;
import com.vk.audioipc.communication.commands.ExceptionServiceCmd;
import com.vk.audioipc.communication.notifier.AudioPlayerListenersNotifyManager;
import com.vk.audioipc.communication.u.b.e.OnBackgroundTimeOverCmd;
import com.vk.audioipc.communication.u.b.e.OnBackgroundTimePlayedCmd;
import com.vk.audioipc.communication.u.b.e.SyncCacheCmd;
import com.vk.audioipc.communication.u.b.e.e.OnBufferingProgressChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnCompleteCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPauseCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPlayCmd;
import com.vk.audioipc.communication.u.b.e.e.OnPlayProgressChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnRepeatStateChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnShuffleStateChangeCmd;
import com.vk.audioipc.communication.u.b.e.e.OnSpeedChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnTrackChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnTrackListChangedCmd;
import com.vk.audioipc.communication.u.b.e.e.OnTrackListCompleteCmd;
import com.vk.audioipc.communication.u.b.e.f.OnSyncEmptySuccessCmd;
import com.vk.audioipc.communication.u.b.e.f.OnSyncSuccessCmd;
import com.vk.audioipc.communication.w.ServiceActionProcessor;
import com.vk.audioipc.core.PlayerState;
import com.vk.audioipc.core.ThreadSafeField;
import com.vk.audioipc.core.exception.PlayerException;
import com.vk.dto.music.MusicTrack;
import com.vk.music.logger.MusicLogger;
import com.vk.music.player.PlayState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The client's side of the service's answers: each one updates the client's copy of the player
 * state and tells the listeners, with the tracks that the ids name. Tracks are known by their
 * secure mid, from the lists the client set and the service's cache syncs.
 */
public final class ResponseClientActionProcessor implements ServiceActionProcessor {

    /** The index that advertisement answers carry instead of a track's. */
    private static final int ADVERTISEMENT_INDEX = -2;

    private final ThreadSafeField<PlayerState> playerState;
    private final AudioPlayerListenersNotifyManager notifier;
    /**
     * Keyed by each track's secureMid() and filled by SyncCacheCmd; the map is held by reference,
     * so its owner sees the same entries.
     */
    private final Map<String, MusicTrack> knownTracks;

    public ResponseClientActionProcessor(ThreadSafeField<PlayerState> playerState,
                                         AudioPlayerListenersNotifyManager notifier,
                                         Map<String, MusicTrack> knownTracks) {
        this.playerState = playerState;
        this.notifier = notifier;
        this.knownTracks = knownTracks;
    }

    private MusicTrack track(String id) {
        // Only the text before the first underscore is looked up, so "abc_7" and "abc" find the
        // same track; a null id gives null, as does an id the map lacks.
        return id == null ? null : knownTracks.get(id.split("_")[0]);
    }

    /**
     * Ids that find no track are skipped, so the result may be shorter than ids and its indexes
     * may not match theirs; a null list gives an empty result.
     */
    private List<MusicTrack> tracks(List<String> ids) {
        List<MusicTrack> result = new ArrayList<>();
        if (ids != null) {
            for (String id : ids) {
                MusicTrack track = track(id);
                if (track != null) {
                    result.add(track);
                }
            }
        }
        return result;
    }

    @Override
    public void process(ServiceAction action) {
        MusicLogger.log("responseClientCmdExecution: ", action);
        ServiceCmd cmd = action.getCmd();
        // The state object is changed in place while its lock is held, so code that takes the same
        // lock never sees a command half applied; listeners are also called while the lock is
        // held.
        PlayerState state = playerState.getValue();
        synchronized (playerState.getLock()) {
            if (cmd instanceof SyncCacheCmd) {
                List<MusicTrack> list = ((SyncCacheCmd) cmd).getTracks();
                if (list != null) {
                    for (MusicTrack track : list) {
                        // A later track with the same key replaces the earlier one; no listener is
                        // told.
                        knownTracks.put(track.secureMid(), track);
                    }
                }
            } else if (cmd instanceof OnTrackListChangedCmd) {
                // The stored list and the announced list are the same resolved list, holding only
                // known tracks.
                List<MusicTrack> list = tracks(((OnTrackListChangedCmd) cmd).getChangedSecureMidList());
                state.replaceTrackList(list);
                notifier.notifyTrackListChanged(list);
            } else if (cmd instanceof OnTrackChangedCmd) {
                OnTrackChangedCmd c = (OnTrackChangedCmd) cmd;
                MusicTrack track = track(c.getSecureMid());
                // The current track is set even when its id is unknown, which clears it, and the
                // playing position returns to 0 for the new track; listeners hear of the change
                // only for a known track.
                state.setCurrentTrack(track);
                state.setCurrentTrackPosition(c.getPosition());
                state.setPlayingPosition(0f);
                if (track != null) {
                    notifier.notifyTrackChange(c.getPosition(), track, c.getByUser());
                }
            } else if (cmd instanceof OnPlayCmd) {
                OnPlayCmd c = (OnPlayCmd) cmd;
                state.setPlayState(PlayState.PLAYING);
                MusicTrack track = track(c.getSecureMid());
                // Position -2 with advertisement info present takes the advertisement branch; -2
                // without it falls through to the track branch, where an unknown id means no
                // listener is told, but the state is PLAYING in every case.
                if (c.getPosition() == ADVERTISEMENT_INDEX && state.getAdvertisementInfo() != null) {
                    notifier.notifyAdvertisementPlay(state.getAdvertisementInfo());
                } else if (track != null) {
                    notifier.notifyTrackPlay(c.getPosition(), track);
                }
            } else if (cmd instanceof OnPauseCmd) {
                OnPauseCmd c = (OnPauseCmd) cmd;
                // Same choice as for play, with the state set to PAUSED first.
                state.setPlayState(PlayState.PAUSED);
                MusicTrack track = track(c.getSecureMid());
                if (c.getPosition() == ADVERTISEMENT_INDEX && state.getAdvertisementInfo() != null) {
                    notifier.notifyAdvertisementPause(state.getAdvertisementInfo());
                } else if (track != null) {
                    notifier.notifyTrackPause(c.getPosition(), track);
                }
            } else if (cmd instanceof OnCompleteCmd) {
                OnCompleteCmd c = (OnCompleteCmd) cmd;
                MusicTrack track = track(c.getSecureMid());
                // Unlike play and pause, an advertisement's completion is announced on -2 alone,
                // without checking for advertisement info, and the play state is left unchanged.
                if (c.getPosition() == ADVERTISEMENT_INDEX) {
                    notifier.notifyAdvertisementComplete();
                } else if (track != null) {
                    notifier.notifyTrackComplete(c.getPosition(), track);
                }
            } else if (cmd instanceof OnPlayProgressChangedCmd) {
                OnPlayProgressChangedCmd c = (OnPlayProgressChangedCmd) cmd;
                // The position is stored before the branch, so it is kept even when no listener is
                // told.
                state.setPlayingPosition(c.getPlayPosition());
                MusicTrack track = track(c.getSecureMid());
                if (c.getPosition() == ADVERTISEMENT_INDEX && state.getAdvertisementInfo() != null) {
                    notifier.notifyAdvertisementPlayProgressChanged(c.getPlayPosition(), state.getAdvertisementInfo());
                } else if (track != null) {
                    notifier.notifyTrackPlayProgressChanged(c.getPosition(), track, c.getPlayPosition());
                }
            } else if (cmd instanceof OnBufferingProgressChangedCmd) {
                OnBufferingProgressChangedCmd c = (OnBufferingProgressChangedCmd) cmd;
                // Buffering has no advertisement branch; both positions are stored first, and
                // listeners hear only about a known track.
                state.setBufferingPosition(c.getBufferingPosition());
                state.setStartBufferingPosition(c.getStartBufferingPosition());
                MusicTrack track = track(c.getSecureMid());
                if (track != null) {
                    notifier.notifyTrackBufferingProgressChanged(c.getPosition(), track,
                            c.getBufferingPosition(), c.getStartBufferingPosition());
                }
            } else if (cmd instanceof OnTrackListCompleteCmd) {
                // The end of the whole list marks the player STOPPED.
                state.setPlayState(PlayState.STOPPED);
                notifier.notifyTrackListComplete();
            } else if (cmd instanceof OnSpeedChangedCmd) {
                state.setSpeed(((OnSpeedChangedCmd) cmd).getSpeed());
                // Listeners get the value read back from the state rather than from the command.
                notifier.notifySpeedChanged(state.getSpeed());
            } else if (cmd instanceof OnVolumeChangedCmd) {
                state.setVolume(((OnVolumeChangedCmd) cmd).getVolume());
                notifier.notifyVolumeChanged(state.getVolume());
            } else if (cmd instanceof OnRepeatStateChangedCmd) {
                OnRepeatStateChangedCmd c = (OnRepeatStateChangedCmd) cmd;
                // A null repeat state is ignored: neither stored nor announced.
                if (c.getState() != null) {
                    state.setRepeatState(c.getState());
                    notifier.notifyRepeatStateChanged(c.getState());
                }
            } else if (cmd instanceof OnShuffleStateChangeCmd) {
                state.setShuffled(((OnShuffleStateChangeCmd) cmd).getShuffled());
                notifier.notifyShuffleStateChange(state.getShuffled());
            } else if (cmd instanceof OnBackgroundTimePlayedCmd) {
                state.setTimePlayedInBackgroundMs(((OnBackgroundTimePlayedCmd) cmd).getTimePlayedInBackgroundMs());
                notifier.notifyBackgroundTimePlayedMs(state.getTimePlayedInBackgroundMs());
            } else if (cmd instanceof OnBackgroundTimeOverCmd) {
                notifier.notifyBackgroundTimeOver();
            } else if (cmd instanceof OnSyncSuccessCmd) {
                OnSyncSuccessCmd c = (OnSyncSuccessCmd) cmd;
                // A full sync: the track list, the current track and its position, volume, speed,
                // play position, shuffle, background time and tracking flag are always
                // overwritten, while play state, repeat state, player mode and playing context
                // keep their old values when the command carries null. Only a track list change is
                // announced, with the state's immutable list.
                state.replaceTrackList(tracks(c.getSecureMidList()));
                state.setCurrentTrack(track(c.getSecureMid()));
                state.setCurrentTrackPosition(c.getTrackPosition());
                if (c.getPlayState() != null) state.setPlayState(c.getPlayState());
                if (c.getRepeatState() != null) state.setRepeatState(c.getRepeatState());
                if (c.getPlayerMode() != null) state.setPlayerMode(c.getPlayerMode());
                if (c.getPlayingContext() != null) state.setPlayingContext(c.getPlayingContext());
                state.setVolume(c.getVolume());
                state.setSpeed(c.getSpeed());
                state.setPlayingPosition(c.getPlayPosition());
                state.setShuffled(c.getShuffled());
                state.setTimePlayedInBackgroundMs(c.getTimePlayedInBackgroundMs());
                state.setTrackingEnabled(c.isTrackingEnabled());
                notifier.notifyTrackListChanged(state.getTrackListImmutable());
            } else if (cmd instanceof OnSyncEmptySuccessCmd) {
                // A sync with no tracks leaves the track list and current track untouched, copies
                // only the settings and tells no listener; tracking takes the command's
                // tracking-background flag.
                OnSyncEmptySuccessCmd c = (OnSyncEmptySuccessCmd) cmd;
                state.setVolume(c.getVolume());
                state.setSpeed(c.getSpeed());
                state.setShuffled(c.getShuffled());
                if (c.getRepeatState() != null) state.setRepeatState(c.getRepeatState());
                state.setTimePlayedInBackgroundMs(c.getTimePlayedInBackgroundMs());
                state.setTrackingEnabled(c.isTrackingBackground());
            } else if (cmd instanceof ExceptionServiceCmd) {
                // The error carries only the command's text.
                notifier.notifyError(new PlayerException(cmd.toString()));
            }
        }
    }
}

package com.vk.music.model

import com.vk.api.audio.AudioAdd
import com.vk.api.audio.AudioDelete
import com.vk.dto.music.MusicTrack
import com.vk.music.common.MusicPlaybackLaunchContext
import io.reactivex.Observable

/** The user's own music as the player changes it: a track is added (audio.add) or removed (audio.delete). */
class ModernMusicTrackModel {

    /** Emits the id of the user's new copy of [track]. */
    fun addToMyMusic(track: MusicTrack, context: MusicPlaybackLaunchContext): Observable<Int> =
        AudioAdd(track, context.source).toObservable()

    /**
     * Emits whether the server removed the track; unlike adding, no launch source goes with the
     * request.
     */
    fun removeFromMyMusic(track: MusicTrack): Observable<Boolean> = AudioDelete(track).toObservable()
}

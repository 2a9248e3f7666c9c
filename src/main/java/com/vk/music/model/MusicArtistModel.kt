package com.vk.music.model

import com.vk.dto.music.Artist
import com.vk.music.common.MusicPlaybackLaunchContext
import io.reactivex.Observable

/**
 * Following artists: the signed-in user follows or stops following one; the artist's state
 * changes once the server has done it.
 */
interface MusicArtistModel {
    /**
     * Emits the server's answer, true once the change has been made.
     */
    fun follow(artist: Artist, launchContext: MusicPlaybackLaunchContext): Observable<Boolean>

    fun unfollow(artist: Artist, launchContext: MusicPlaybackLaunchContext): Observable<Boolean>
}

/*
 * Sends follow and unfollow requests for the signed-in user and updates the artist's isFollowed
 * flag once the server confirms.
 */
package com.vk.music.model

import com.vk.api.audio.AudioFollowArtist
import com.vk.api.audio.AudioUnfollowArtist
import com.vk.bridges.AuthBridge
import com.vk.dto.music.Artist
import com.vk.music.common.MusicPlaybackLaunchContext
import io.reactivex.Observable

/**
 * Follows through audio.followArtist and audio.unfollowArtist for the signed-in user, the launch
 * context's source as the ref.
 */
class MusicArtistModelImpl : MusicArtistModel {

    /**
     * Only a true answer marks the artist as followed. A false answer or an error leaves the flag
     * as it was.
     */
    override fun follow(artist: Artist, launchContext: MusicPlaybackLaunchContext): Observable<Boolean> =
        AudioFollowArtist(artist.id, AuthBridge.getInstance().getCurrentUserId(), launchContext.source)
            .toUiObservable()
            .doOnNext { done -> if (done) artist.isFollowed = true }

    /**
     * Works like follow: the flag is cleared only on a true answer.
     */
    override fun unfollow(artist: Artist, launchContext: MusicPlaybackLaunchContext): Observable<Boolean> =
        AudioUnfollowArtist(artist.id, AuthBridge.getInstance().getCurrentUserId(), launchContext.source)
            .toUiObservable()
            .doOnNext { done -> if (done) artist.isFollowed = false }
}

/*
 * Acts as a process-wide registry for the audio service's collaborators: the player provider, the
 * notification manager, the media session, a feature-manager update hook, an analytics callback
 * and an action handler. The chainable setters store each one, and the getters hand back what was
 * stored. sendAction forwards every ServiceAction to the registered handler.
 */
package com.vk.audioipc.communication.y

import android.support.v4.media.session.MediaSessionCompat

import app.core.util.build.BuildInfo

import com.vk.audioipc.communication.ServiceAction
import com.vk.audioipc.core.ActionHandler
import com.vk.audioipc.core.AudioPlayerProvider
import com.vk.music.notification.MusicNotificationManager

object AudioServiceHelper {
    private lateinit var audioPlayerProvider: AudioPlayerProvider
    private lateinit var musicNotificationManager: MusicNotificationManager
    private lateinit var mediaSessionCompat: MediaSessionCompat

    private lateinit var updateFeatureManager: () -> Unit
    private lateinit var immediateSendAnalyticsAction: (Boolean) -> Unit
    private lateinit var actionHandler: ActionHandler<ServiceAction>

    @JvmStatic
    fun setMediaSessionCompat(mediaSessionCompat: MediaSessionCompat): AudioServiceHelper {
        this.mediaSessionCompat = mediaSessionCompat
        return this
    }

    @JvmStatic
    fun setAudioPlayerProvider(audioPlayerProvider: AudioPlayerProvider): AudioServiceHelper {
        this.audioPlayerProvider = audioPlayerProvider
        return this
    }

    @JvmStatic
    fun setMusicNotificationManager(musicNotificationManager: MusicNotificationManager): AudioServiceHelper {
        this.musicNotificationManager = musicNotificationManager
        return this
    }

    @JvmStatic
    fun setImmediateSendAnalyticsAction(immediateSendAnalyticsAction: (Boolean) -> Unit): AudioServiceHelper {
        this.immediateSendAnalyticsAction = immediateSendAnalyticsAction
        return this
    }

    @JvmStatic
    fun setUpdateFeatureManager(updateFeatureManager: () -> Unit): AudioServiceHelper {
        this.updateFeatureManager = updateFeatureManager
        return this
    }

    @JvmStatic
    fun sendAction(action: ServiceAction) {
        // In debug builds a missing handler fails here with a descriptive message. In other builds
        // the next line reads the unset lateinit property and throws
        // UninitializedPropertyAccessException instead.
        if (!::actionHandler.isInitialized && BuildInfo.isDebug()) {
            throw RuntimeException("Need set ActionHandler")
        }
        actionHandler.handle(action)
    }

    /**
     * Unlike the other setters this returns Unit, so it cannot sit in a setter chain.
     */
    @JvmStatic
    fun setActionHandler(actionHandler: ActionHandler<ServiceAction>) {
        AudioServiceHelper.actionHandler = actionHandler
    }

    /**
     * Each getter throws UninitializedPropertyAccessException when its matching setter has not yet
     * run.
     */
    fun getAudioPlayerProvider() = audioPlayerProvider

    fun getImmediateSendAnalyticsAction() = immediateSendAnalyticsAction

    fun getMediaSessionCompat() = mediaSessionCompat

    fun getMusicNotificationManager() = musicNotificationManager

    fun getUpdateFeatureManager() = updateFeatureManager
}

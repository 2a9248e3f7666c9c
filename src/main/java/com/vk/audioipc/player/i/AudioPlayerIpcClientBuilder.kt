/*
 * Assembles the app's AudioPlayer. An AudioPlayerIpcClient sits at the core, and
 * AudioPlayerFactory wraps it with app-state and screen-state handling, plus becoming-noisy
 * handling if requested. Callers set options with setBecomingNoisy before calling build. build
 * also registers the client with ApplicationPlayerHelper as its local-setting listener and
 * account-settings delegate. It attaches every listener passed in to the returned wrapped player
 * rather than to the inner client.
 */
package com.vk.audioipc.player.i

import android.content.Context

import com.vk.audioipc.core.AppStateProvider
import com.vk.audioipc.core.ApplicationPlayerHelper
import com.vk.audioipc.core.AudioPlayer
import com.vk.audioipc.core.AudioPlayerListener
import com.vk.audioipc.core.MusicBackgroundStopper
import com.vk.audioipc.player.AudioPlayerIpcClient
import com.vk.audioipc.player.j.AudioPlayerFactory
import com.vk.bridges.AuthBridge
import com.vk.music.notification.MusicNotificationManager
import com.vk.music.restriction.MusicRestrictionManager
import com.vk.music.restriction.model.MusicRestrictionModel
import com.vk.music.stats.MusicStatsTracker

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AudioPlayerIpcClientBuilder(
        private val context: Context,
        private val appStateProvider: AppStateProvider,
        private val statsTracker: MusicStatsTracker,
        private val restrictionModel: MusicRestrictionModel,
        private val restrictionManager: MusicRestrictionManager,
        private val notificationManager: MusicNotificationManager,
        private val authBridge: AuthBridge,
        private val deviceId: String,
        private val timeProvider: () -> Long,
        private val onRestrictionChanged: (clearQueue: Boolean) -> Unit,
        private val listeners: List<AudioPlayerListener>) {

    /**
     * Created once per builder and passed to each client that build creates, so calling build
     * twice gives both clients this same single-thread executor.
     */
    private var executor: ExecutorService = Executors.newSingleThreadExecutor()
    private var becomingNoisy = false

    /**
     * Defaults to false and returns this, so it can be chained before build.
     */
    fun setBecomingNoisy(becomingNoisy: Boolean): AudioPlayerIpcClientBuilder {
        this.becomingNoisy = becomingNoisy
        return this
    }

    fun build(): AudioPlayer {
        val audioPlayerIpcClient = AudioPlayerIpcClient(
                context, executor, authBridge, deviceId, restrictionModel,
                notificationManager, timeProvider, onRestrictionChanged)
        ApplicationPlayerHelper.setDebugEnabled(true)
        ApplicationPlayerHelper.setLocalSettingChangeListener(audioPlayerIpcClient)
        ApplicationPlayerHelper.setAccountSettingsDelegate(audioPlayerIpcClient)

        // One stopper is shared by the app-state and screen-state wrappers, and it is given the
        // inner client rather than the wrapped player.
        val mplRulesWrapper = MusicBackgroundStopper(
                audioPlayerIpcClient,
                appStateProvider,
                statsTracker,
                restrictionModel,
                restrictionManager)

        val builder = AudioPlayerFactory(audioPlayerIpcClient)
        builder.withAppState(mplRulesWrapper, appStateProvider, statsTracker)
        builder.withScreenState(mplRulesWrapper, appStateProvider)
        if (becomingNoisy) {
            builder.withBecomingNoisy()
        }
        val audioPlayerIpcClientWrapper = builder.getPlayer()
        for (l in listeners) {
            audioPlayerIpcClientWrapper.addListener(l)
        }
        return audioPlayerIpcClientWrapper
    }

}

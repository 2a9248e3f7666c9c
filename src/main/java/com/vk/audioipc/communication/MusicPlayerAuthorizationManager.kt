/*
 * Reinitializes the audio player's authorization state for a user. It pushes sensitive account
 * data into the audio service auth bridge, refreshes feature toggles and fetches the list of
 * trusted packages. reinitPlayer chains these steps in a fixed order on RxJava schedulers and
 * finally asks the player provider to rebuild the old player. The fetched list is kept in
 * trustedPackages, which this class and outside callers can both read and overwrite.
 */
package com.vk.audioipc.communication

import com.vk.api.audio.AudioServiceGetTrustedPackage
import com.vk.audioipc.communication.y.AudioServiceHelper
import com.vk.audioipc.core.AudioPlayerProvider
import com.vk.audioipc.core.bridge.AudioServiceAuthBridge
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveData
import com.vk.audioipc.player.libaudioipc_sensitive_data_provider.SensitiveDataManager
import com.vk.bridges.AuthBridge
import com.vk.core.concurrent.VkExecutors
import com.vk.dto.account.AudioAdConfig
import com.vk.toggle.FeatureManager
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers

class MusicPlayerAuthorizationManager(
    private val sensitiveDataManager: SensitiveDataManager,
    private val playerProvider: AudioPlayerProvider,
) {

    /**
     * Holds the subscriptions to feature-toggle updates that updateFeatureManager starts.
     */
    private val disposables = CompositeDisposable()

    var trustedPackages = emptyList<String>()

    /**
     * Copies the account fields into the bridge. Null allowed-type and section lists become empty
     * lists, and each allowed-type string is parsed with AudioAdConfig.Type.parse.
     */
    private fun configureBridge(data: SensitiveData) {
        requireAuthBridge().apply {
            setAuthData(
                token = data.accessKey,
                secret = data.secretToken,
                hasMusicSubscription = data.hasMusicSubscription,
                audioBackgroundLimit = data.audioBackgroundLimit,
                isMusicRestricted = data.musicRestricted
            )
            setAudioAdConfig(
                AudioAdConfig(
                    adDayLimit = data.dayLimit,
                    adTrackLimit = data.trackLimit,
                    adTypeAllowed = data.typeAllowed.orEmpty().map(AudioAdConfig.Type.Companion::parse),
                    adSections = data.sections.orEmpty(),
                    isAudioAdAvailable = data.audioAdAvailable,
                )
            )
        }
    }

    private fun requireAuthBridge(): AudioServiceAuthBridge {
        // The cast throws ClassCastException at runtime if the global AuthBridge instance is of
        // any other type.
        return AuthBridge.getInstance() as AudioServiceAuthBridge
    }

    private fun updateFeatureManager(): Single<Unit> {
        return Single
            .create<Unit> { emitter ->
                FeatureManager.prepare()
                // The updater's success callback completes the Single, and its failure callback
                // fails it with a Throwable that has no message. The subscription is kept in
                // disposables.
                disposables.add(
                    FeatureManager
                        .updater
                        .update(
                            /* onSuccess = */
                            {
                                emitter.onSuccess(Unit)
                            },
                            /* onFailed = */
                            {
                                emitter.onError(Throwable())
                            }
                        )
                )
                // Runs as soon as the update request has started, without waiting for the request
                // to complete.
                AudioServiceHelper.getUpdateFeatureManager().invoke()
            }
            .subscribeOn(AndroidSchedulers.mainThread())
    }

    // Switches the bridge to the given user, then reloads sensitive data, feature toggles and trusted packages
    fun reinitPlayer(userId: Int): Single<List<String>> {
        return Single
            .create<Unit> {
                // The user id is set before any loading starts. Each flatMap waits for the
                // previous step to succeed, and an error at any step skips the later steps and
                // reinitOldPlayer.
                requireAuthBridge().setUserId(userId)
                it.onSuccess(Unit)
            }
            .subscribeOn(VkExecutors.audioScheduler())
            .flatMap {
                loadSensitiveData()
            }
            .flatMap {
                updateFeatureManager()
            }
            .flatMap {
                loadTrustedPackages()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                // Runs on the main thread because of the observeOn above, and only after the
                // trusted packages have loaded.
                playerProvider.reinitOldPlayer()
            }
    }

    fun loadSensitiveData(): Single<SensitiveData> {
        return sensitiveDataManager
            .requestSensitiveData()
            .doOnSuccess {
                // Configures the bridge as a side effect before the data reaches the subscriber,
                // on whichever thread the request emits.
                configureBridge(it)
            }
    }

    fun loadTrustedPackages(): Single<List<String>> {
        return Single
            .fromObservable(AudioServiceGetTrustedPackage().toObservable())
            .observeOn(VkExecutors.resultScheduler())
            .doOnSuccess {
                // Written on the result scheduler before downstream subscribers receive the list.
                trustedPackages = it
            }
    }
}

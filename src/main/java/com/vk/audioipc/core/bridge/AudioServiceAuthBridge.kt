package com.vk.audioipc.core.bridge

import com.vk.bridges.AuthBridge
import com.vk.dto.account.AudioAdConfig

/**
 * The sign-in bridge of the audio process: the app's process hands it the account's secrets and
 * music settings (SensitiveDataManager), and the player service signs its requests with them.
 */
interface AudioServiceAuthBridge : AuthBridge {

    /**
     * Sets all the sign-in values in one call; token and secret may be null.
     */
    fun setAuthData(
        token: String?,
        secret: String?,
        hasMusicSubscription: Boolean,
        audioBackgroundLimit: Int,
        isMusicRestricted: Boolean
    )

    /**
     * Sets the ad settings for the account.
     */
    fun setAudioAdConfig(config: AudioAdConfig)

    fun setUserId(userId: Int)
}

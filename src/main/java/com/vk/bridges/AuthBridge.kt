package com.vk.bridges

import com.vk.dto.account.AudioAdConfig

/**
 * Bridge to the signed-in account: who is signed in, their tokens and the account's settings.
 * The app sets the implementation once at start through setInstance.
 */
interface AuthBridge {
    fun isAuthorized(): Boolean

    fun getUid(): Int

    fun getCurrentUserId(): Int = getUid()

    /**
     * False when signed out, whatever getUid returns.
     */
    fun isCurrentUser(id: Int): Boolean = isAuthorized() && id == getUid()

    fun getAccessToken(): String?

    fun getRefreshToken(): String?

    /** The access key that goes with the user's own objects when one is needed. */
    fun defaultAccessKey(): String?

    fun account(): Account

    /**
     * Same as account(); an implementation need only give that one.
     */
    fun getAccount(): Account = account()

    fun settings(): Settings

    /**
     * Same as settings().
     */
    fun getSettings(): Settings = settings()

    /** The account's audio ad settings; an account that has none gets no ads. */
    fun getAudioAdConfig(): AudioAdConfig = AudioAdConfig.NONE

    /** The signed-in user as the bridge shows them. */
    interface Account {
        fun uid(): Int

        /** Address of the user's photo; null without one. */
        fun photo(): String?

        fun isMusicRestricted(): Boolean

        fun hasMusicSubscription(): Boolean
    }

    /** Account settings the player depends on. */
    interface Settings {
        /** How long music may play in the background without a subscription, in minutes. */
        fun playTimeLimitMinutes(): Int

        fun getHasMusicSubscription(): Boolean

        fun getAudioBackgroundLimit(): Int

        fun isMusicRestricted(): Boolean
    }

    companion object {
        private var bridge: AuthBridge? = null

        /** Throws until the app has set the implementation. */
        @JvmStatic
        fun getInstance(): AuthBridge = bridge ?: throw IllegalStateException("AuthBridge is not set")

        @JvmStatic
        fun setInstance(instance: AuthBridge) {
            // Replaces any bridge set before.
            bridge = instance
        }
    }
}

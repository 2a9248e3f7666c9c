package com.vk.webapp

import com.vk.core.preference.Preference

/**
 * The token that away links carry for the ad network, with its expiry in server seconds; a token
 * that is missing or expired is asked to be refreshed.
 */
object AdAwayTokenStorage {
    private const val PREFS = "ad_away_token"

    class Token(val token: String, val expiresAt: Long)

    @JvmStatic
    fun getToken(): Token? {
        val prefs = Preference.getPreferences(PREFS)
        val token = prefs.getString("token", null) ?: return null
        /**
         * A stored token with no expiry is still returned, with an expiry of 0.
         */
        return Token(token, prefs.getLong("expires_at", 0L))
    }

    @JvmStatic
    fun setRefreshRequired(required: Boolean) {
        Preference.getPreferences(PREFS).edit().putBoolean("refresh_required", required).apply()
    }
}

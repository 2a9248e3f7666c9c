package com.vk.auth.main

/**
 * Receives the sign-in screens' events for statistics. Every event does nothing unless the app's
 * sender overrides it; a config without a sender uses NONE.
 */
interface AuthStatSender {
    enum class Screen { LOGIN_PASSWORD, EXCHANGE_LOGIN, EXISTING_PROFILE, NAME, BIRTHDAY, PASSWORD, PHONE, PHONE_CODE, URL_CHECK }

    enum class Status { DEFAULT, LOGIN, EXCHANGE_LOGIN }

    enum class Element {
        LOGIN_BUTTON, FORGOT_PASSWORD_BUTTON, FACEBOOK_LOGIN_BUTTON, SIGN_UP_BUTTON, CONTINUE_BUTTON,
        CHOOSE_COUNTRY_BUTTON, RESEND_CODE_BUTTON, AVATAR_BUTTON, PRIVACY_LINK, TERMS_LINK
    }

    /**
     * Every event has an empty default body, so a sender overrides only the events it tracks.
     */
    fun trackElementClick(screen: Screen, status: Status, element: Element) {}

    fun onScreenSuccess(screen: Screen) {}

    fun onScreenError(screen: Screen, error: Throwable) {}

    fun onPhoneValidated() {}

    fun onPhoneValidationError(error: Throwable) {}

    fun onCheckSuccess(screen: Screen) {}

    fun onCheckError(screen: Screen, error: Throwable) {}

    fun onPredictionSuccess(screen: Screen) {}

    fun onPredictionFail(screen: Screen, error: Throwable) {}

    companion object {
        /**
         * Overrides nothing, so every event is dropped.
         */
        @JvmField
        val NONE = object : AuthStatSender {}
    }
}

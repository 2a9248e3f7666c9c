/*
 * Hosts the auth flow on top of DefaultAuthActivity, adding the app's config, theme and an
 * AuthenticatorManager that is built on first use. On success the callback prepares the account
 * result, runs the app's post-auth hook and finishes with RESULT_OK; finish always asks the
 * manager to send its result first. Activity results go to the router, then the credentials
 * manager, then the superclass. They are also sent to every registered ActivityResulter.
 */
package com.vk.auth.main

import android.content.Intent
import android.os.Bundle
import com.vk.auth.DefaultAuthActivity
import com.vk.auth.api.models.AuthResult
import com.vk.auth.utils.AuthUtils
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.navigation.ActivityResulter
import com.vk.navigation.ResulterProvider
import com.vk.socialgraph.SocialGraphActivity
import me.leolin.shortcutbadger.ShortcutBadger

class AuthActivity : DefaultAuthActivity<VkAuthLibConfig>(), ResulterProvider {

    private val authCallback = object : AuthCallback {
        override fun onCancel() {
            // Cancelling opens SocialGraphActivity without finishing this activity.
            startActivity(Intent(this@AuthActivity, SocialGraphActivity::class.java))
        }

        override fun onSuccess(result: AuthResult) {
            // The account result is prepared before finish(), because the finish override below
            // calls sendResult on the same manager.
            authenticatorManager.prepareAccountResult()
            AuthUtils.onAuthSuccess(this@AuthActivity)
            setResult(RESULT_OK)
            finish()
        }
    }

    /**
     * Resulters registered through ResulterProvider; null registrations are ignored, and each
     * registered one receives every activity result.
     */
    private val resulters = mutableListOf<ActivityResulter>()

    /**
     * Lazy, so the manager that takes this activity is built on first access and not during
     * construction.
     */
    private val authenticatorManagerLazy = lazy { AuthenticatorManager(this) }
    private val authenticatorManager: AuthenticatorManager
        get() = authenticatorManagerLazy.value

    override fun createConfig(savedInstanceState: Bundle?, mode: Int): VkAuthLibConfig {
        return VkAuthLibConfig(this, mode, savedInstanceState)
    }

    override fun removeResulter(resulter: ActivityResulter?) {
        if (resulter != null) {
            resulters.remove(resulter)
        }
    }

    override fun addResulter(resulter: ActivityResulter?) {
        if (resulter != null) {
            resulters.add(resulter)
        }
    }

    /**
     * The intent is handled only when the superclass accepts it and the manager also handles it; a
     * null intent yields false. Because of short-circuiting, the manager is not asked when super
     * rejects the intent.
     */
    override fun shouldHandleIntent(intent: Intent?): Boolean {
        return super.shouldHandleIntent(intent) &&
                (intent?.let { authenticatorManager.handleAuthIntent(it) } ?: false)
    }

    override fun onPreCreate(savedInstanceState: Bundle?) {
        super.onPreCreate(savedInstanceState)

        // Reset the launcher badge counter
        ShortcutBadger.applyCount(this, 0)

        VKThemeHelper.applyTheme(this)
    }

    override fun finish() {
        authenticatorManager.sendResult()

        super.finish()
    }

    /**
     * The superclass sees the result only if neither the router nor the credentials manager
     * consumed it; resulters are notified in every case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (!config.router.onActivityResult(requestCode, resultCode, data) && !config.credentialsManager.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data)
        }
        resulters.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // Appends a lifecycle marker with this instance's hash to the shared router tag, pairing
        // with the one written in onCreateInternal.
        VkSignUpRouter.tag += "onDestroy(${hashCode()});"

        authenticatorManager.clearResponse()
        super.onDestroy()
    }

    override fun provideCallback() = authCallback

    override fun getThemeResId() = VKThemeHelper.themeResId()

    override fun onCreateInternal() {
        VkSignUpRouter.tag += "onCreate(${hashCode()});"

        super.onCreateInternal()
    }

    /**
     * The cast throws ClassCastException if config.router is not a VkSignUpRouter. The first
     * screen is chosen from the users store and the launch intent's extras, which may be null.
     */
    override fun routeIntent() {
        (config.router as VkSignUpRouter).resolveFirstScreen(config.usersStore, intent.extras)
    }
}

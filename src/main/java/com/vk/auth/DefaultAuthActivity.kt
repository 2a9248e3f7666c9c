package com.vk.auth

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.vk.auth.main.AuthCallback
import com.vk.auth.main.AuthLib
import com.vk.auth.main.SignUpConfig
import com.vk.auth.R.id as AuthIds

/**
 * Hosts the sign-in screens: it creates the auth library's config for its own life, registers the
 * callback that ends the flow, and lets the config's router open the first screen.
 */
abstract class DefaultAuthActivity<C : SignUpConfig> : AppCompatActivity() {

    protected lateinit var config: C
        private set

    protected abstract fun createConfig(savedInstanceState: Bundle?, mode: Int): C

    protected abstract fun provideCallback(): AuthCallback

    protected abstract fun routeIntent()

    /** False when the intent is answered otherwise and the activity is closing. */
    protected open fun shouldHandleIntent(intent: Intent?): Boolean = intent != null

    /**
     * This runs before super.onCreate, because the theme must be set before any view is made. A
     * theme id of 0 keeps the current theme.
     */
    protected open fun onPreCreate(savedInstanceState: Bundle?) {
        val theme = themeResId
        if (theme != 0) {
            setTheme(theme)
        }
    }

    protected open fun onCreateInternal() {
        // The screens' fragments are put in this container.
        setContentView(FrameLayout(this).apply { id = AuthIds.vk_auth_container })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onPreCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
        // The mode comes from the intent and is 0 when absent.
        config = createConfig(savedInstanceState, intent?.getIntExtra(KEY_MODE, 0) ?: 0)
        // The config and callback are set before any screen opens, as the screens use them.
        AuthLib.setConfig(config)
        AuthLib.addCallback(provideCallback())
        onCreateInternal()
        // Only on first creation: after recreation, the fragment manager brings back the screens.
        if (shouldHandleIntent(intent) && savedInstanceState == null) {
            routeIntent()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AuthLib.saveSignUpData(outState)
    }

    /** The last screen's back leaves sign-in. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back pops one screen; at the first screen it closes the activity.
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    /** The screens are destroyed first, as they read the config to the end. */
    override fun onDestroy() {
        super.onDestroy()
        // Removal matches only if provideCallback returns the same, or an equal, callback every
        // time.
        AuthLib.removeCallback(provideCallback())
        AuthLib.clearConfig(config)
    }

    companion object {
        const val KEY_MODE = "authMode"
    }
}

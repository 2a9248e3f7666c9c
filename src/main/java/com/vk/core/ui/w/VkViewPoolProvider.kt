/*
 * Wraps the androidx ViewPoolProvider. The constructor maps the integer mode in VkPoolConfig to a
 * PoolMode and builds the provider with a logger. It then ties the provider to app events: a theme
 * change sets the new theme resource, going to background stops prefetch, an activity resume
 * starts it again, and a destroyed activity has its view holders cleared. Callers only read the
 * provider's inflater and recycled pool.
 */
package com.vk.core.ui.w

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import androidx.recyclerview.widget.Logger
import androidx.recyclerview.widget.PoolConfig
import androidx.recyclerview.widget.PoolMode
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ViewPoolProvider
import app.core.lifecycle.AppLifecycleDispatcher
import com.vk.core.ui.themes.VKTheme
import com.vk.core.ui.themes.VKThemeHelper
import com.vk.log.L
import com.vk.metrics.eventtracking.VkTracker

/**
 * обертка над androidx ViewPoolProvider.
 */
class VkViewPoolProvider(c: VkPoolConfig) {

    private val viewPoolProvider: ViewPoolProvider
    /**
     * Kept in a field so that this exact instance is the one registered with the theme helper in
     * init. It forwards each theme change to applyTheme.
     */
    private val themeListener: VKThemeHelper.ThemeChangeListener = object : VKThemeHelper.ThemeChangeListener {
        override fun onThemeChanged(theme: VKTheme) {
            this@VkViewPoolProvider.applyTheme(theme)
        }
    }

    val inflater: LayoutInflater
        get() = viewPoolProvider.getInflater()

    val recycledPool: RecyclerView.RecycledViewPool
        get() = viewPoolProvider.getPool()

    init {
        val poolMode: PoolMode
        // A mode outside 0..3 throws IllegalArgumentException before any provider or listener is
        // set up. For example, mode 2 becomes ASYNC_PREFETCH.
        when (c.mode) {
            VkPoolConfig.NOT_PREFETCH -> poolMode = PoolMode.DEFAULT
            VkPoolConfig.IDLE_PREFETCH -> poolMode = PoolMode.IDLE_PREFETCH
            VkPoolConfig.ASYNC_PREFETCH -> poolMode = PoolMode.ASYNC_PREFETCH
            VkPoolConfig.NO_POOL -> poolMode = PoolMode.NONE
            else -> throw IllegalArgumentException("Unknown pool mode=" + c.mode)
        }
        this.viewPoolProvider = ViewPoolProvider(
            PoolConfig(
                c.adapterName, c.adapterFactory, c.context, ViewPoolLogger, c.viewTypes,
                c.priority,
                poolMode
            )
        )
        c.themeHelper.addThemeChangeListener(themeListener)

        // No reference to this anonymous listener is kept, so this class cannot remove it later.
        // Prefetch stops on background and restarts on every activity resume.
        c.dispatcher.addListener(object : AppLifecycleDispatcher.Listener {
            override fun onAppBackground() {
                viewPoolProvider.stopPrefetch()
            }

            override fun onActivityDestroyed(activity: Activity) {
                viewPoolProvider.clearVhWithContext(activity)
            }

            override fun onActivityResumed(activity: Activity) {
                viewPoolProvider.startPrefetch()
            }
        })
    }

    private fun applyTheme(theme: VKTheme) {
        viewPoolProvider.setContextTheme(theme.themeResId)
    }

    /**
     * Sends provider messages to the debug log under one tag, and sends exceptions to the tracker
     * rather than the log.
     */
    private object ViewPoolLogger : Logger {

        override fun log(message: String) {
            L.debug("ViewPoolProvider", message)
        }

        override fun log(e: Exception) {
            VkTracker.logException(e)
        }
    }

    /**
     * Constructor input. mode must be one of the companion constants. adapterName, adapterFactory,
     * context, viewTypes and priority pass straight into PoolConfig. dispatcher and themeHelper
     * default to the app-wide objects.
     */
    data class VkPoolConfig(
        val mode: Int,
        val priority: Int,
        val viewTypes: Map<Int, Int>,
        val context: Context,
        val adapterName: String,
        val adapterFactory: (Context) -> RecyclerView.Adapter<*>,
        val dispatcher: AppLifecycleDispatcher = AppLifecycleDispatcher,
        val themeHelper: VKThemeHelper = VKThemeHelper) {

        companion object {
            const val NOT_PREFETCH = 0
            const val IDLE_PREFETCH = 1
            const val ASYNC_PREFETCH = 2
            const val NO_POOL = 3
        }
    }
}

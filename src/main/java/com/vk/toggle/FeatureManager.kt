package com.vk.toggle

import android.content.Context
import android.content.SharedPreferences
import com.vk.core.util.AppContextHolder
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Feature toggles, kept in their own preferences file: each toggle's state and an optional
 * description. A toggle that was never stored has its default from [Features.Type].
 */
object FeatureManager {
    private const val PREFS = "feature_toggles"
    private const val ENABLED = "enabled:"
    private const val DESCRIPTION = "description:"
    private const val DEBUG_MODE = "debug_mode"

    @Volatile
    private var cache: Map<String, Boolean>? = null

    private fun prefs(): SharedPreferences =
        AppContextHolder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Reads the stored states into memory, so later checks do not touch the disk. */
    @JvmStatic
    fun prepare() {
        val states = HashMap<String, Boolean>()
        for ((key, value) in prefs().all) {
            // Takes only Boolean values under the "enabled:" prefix; descriptions and the debug
            // flag are skipped.
            if (key.startsWith(ENABLED) && value is Boolean) states[key.removePrefix(ENABLED)] = value
        }
        cache = states
    }

    @JvmStatic
    fun isEnabled(type: Features.Type): Boolean {
        // The first check loads the states lazily, reading the disk on the calling thread.
        if (cache == null) prepare()
        // A toggle absent from storage takes the default from its enum entry.
        return cache?.get(type.value) ?: type.defaultEnabled
    }

    @JvmStatic
    fun isFeatureEnabled(type: Features.Type): Boolean = isEnabled(type)

    /** Debug mode lets the toggles editor override toggles; it is itself a stored flag. */
    @JvmStatic
    val debugMode = object : DebugMode {
        // Read from the preferences on every call, not taken from the cache.
        override fun isEnabled(): Boolean = prefs().getBoolean(DEBUG_MODE, false)
    }

    interface DebugMode {
        fun isEnabled(): Boolean
    }

    /** Reloads the stored toggles off the main thread. */
    @JvmStatic
    val updater = Updater()

    class Updater {
        // No observeOn here, so both callbacks run on an io thread.
        fun update(onSuccess: () -> Unit, onFailed: (Throwable) -> Unit): Disposable =
            Completable.fromAction { prepare() }
                .subscribeOn(Schedulers.io())
                .subscribe({ onSuccess() }, { onFailed(it) })
    }

    /** One toggle as the editor shows it; [save] stores it and updates the loaded states. */
    class FeatureToggle(val name: String, var enabled: Boolean, var description: String?) {
        fun save() {
            prefs().edit()
                .putBoolean(ENABLED + name, enabled)
                .putString(DESCRIPTION + name, description)
                .apply()
            // The cache is updated at once because apply() writes asynchronously. A new map
            // replaces the old one, so any reader holding the old map sees it unchanged.
            cache = (cache ?: emptyMap()) + (name to enabled)
        }
    }

    object FeatureRegistry {
        /** Every known toggle with its current state, in the order of [Features.Type]. */
        @JvmStatic
        fun features(): ArrayList<FeatureToggle> {
            val prefs = prefs()
            // Every enum entry appears, including toggles that were never stored.
            return Features.Type.values().mapTo(ArrayList()) {
                FeatureToggle(it.value, isEnabled(it), prefs.getString(DESCRIPTION + it.value, null))
            }
        }

        /** Toggles that change the look of the whole app are shown larger in the editor. */
        @JvmStatic
        fun isLargeText(name: String): Boolean = name == Features.Type.FEATURE_MILKSHAKE_FORCE_DISABLED.value
    }
}

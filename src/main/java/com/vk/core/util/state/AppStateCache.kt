package com.vk.core.util.state

import android.os.Bundle
import android.os.Parcelable
import com.vk.core.util.state.cache.CompositeCache
import com.vk.core.util.state.cache.DatabaseCache
import com.vk.core.util.state.cache.MemLowCapacityCache
import com.vk.log.L
import com.vk.metrics.eventtracking.VkTracker
import java.util.UUID
import java.util.concurrent.LinkedBlockingDeque

/**
 * Фасад по сохранению и восстановлению Parcelable объектов в [Bundle].
 * При вызове [saveParcelable] в [Bundle] сохраняется только сгенерированный идентификатор,
 * а сам [Parcelable] размещается в [CompositeCache] (база данных и оперативная память).
 * Сохраненные данные удаляются вызовом [clear].
 */
object AppStateCache {
    /**
     * The database store is primary and the small in-memory store is secondary, so the exception
     * report lists the database size first.
     */
    private val cache = CompositeCache(DatabaseCache(), MemLowCapacityCache())

    /**
     * Created on the first recorded error. Only the most recent messages are kept, and they are
     * attached to the exception raised when a restore misses.
     */
    private var errorLog: LinkedBlockingDeque<String>? = null
    private var enabled = true

    /** Создать Bundle, упакованный [bytes] */
    @JvmStatic
    fun createBundle(key: String, bytes: ByteArray, keepAtLeastMs: Long = 0): Bundle {
        val bundle = Bundle()
        saveParcelable(
            bundle = bundle,
            key = key,
            parcelable = ByteArrayParcelable(bytes = bytes),
            keepAtLeastMs = keepAtLeastMs
        )
        return bundle
    }

    /**
     * Восстановить сохраненные данные по ключу [key].
     * Если запись не найдена в [cache], будет возвращено null и залогировано исключение [AppStateCacheException].
     */
    @JvmStatic
    fun <T : Parcelable> restoreParcelable(bundle: Bundle, key: String, clazz: Class<T>): T? {
        // When disabled, the bundle holds the Parcelable itself rather than a uid, matching the
        // disabled branch of saveParcelable.
        if (!enabled) return bundle.getParcelable<T>(key)
        val uid = bundle.getString(key)
        // A missing key is a normal miss and is not reported. Only a uid with no cache entry is
        // reported.
        if (uid == null) return null
        val entry = cache.get(uid, clazz)
        if (entry == null) {
            VkTracker.logException(
                AppStateCacheException.Factory.create(
                    uid = uid,
                    key = key,
                    cache = cache,
                    errorLog = errorLog
                )
            )
        }
        // An entry whose Parcelable is not of the requested class yields null without being
        // reported.
        return entry?.parcelable as? T
    }

    /**
     * Восстановить сохраненные данные по ключу [key].
     * @see [AppStateCache.restoreParcelable].
     */
    @JvmStatic
    fun restoreBytes(bundle: Bundle, key: String): ByteArray? {
        val container = restoreParcelable(
            bundle = bundle,
            key = key,
            clazz = ByteArrayParcelable::class.java
        )
        return container?.bytes
    }

    /**
     * Сохранить Parcelable [parcelable] с ключом [key] в [bundle].
     */
    @JvmStatic
    fun saveParcelable(bundle: Bundle, key: String, parcelable: Parcelable, keepAtLeastMs: Long = 0) {
        if (!enabled) {
            bundle.putParcelable(key, parcelable)
            return
        }
        // The bundle stores only this uid, so its size does not grow with the Parcelable.
        val uid = generateUid()
        bundle.putString(key, uid)
        cache.put(AppStateCacheEntry(
            uid = uid,
            parcelable = parcelable,
            keepAtLeastMs = keepAtLeastMs
        ))
    }

    @JvmStatic
    fun clear() {
        // When disabled, nothing was put in the cache, so there is nothing to clear.
        if (!enabled) return
        cache.clear()
    }

    @JvmStatic
    private fun generateUid(): String {
        // The creation time is appended after an underscore so a failed restore can report the
        // entry's age.
        val uid = UUID.randomUUID().toString()
        val time = System.currentTimeMillis()
        return "${uid}_$time"
    }

    fun recordError(text: String?) {
        if (text == null) return
        L.e("AppStateCache", text)
        // The deque grows to 8 on the eighth message, and the oldest is then dropped, so at most 7
        // are kept.
        if (errorLog == null) errorLog = LinkedBlockingDeque()
        val deque = errorLog ?: return
        deque.add(text)
        if (deque.size >= 8) {
            deque.removeFirst()
        }
    }

    fun recordException(t: Throwable) {
        L.logException(t, "AppStateCache")
        recordError(t.message)
    }
}

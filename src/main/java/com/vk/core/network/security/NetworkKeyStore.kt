/*
 * Loads a BKS key store from a raw resource when the object is built, provided Preferences.ssl()
 * allows it, and exposes both the store and a list of its certificates. Loading runs once from
 * init. If the BKS type is unavailable, it only logs a warning and keyStore stays null. If reading
 * or enumerating the store fails, it logs, reports an exception to the tracker and ends the
 * process.
 */
package com.vk.core.network.security

import android.content.Context
import com.vtosters.lite.R.raw as RawRes
import lib.core.base.util.FileUtils
import com.vk.log.L
import com.vk.metrics.eventtracking.VkTracker
import ru.vtosters.hooks.other.Preferences
import java.io.BufferedInputStream
import java.security.KeyStore
import java.security.cert.Certificate
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.system.exitProcess

class NetworkKeyStore(context: Context, private val sslEnabled: Boolean) {

    var keyStore: KeyStore? = null
        private set

    /**
     * A copy-on-write list, so any iteration works on a snapshot; it stays empty when loading is
     * skipped or the store type is missing.
     */
    val trustedCertificates = CopyOnWriteArrayList<Certificate>()

    init {
        loadCertificates(context)
    }

    private fun loadCertificates(context: Context) {
        if (!Preferences.ssl()) {
            // SSL is disabled by the user
            return
        }
        val keyStore: KeyStore
        try {
            keyStore = KeyStore.getInstance("BKS")
        } catch (e: Exception) {
            L.warn("can't load key store.", e)
            return
        }

        // The raw resource is read through a 256 KiB buffer, and the finally block closes it
        // whether loading succeeds or not.
        val bufferedIs = BufferedInputStream(context.resources.openRawResource(RawRes.cacerts), 256 * 1024)
        try {
            val password = "changeit".toCharArray()
            keyStore.load(bufferedIs, password)
            // The store is published before the certificates are collected; any failure after this
            // point ends the process anyway.
            this.keyStore = keyStore
            keyStore.aliases().iterator().forEach { alias ->
                trustedCertificates.add(keyStore.getCertificate(alias))
            }
        } catch (e: Throwable) {
            L.error(TAG, "can't load cert $e")
            VkTracker.logException(SSLKeyStoreException())
            // Any error while loading or enumerating terminates the app with status 0 rather than
            // continuing without certificates.
            exitProcess(0)
        } finally {
            FileUtils.closeQuietly(bufferedIs)
        }
    }

    // Always false: the loaded key store is never handed to the trust manager factory
    fun isCustomKeyStoreEnabled(): Boolean {
        val enabled = sslEnabled
        return false
    }

    private class SSLKeyStoreException : Exception()

    companion object {
        private val TAG: String = NetworkKeyStore::class.java.simpleName
    }
}

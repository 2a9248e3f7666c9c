/*
 * Stores strings encrypted under their key. write encrypts with the Encryptor and saves the
 * serialized result in its own preferences namespace, and read loads and decrypts it. remove
 * deletes both the stored entry and the encryptor's data for the key. init must run first: both
 * dependencies are lateinit, so any other call before it throws.
 */
package com.vk.core.preference.crypto

import androidx.annotation.WorkerThread
import com.vk.core.preference.Preference
import com.vk.log.L

object EncryptedPreferenceStore {

    private lateinit var prefs: Preference
    private lateinit var encryptionManager: Encryptor

    @WorkerThread
    fun init(prefs: Preference, encryptionManager: Encryptor) {
        this.prefs = prefs
        this.encryptionManager = encryptionManager
    }

    @WorkerThread
    @Throws(EncryptionException::class)
    fun write(key: String, value: String) {
        // A null result from the manager means nothing is written and the previous stored value
        // stays.
        val encrypted = encryptionManager.encrypt(key, value.toByteArray()) ?: return
        // Unlike in read, encryption errors are not caught here; they reach the caller as
        // EncryptionException.
        prefs.store(NAMESPACE, key, encrypted.ser())
    }

    @WorkerThread
    fun read(key: String): String? {
        // A missing or blank entry reads as absent without touching the encryption manager.
        val encyptedData = prefs.load(NAMESPACE, key).takeIf { it.isNotBlank() } ?: return null
        // Decryption failures are logged and reported as null, so callers cannot tell a corrupt
        // entry from a missing one.
        return try {
            // Bytes are decoded with the platform default charset, matching toByteArray() in
            // write.
            encryptionManager.decrypt(key, encyptedData.des())?.let { String(it) }
        } catch (e: EncryptionException) {
            L.e(e, "Failed to decrypt data")
            null
        }
    }

    @WorkerThread
    fun remove(key: String) {
        // Both deletions run, in this order, with no check that either entry existed.
        prefs.remove(NAMESPACE, key)
        encryptionManager.remove(key)
    }

    private const val NAMESPACE = "EncryptedPreference"
}

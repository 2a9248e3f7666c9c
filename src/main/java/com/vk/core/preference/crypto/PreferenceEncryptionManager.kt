/*
 * Keeps byte payloads per key as serialized strings in preferences. Its namespace and key prefix
 * differ from EncryptedPreferenceStore's, so the two sets of entries never overwrite each other.
 */
package com.vk.core.preference.crypto

import com.vk.core.preference.Preference

class PreferenceEncryptionManager(private val prefs: Preference) : EncryptionManager {

    /**
     * A null payload deletes the entry instead of storing an empty string.
     */
    override fun store(key: String, data: ByteArray?) {
        if (data != null) {
            prefs.store(NAMESPACE, "encrypted_key.$key", data.ser())
        } else {
            prefs.remove(NAMESPACE, "encrypted_key.$key")
        }
    }

    override fun load(key: String): ByteArray? {
        // Blank means absent, so an empty array written here loads back as null.
        val stored = prefs.load(NAMESPACE, "encrypted_key.$key", "")
        return stored.takeIf { it.isNotBlank() }?.desByte()
    }

    private companion object {
        const val NAMESPACE = "EncryptedPreferenceMeta"
    }
}

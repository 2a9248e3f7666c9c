package com.vk.core.preference.crypto

/** Where the encryption keys' material is kept, by key name; null removes or reads as absent. */
interface EncryptionManager {
    fun store(key: String, data: ByteArray?)

    /**
     * Null when nothing is stored under key.
     */
    fun load(key: String): ByteArray?
}

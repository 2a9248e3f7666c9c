/*
 * Contract for per-key encryption. encrypt returns cipher text with its IV or null, decrypt turns
 * that pair back into plain bytes or null, and remove drops whatever is kept for a key. Both
 * crypto calls may throw EncryptionException.
 */
package com.vk.core.preference.crypto

interface Encryptor {

    /**
     * Arrays compare by identity, so equality and hashing are overridden to compare contents.
     */
    class EncryptedData(
        val cipherText: ByteArray,
        val iv: ByteArray
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The class check also rejects null, since other?.javaClass is then null.
            if (javaClass != other?.javaClass) return false

            other as EncryptedData

            if (!cipherText.contentEquals(other.cipherText)) return false
            if (!iv.contentEquals(other.iv)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = cipherText.contentHashCode()
            // Combines both array hashes so equal contents always hash equally.
            result = 31 * result + iv.contentHashCode()
            return result
        }
    }

    @Throws(EncryptionException::class)
    fun encrypt(key: String, data: ByteArray): EncryptedData?

    @Throws(EncryptionException::class)
    fun decrypt(key: String, encrypted: EncryptedData): ByteArray?

    fun remove(key: String)
}

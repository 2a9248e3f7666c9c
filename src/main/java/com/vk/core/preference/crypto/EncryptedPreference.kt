/*
 * Turns encrypted data and raw bytes into Base64 text and back, storing cipher text and IV as one
 * pipe-joined string.
 */
package com.vk.core.preference.crypto

import android.util.Base64

fun Encryptor.EncryptedData.ser(): String {
    val cipherBase64 = cipherText.toBase64()
    val ivBase64 = iv.toBase64()
    // Base64 output never contains a pipe, so this separator splits back into exactly two parts.
    return "$cipherBase64|$ivBase64"
}

fun ByteArray.ser(): String {
    return toBase64()
}

fun String.desByte(): ByteArray {
    return fromBase64()
}

fun String.des(): Encryptor.EncryptedData {
    return parseEncryptedData(this)
}

private fun ByteArray.toBase64(): String {
    return Base64.encodeToString(this, Base64.DEFAULT)
}

private fun String.fromBase64(): ByteArray {
    return Base64.decode(this, Base64.DEFAULT)
}

// Expects "<base64 cipher text>|<base64 iv>" as produced by EncryptedData.ser()
private fun parseEncryptedData(data: String): Encryptor.EncryptedData {
    val parts = data.split("|")
    // Input with no pipe or with extra pipes is rejected rather than guessed at.
    if (parts.size != 2) throw IllegalArgumentException("Invalid encrypted data format")
    return Encryptor.EncryptedData(parts[0].fromBase64(), parts[1].fromBase64())
}

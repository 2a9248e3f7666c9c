package com.vk.core.preference.crypto

/** Encrypting or decrypting a stored value failed. */
class EncryptionException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

/*
 * An open Exception with an optional message that every exception class in this package extends.
 */
package com.vk.audioipc.core.exception

open class ServiceException(message: String? = null) : Exception(message)

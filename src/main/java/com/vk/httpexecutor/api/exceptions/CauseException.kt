/*
 * Exception that only wraps an optional cause and gives no message of its own.
 */
package com.vk.httpexecutor.api.exceptions

class CauseException(cause: Throwable? = null) : Exception(cause)

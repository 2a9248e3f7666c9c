/*
 * Base exception of the engine; its message may be null.
 */
package com.vk.im.engine.exceptions

open class ImEngineException(message: String? = null) : Exception(message)

package com.vk.httpexecutor.api

import com.vk.httpexecutor.api.exceptions.CauseException
import java.io.File

/**
 * Runs HTTP requests; each executor (OkHttp, or one choosing between several) says what it is.
 * An executor without a cache or a log keeps the defaults: nothing to clear, prepare or log.
 */
interface HttpRequestExecutor {
    fun getName(): String

    fun clear() {}

    fun getCacheDir(): File? = null

    fun isReady(): Boolean = true

    /**
     * Unless overridden, preparing and releasing both return getCacheDir() unchanged, which is
     * null by default.
     */
    fun prepareCacheDir(): File? = getCacheDir()

    fun releaseCacheDir(): File? = getCacheDir()

    fun getLogFile(): File? = null

    fun isLogging(): Boolean = false

    /**
     * Null means no log is being written, as in the default.
     */
    fun startLogging(): File? = null

    fun stopLogging(): File? = null

    fun warmUp() {}

    /** Runs the request; a failure carries the caller's cause, so its origin shows in the trace. */
    fun execute(request: HttpRequest, cause: CauseException): HttpResponse
}

/*
 * Adapts OkHttp to the HttpRequestExecutor interface. execute copies the registered interceptors,
 * appends a CauseInterceptor and runs them as a chain. That last link turns the HttpRequest into
 * an OkHttp Request, performs it synchronously on the calling thread and wraps the response. The
 * client, its dispatcher executor and the metrics collector are built lazily on first use. The
 * collector registers its event listener into the same OkHttpListeners object the client reports
 * events to. The logging methods do nothing and return null or false.
 */
package com.vk.httpexecutor.okhttp

import android.content.Context

import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread

import com.vk.core.network.Network
import com.vk.httpexecutor.api.HttpMetricsListener
import com.vk.httpexecutor.api.HttpRequest
import com.vk.httpexecutor.api.HttpRequestExecutor
import com.vk.httpexecutor.api.HttpRequestInterceptor
import com.vk.httpexecutor.api.HttpResponse
import com.vk.httpexecutor.api.exceptions.CauseException
import com.vk.httpexecutor.api.utils.HttpMetricsListenerHelper
import com.vk.httpexecutor.api.utils.InterceptorsChainFactory
import com.vk.httpexecutor.api.utils.NetworkTypeDetector
import com.vk.httpexecutor.api.utils.RoamingDetector
import com.vk.httpexecutor.api.utils.ThrowableUtils
import com.vk.httpexecutor.api.utils.ValueHolder
import com.vk.httpexecutor.okhttp.interceptors.AutoCancelOnTimeoutInterceptorFix
import com.vk.httpexecutor.okhttp.interceptors.HandshakeNPEInterceptorFix
import com.vk.httpexecutor.okhttp.interceptors.SocketTimeoutInterceptorFix
import com.vk.httpexecutor.okhttp.interceptors.UnexpectedTlsInterceptorFix

import java.io.File
import java.io.InterruptedIOException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import okhttp3.CacheControl
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.internal.Util

/**
 * Timeouts are in milliseconds and default to 30000; a null executor makes the dispatcher use
 * createExecutor when the client is first built.
 */
class OkHttpRequestExecutor(
    context: Context,
    private val connectTimeoutMillis: Long = 30000L,
    private val readTimeoutMillis: Long = 30000L,
    private val writeTimeoutMillis: Long = 30000L,
    private val maxRequests: Int = 64,
    private val maxRequestsPerHost: Int = 5,
    private val retryOnConnectionFailure: Boolean = true,
    private val followSslRedirects: Boolean = true,
    private val useStetho: Boolean = false,
    executor: ExecutorService? = null,
) : HttpRequestExecutor {

    private val appContext = context.applicationContext
    /**
     * Copy-on-write lets addInterceptor run on any thread while execute takes a snapshot of the
     * list for each call.
     */
    private val interceptors = CopyOnWriteArrayList<HttpRequestInterceptor>()
    private val metricsListenerHelper = HttpMetricsListenerHelper(this)

    /**
     * Building the client reads okHttpExecutor, so that lazy value is resolved here at the latest.
     */
    private val okHttpClient by lazy { createOkHttpClient() }
    private val okHttpExecutor by lazy { executor ?: createExecutor() }
    private val listeners = OkHttpListeners()
    /**
     * Created on the first executeRequest, which also adds its listener to listeners; later calls
     * reuse it.
     */
    private val metricsCollector by lazy { createMetricsCollector() }

    override fun getName(): String {
        return "okhttp"
    }

    @AnyThread
    override fun getLogFile(): File? {
        return null
    }

    @AnyThread
    override fun isLogging(): Boolean {
        return false
    }

    @WorkerThread
    override fun startLogging(): File? {
        return null
    }

    @WorkerThread
    override fun stopLogging(): File? {
        return null
    }

    @WorkerThread
    override fun warmUp() {
        // NOP for okhttp.
    }

    @WorkerThread
    override fun execute(request: HttpRequest, cause: CauseException): HttpResponse {
        // A fresh list per call lets the call's CauseInterceptor sit after every registered
        // interceptor without changing the shared list.
        val finalInterceptors = ArrayList<HttpRequestInterceptor>(interceptors)
        finalInterceptors.add(CauseInterceptor(cause))
        val chain = InterceptorsChainFactory.create(this, request, finalInterceptors)
        return chain.proceed(request)
    }

    @AnyThread
    fun addMetricsListener(listener: HttpMetricsListener) {
        metricsListenerHelper.addListener(listener)
    }

    @AnyThread
    fun addInterceptor(interceptor: HttpRequestInterceptor) {
        interceptors.add(interceptor)
    }

    @WorkerThread
    private fun executeRequest(request: HttpRequest): HttpResponse {
        val requestBuilder = Request.Builder()
        requestBuilder.url(request.url)
        OkHttpExt.applyHeaders(requestBuilder, request.headers)
        OkHttpExt.applyMethodAndBody(requestBuilder, request)
        // FORCE_NETWORK makes OkHttp skip its response cache and always go to the network.
        requestBuilder.cacheControl(CacheControl.FORCE_NETWORK)
        val okHttpRequest: Request = requestBuilder.build()
        val okHttpCall = okHttpClient.newCall(okHttpRequest)
        // Stays null if execute throws or the body is null, so the metrics callback below reports
        // nothing for such calls.
        val responseHolder = ValueHolder<HttpResponse?>(null)
        // Metrics arrive after the call completes; report them only once a response exists
        metricsCollector.collect(okHttpCall) { state ->
            responseHolder.get()?.let { response ->
                metricsListenerHelper.notifyMetrics(request, response, state)
            }
        }
        val response = okHttpCall.execute()
        val executorName = getName()
        val protocol = OkHttpExt.toHttpProtocol(response.protocol())
        // This is the protocol's string form, for example "http/1.1", not a full HTTP status line.
        val statusLine = response.protocol().toString()
        val url = request.url
        val code = response.code()
        val message = response.message()
        val headers = response.headers().toMultimap()
        val body = response.body()
        // The stream is handed to HttpResponse unread, so the caller is responsible for consuming
        // and closing it.
        if (body != null) {
            val inputStream = body.byteStream()
            val httpResponse = HttpResponse(executorName, protocol, statusLine, url, code, message, headers, inputStream)
            responseHolder.set(httpResponse)
            return httpResponse
        } else {
            // Thrown before responseHolder is set, so no metrics are reported for this call.
            throw NullPointerException()
        }
    }

    private fun createMetricsCollector(): MetricsCollector {
        val networkTypeDetector = NetworkTypeDetector(appContext)
        val roamingDetector = RoamingDetector(appContext)
        val metricsCollector = MetricsCollector(networkTypeDetector, roamingDetector)
        listeners.addListener(metricsCollector.getListener())
        return metricsCollector
    }

    private fun executeSafely(request: HttpRequest, cause: CauseException): HttpResponse {
        try {
            return executeRequest(request)
        } catch (e: Throwable) {
            var exceptionToThrow = e
            // The thread's interrupt flag is set again so code higher up still sees the
            // interruption, and the error is rethrown as an I/O exception.
            if (exceptionToThrow is InterruptedException) {
                val currentThread = Thread.currentThread()
                currentThread.interrupt()
                exceptionToThrow = InterruptedIOException("Executing thread is interrupted")
            }
            // The call-site cause is attached to whatever is thrown, so failures keep a trace of
            // where execute was called.
            ThrowableUtils.addCause(exceptionToThrow, CauseException(cause))
            throw exceptionToThrow
        }
    }

    private fun createOkHttpClient(): OkHttpClient {
        // Keeps at most 5 idle connections, each evicted after 3 minutes unused.
        val connectionPool = ConnectionPool(5, 3, TimeUnit.MINUTES)
        // In OkHttp the dispatcher's executor and request limits apply to enqueued asynchronous
        // calls; the execute call above runs on the caller's thread.
        val dispatcher = Dispatcher(okHttpExecutor)
        dispatcher.setMaxRequests(maxRequests)
        dispatcher.setMaxRequestsPerHost(maxRequestsPerHost)

        val builder = Network.withProxy(OkHttpClient().newBuilder())
        builder.connectTimeout(connectTimeoutMillis, TimeUnit.MILLISECONDS)
        builder.readTimeout(readTimeoutMillis, TimeUnit.MILLISECONDS)
        builder.writeTimeout(writeTimeoutMillis, TimeUnit.MILLISECONDS)
        builder.connectionPool(connectionPool)
        builder.dispatcher(dispatcher)
        builder.retryOnConnectionFailure(retryOnConnectionFailure)
        builder.followSslRedirects(followSslRedirects)
        builder.eventListener(listeners)
        // Application interceptors run once per call, while network interceptors run for each
        // network request, including redirects and retries.
        builder.addInterceptor(UnexpectedTlsInterceptorFix)
        builder.addInterceptor(HandshakeNPEInterceptorFix)
        builder.addNetworkInterceptor(SocketTimeoutInterceptorFix(connectionPool))
        // Shares the same listeners object the client reports events to.
        builder.addNetworkInterceptor(AutoCancelOnTimeoutInterceptorFix(listeners))

        if (useStetho) {
            // If the Stetho class cannot be loaded or created, no interceptor is added and the
            // client is built without it.
            createStethoInterceptor()?.let { builder.addNetworkInterceptor(it) }
        }

        return builder.build()
    }

    // Stetho is optional; it is looked up by reflection so it need not be on the classpath
    private fun createStethoInterceptor(): Interceptor? {
        try {
            val clazz = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor")
            // Needs an accessible no-argument constructor; any exception while loading or creating
            // the class yields null.
            return clazz.newInstance() as Interceptor
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * Inner, so it can reach executeSafely. It never calls chain.proceed, which makes it the end
     * of the chain, and it ignores its executor argument.
     */
    private inner class CauseInterceptor(private val cause: CauseException) : HttpRequestInterceptor {
        override fun toString(): String {
            return "OkHttpRequestExecutorInterceptor"
        }

        override fun intercept(executor: HttpRequestExecutor, chain: HttpRequestInterceptor.Chain): HttpResponse {
            return executeSafely(chain.request(), cause)
        }
    }

    companion object {

        fun createExecutor(): ExecutorService {
            // No core threads and a SynchronousQueue mean each task gets a thread at once, reusing
            // an idle one or creating a new one. Idle threads end after 60 s. The threads are
            // non-daemon and share the "OkHttp Dispatcher" name.
            return ThreadPoolExecutor(0, Int.MAX_VALUE, 60, TimeUnit.SECONDS,
                SynchronousQueue(), Util.threadFactory("OkHttp Dispatcher", false))
        }
    }
}

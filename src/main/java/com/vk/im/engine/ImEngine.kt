package com.vk.im.engine

import android.content.Context
import com.vk.api.internal.ApiManager
import com.vk.im.engine.events.Event
import com.vk.im.engine.external.ImJobManagerFactory
import com.vk.im.engine.external.ImJobNotificationFactory
import com.vk.im.engine.external.StickersAnimationLoader
import com.vk.im.engine.external.TmpFileCache
import com.vk.im.engine.models.ImExperiments
import com.vk.im.engine.models.credentials.UserCredentials
import com.vk.im.engine.reporters.ImReporters
import com.vk.metrics.eventtracking.Tracker
import com.vk.im.engine.i.ImEngineCmd
import com.vk.log.L
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * The messages engine: runs commands one after another on its own thread, in an environment
 * (storage, API, jobs) that a restart makes anew, and sends out the events they post.
 */
class ImEngine(val config: ImConfig) {

    /**
     * One daemon thread, so commands run one at a time in submission order, and the thread never
     * keeps the process alive.
     */
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "im-engine").apply { isDaemon = true } }
    /**
     * Serialized, so events emitted from several threads at once still reach subscribers one at a
     * time.
     */
    private val events = PublishSubject.create<Event>().toSerialized()

    /**
     * Volatile, so the double-checked creation below hands every thread a fully built environment.
     */
    @Volatile
    private var current: ImEnvironmentImpl? = null

    /** Made on first use, so that it is for the user signed in by then. */
    private val env: ImEnvironmentImpl
        get() = current ?: synchronized(this) { current ?: ImEnvironmentImpl(this, config).also { current = it } }

    val cmdFactory = ImCmdFactory(this)

    val environment: ImEnvironment
        get() = env

    val eventsObservable: Observable<Event>
        get() = events

    internal fun emit(event: Event) = events.onNext(event)

    /**
     * The command gets the environment that is current when it runs, not the one current when it
     * was submitted.
     */
    fun <V> submit(cmd: ImEngineCmd<V>): Future<V> = executor.submit(Callable {
        try {
            cmd.execute(env)
        } catch (e: Exception) {
            // Logged here, then rethrown, so the Future's get() fails with this exception.
            L.e("ImEngine", cmd, e)
            throw e
        }
    })

    /** Runs the command and waits for its result; its error is thrown here. */
    fun <V> submitBlocking(cmd: ImEngineCmd<V>): V = try {
        submit(cmd).get()
    } catch (e: java.util.concurrent.ExecutionException) {
        // Throws the command's own exception; a wrapper with no cause is thrown as it is.
        throw e.cause ?: e
    }

    /** A fresh environment: the cache is emptied and the jobs dropped. */
    fun restart(cause: ImEngineRestartCause?) {
        L.d("ImEngine", "restart", cause)
        // With no environment made yet, nothing is stopped and a new one is still made.
        current?.shutdown(false)
        current?.jobManager?.shutdown()
        current = ImEnvironmentImpl(this, config)
    }

    fun shutdown() {
        current?.shutdown(false)
        current?.jobManager?.shutdown()
        // Commands already queued still run; submitting after this is rejected.
        executor.shutdown()
    }

    companion object {
        /** The engine that the app made at its start. */
        @JvmStatic
        @Volatile
        var instance: ImEngine? = null

        /** An engine for the user that credentials names, calling the API through the app's manager. */
        @JvmStatic
        fun create(context: Context, apiManager: () -> ApiManager, credentials: () -> UserCredentials) = ImEngine(
            ImConfig(
                context = context,
                vkMe = false,
                accessTokenProvider = { credentials().accessToken },
                dbPathProvider = { context.getDatabasePath("vkim.sqlite").path },
                apiManagerProvider = apiManager,
                jobManagerFactory = object : ImJobManagerFactory {},
                jobNotificationFactory = object : ImJobNotificationFactory {},
                tmpFileCache = TmpFileCache(File(context.cacheDir, "im")),
                tracker = object : Tracker {},
                experiments = ImExperiments(),
                stickersAnimationLoader = object : StickersAnimationLoader {},
                userCredentialsProvider = UserCredentialsProvider(credentials),
                dialogThemesProviders = { emptyList() },
                applySpacesOnColdStartProvider = { false },
                reporters = ImReporters()
            )
        )
    }
}

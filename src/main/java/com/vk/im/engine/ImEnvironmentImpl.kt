/*
 * Holds one life of the engine for the user whose id is read from the config at construction, and
 * builds that user's storage, job, sync, composing and queue managers. Commands and events go back
 * to the owning ImEngine: the submit variants queue on the engine's single thread, while runCmd
 * executes a nested command inline on the calling thread. Background sync state and the cause
 * producer are volatile, so a write from one thread is seen by readers on others. ImEngine.restart
 * drops this object and builds a fresh one.
 */
package com.vk.im.engine

import android.content.Context
import android.provider.Settings
import com.vk.api.internal.ApiManager
import com.vk.core.network.TimeProvider
import com.vk.im.engine.events.Event
import com.vk.im.engine.i.ImEngineCmd
import com.vk.im.engine.internal.EventHelper
import com.vk.im.engine.internal.causation.CauseProducer
import com.vk.im.engine.internal.l.SequenceGeneratorManager
import com.vk.im.engine.internal.n.ComposingManager
import com.vk.im.engine.internal.storage.StorageManager
import com.vk.im.engine.internal.sync.ImBgSyncManager
import com.vk.im.engine.j.ImJobNotificationFactory
import com.vk.im.engine.j.TmpFileCache
import com.vk.im.engine.models.ImBgSyncState
import com.vk.im.engine.models.Member
import com.vk.im.engine.models.MemberType
import com.vk.im.engine.reporters.ImReporters
import com.vk.instantjobs.InstantJobManager
import com.vk.log.L
import com.vk.queue.sync.QueueSyncManager
import io.reactivex.Observable
import java.util.Locale
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

/** One life of the engine: its cache, jobs and sync, for the user of the config. */
internal class ImEnvironmentImpl(private val engine: ImEngine, private val config: ImConfig) : ImEnvironment {

    /**
     * Numbered from 1 by a counter shared across the whole process, so each environment, including
     * every one made by a restart, gets the next number.
     */
    private val instanceId = instances.incrementAndGet()
    /**
     * The user id is read once here, so later credential changes reach the engine only through a
     * new environment.
     */
    private val member = Member(MemberType.USER, config.userCredentials.userId)
    private val sequenceGeneratorManager = SequenceGeneratorManager()
    /**
     * Storage is keyed by this member's id and shares the sequence generator made just above, so
     * it must be built after both.
     */
    private val storageManager = StorageManager(member.id, sequenceGeneratorManager)
    private val eventHelper = EventHelper(this)
    private val jobManager = InstantJobManager(this)
    private val bgSyncManager = ImBgSyncManager()
    private val composingManager = ComposingManager()
    private val queueSyncManager = QueueSyncManager()

    @Volatile
    private var bgSyncState = ImBgSyncState.DISCONNECTED

    @Volatile
    private var causeProducer: CauseProducer? = null

    /** Stops the background sync (long poll). */
    override fun shutdown(awaitTermination: Boolean) {
        bgSyncManager.stop()
    }

    override fun setBgSyncState(bgSyncState: ImBgSyncState) {
        this.bgSyncState = bgSyncState
    }

    override fun getBgSyncState() = bgSyncState

    override fun setEnabled(enabled: Boolean) {
        // True starts the long poll and false stops it; shutdown stops it the same way.
        if (enabled) bgSyncManager.start() else bgSyncManager.stop()
    }

    override fun getConfig() = config

    override fun getApiManager(): ApiManager = config.apiManager

    override fun getContext(): Context = config.context

    override fun getEventHelper() = eventHelper

    override fun getEventsObservable(): Observable<Event> = engine.eventsObservable

    override fun getSequenceGeneratorManager() = sequenceGeneratorManager

    override fun getReporters(): ImReporters = config.reporters

    override fun getAccessToken() = config.accessToken

    override fun getCurrentMember() = member

    override fun getMember() = member

    override fun getLocale(): String = Locale.getDefault().toString()

    override fun getLanguageCode(): String = Locale.getDefault().language

    override fun getInstanceId() = instanceId

    /**
     * When the secure setting returns null, an empty string is returned instead.
     */
    override fun getDeviceId(): String = Settings.Secure.getString(config.context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""

    override fun getCurrentMemberId() = member.id

    override fun getServerTime() = TimeProvider.getServerTimeMillis()

    /**
     * Reads the same TimeProvider clock as getServerTime, so both return the current server time.
     */
    override fun getLastSyncTime() = TimeProvider.getServerTimeMillis()

    /**
     * The changer tag is not passed on; the call waits for the engine thread and rethrows the
     * command's own error rather than the ExecutionException.
     */
    override fun <V> submitBlocking(changerTag: Any?, cmd: ImEngineCmd<V>): V = engine.submitBlocking(cmd)

    override fun <V> submit(cmd: ImEngineCmd<V>): Future<V> = engine.submit(cmd)

    /**
     * Same as submit: the command is queued on the engine's single thread.
     */
    override fun <V> submitCmd(cmd: ImEngineCmd<V>): Future<V> = engine.submit(cmd)

    override fun <V> runCmd(parent: Any?, cmd: ImEngineCmd<V>): V & Any {
        // The parent is set as the nested command's cause producer before it runs, so errors
        // inside it can be traced to the caller.
        cmd.setCauseProducer(parent)
        // Runs on the current thread, not through the engine queue; a null result throws
        // NullPointerException because of the !!.
        return cmd.execute(this)!!
    }

    override fun setCauseProducer(causeProducer: CauseProducer?) {
        this.causeProducer = causeProducer
    }

    /**
     * Only the event goes to the engine; the changer tag given here is dropped, and the event
     * carries its own.
     */
    override fun emitEvent(changerTag: Any?, event: Event) = engine.emit(event)

    /**
     * One emit per event, in the collection's iteration order; an empty collection emits nothing.
     */
    override fun emitEvents(changerTag: Any?, events: Collection<Event>) = events.forEach { engine.emit(it) }

    /**
     * Emits immediately, exactly like emitEvent.
     */
    override fun postEvent(changerTag: Any?, event: Event) = emitEvent(changerTag, event)

    override fun handleError(error: Throwable) {
        // Logs with the cause from the current producer, or with null when none has been set.
        L.e("ImEnvironment", error, causeProducer?.produceCause())
    }

    override fun getStorageManager() = storageManager

    override fun getComposingManager() = composingManager

    override fun getQueueSyncManager() = queueSyncManager

    override fun getJobManager() = jobManager

    /**
     * Returns the same InstantJobManager as getJobManager.
     */
    override fun getInstantJobManager() = jobManager

    override fun getBgSyncManager() = bgSyncManager

    override fun getJobNotificationFactory(): ImJobNotificationFactory = config.jobNotificationFactory

    override fun getTmpFileCache(): TmpFileCache = config.tmpFileCache

    companion object {
        private val instances = AtomicInteger()
    }
}

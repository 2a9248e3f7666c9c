/*
 * Declares what an IM engine environment must provide to its commands: configuration, API,
 * storage, sync, job and composing managers, and the current member's identity. Commands run
 * blocking through submitBlocking or runCmd, or asynchronously through submit or submitCmd, which
 * return a Future. Events go in through emitEvent, emitEvents or postEvent, and an Observable of
 * Event is exposed for listeners.
 */
package com.vk.im.engine;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vk.api.internal.ApiManager;
import com.vk.im.engine.events.Event;
import com.vk.im.engine.i.ImEngineCmd;
import com.vk.im.engine.internal.EventHelper;
import com.vk.im.engine.internal.causation.CauseProducer;
import com.vk.im.engine.internal.l.SequenceGeneratorManager;
import com.vk.im.engine.internal.n.ComposingManager;
import com.vk.im.engine.internal.storage.StorageManager;
import com.vk.im.engine.internal.sync.ImBgSyncManager;
import com.vk.im.engine.j.ImJobNotificationFactory;
import com.vk.im.engine.j.TmpFileCache;
import com.vk.im.engine.models.ImBgSyncState;
import com.vk.im.engine.models.Member;
import com.vk.im.engine.reporters.ImReporters;
import com.vk.instantjobs.InstantJobManager;
import com.vk.queue.sync.QueueSyncManager;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.Future;

public interface ImEnvironment {
    /**
     * This environment is not valid anymore
     */
    void shutdown(boolean awaitTermination) throws InterruptedException, IOException;

    /**
     * Pairs with getBgSyncState, which reads back the state stored here.
     */
    void setBgSyncState(ImBgSyncState bgSyncState);

    ImBgSyncState getBgSyncState();

    void setEnabled(boolean enabled);

    /**
     * Callers may rely on a non-null config.
     */
    @NonNull
    ImConfig getConfig();

    ApiManager getApiManager();

    Context getContext();

    EventHelper getEventHelper();

    Observable<Event> getEventsObservable();

    SequenceGeneratorManager getSequenceGeneratorManager();

    ImReporters getReporters();

    String getAccessToken();

    Member getCurrentMember();

    String getLocale();

    int getInstanceId();

    String getDeviceId();

    /**
     * Returns an int id, while getCurrentMember returns the full Member.
     */
    int getCurrentMemberId();

    long getServerTime();

    <V> V submitBlocking(@Nullable Object changerTag, ImEngineCmd<V> cmd) throws Exception;

    <V> Future<V> submit(ImEngineCmd<V> cmd);

    /**
     * The parameter is nullable, so passing null is allowed by the contract.
     */
    void setCauseProducer(@Nullable CauseProducer causeProducer);

    /**
     * The changer tag may be null, but the event may not; emitEvents takes a whole collection
     * under one tag.
     */
    void emitEvent(@Nullable Object changerTag, @NonNull Event event);

    void emitEvents(@Nullable Object changerTag, @NonNull Collection<Event> events);

    void handleError(@NonNull Throwable error);

    StorageManager getStorageManager();

    ComposingManager getComposingManager();

    QueueSyncManager getQueueSyncManager();

    /**
     * Returns the same type as getInstantJobManager.
     */
    InstantJobManager getJobManager();

    ImBgSyncManager getBgSyncManager();

    ImJobNotificationFactory getJobNotificationFactory();

    /**
     * Declared non-null, unlike most of the other getters here.
     */
    @NonNull
    TmpFileCache getTmpFileCache();

    /**
     * Runs a command inside another, on the calling thread; parent is the cause it records.
     */
    @NonNull
    <V> V runCmd(@Nullable Object parent, ImEngineCmd<V> cmd) throws Exception;

    <V> Future<V> submitCmd(ImEngineCmd<V> cmd);

    /**
     * Takes the same arguments as emitEvent, a nullable tag and a non-null event.
     */
    void postEvent(@Nullable Object changerTag, @NonNull Event event);

    InstantJobManager getInstantJobManager();

    /**
     * The server time of the latest sync with the server.
     */
    long getLastSyncTime();

    /**
     * Returns a String, as getLocale does.
     */
    String getLanguageCode();

    /**
     * Returns the same type as getCurrentMember.
     */
    Member getMember();
}

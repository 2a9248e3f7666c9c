/*
 * Serves as a base for fanning an event out to a fixed listener set. notifyListeners may be called
 * from any thread, but the loop runs later on the handler's thread.
 */
package com.vk.audioipc.core

import android.os.Handler

import androidx.annotation.AnyThread

import com.vk.music.logger.MusicLogger

open class ListenersNotifyManager<T>(private val handler: Handler, listeners: Set<T>) {
    protected val listeners: Set<T> = listeners

    @AnyThread
    protected fun notifyListeners(action: (T) -> Unit) {
        handler.post {
            for (listener in listeners) {
                try {
                    action.invoke(listener)
                } catch (throwable: Throwable) {
                    MusicLogger.e(throwable)
                    // The rethrow ends the loop, so listeners after a failing one miss the event.
                    throw throwable
                }
            }
        }
    }
}

/*
 * Binds to an Android service whose component comes from ComponentNameManager, and tracks the
 * connection in a state machine. connect binds only while the machine is in the connection state.
 * The system then reports back through ServiceConnectionListener, which moves the machine to
 * connected or back to connection and forwards the event to Callback. disconnect unbinds, and on
 * request reconnect advances to the next candidate component and binds again. The binding fields
 * are guarded by the instance monitor, while state reads go through stateLock, so callers hold the
 * monitor first and stateLock second.
 */
package com.vk.audioipc.communication.y

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import androidx.annotation.AnyThread
import androidx.annotation.GuardedBy

import com.vk.audioipc.communication.AudioPlayerConnectionState
import com.vk.audioipc.communication.AudioPlayerStateConnected
import com.vk.audioipc.communication.AudioPlayerStateConnection
import com.vk.audioipc.communication.AudioPlayerStateConnectionMachine
import com.vk.audioipc.core.ComponentNameManager
import com.vk.music.logger.MusicLogger

open class ServiceConnectedHelper(
        private val context: Context,
        private val componentNameManager: ComponentNameManager,
        private val callback: Callback
) {
    /**
     * Both methods are invoked while this helper's monitor is held, once the state machine has
     * already moved.
     */
    interface Callback {
        fun onConnected(binder: IBinder)

        fun onDisconnected()
    }

    @GuardedBy("lock")
    private val stateMachine = AudioPlayerStateConnectionMachine()
    /**
     * This lock is separate from the instance monitor, so dispatchState and getCurrentState do not
     * wait on a thread that is binding or unbinding.
     */
    private val stateLock = Any()

    /**
     * One listener instance is kept because unbindService must receive the same ServiceConnection
     * that was passed to bindService.
     */
    private val connection = ServiceConnectionListener()

    @GuardedBy("this")
    private var isBound = false

    @GuardedBy("this")
    private val failedComponents = mutableSetOf<ComponentName>()

    @AnyThread
    fun dispatchState(state: AudioPlayerConnectionState): Boolean {
        MusicLogger.d("state: ", state)
        synchronized(stateLock) {
            return stateMachine.transitionTo(state)
        }
    }

    @AnyThread
    fun getCurrentState(): AudioPlayerConnectionState {
        synchronized(stateLock) {
            return stateMachine.getState()
        }
    }

    /**
     * In any state other than AudioPlayerStateConnection this does nothing, so connecting twice
     * while already connected starts no second bind.
     */
    fun connect() {
        synchronized(this) {
            if (getCurrentState() is AudioPlayerStateConnection) {
                val packageName = componentNameManager.getComponentName().packageName
                MusicLogger.d("connect to AudioService (package = ", packageName, ")")
                bindService()
            }
        }
    }

    fun disconnect(tryReconnect: Boolean = false) {
        synchronized(this) {
            // In the connecting state a binding may still be registered, so it is released only
            // when one exists. Calling unbindService otherwise would throw IllegalArgumentException
            // for an unregistered connection.
            if (getCurrentState() is AudioPlayerStateConnection) {
                if (isBound) {
                    context.unbindService(connection)
                    isBound = false
                }
                return
            }
            val packageName = componentNameManager.getComponentName().packageName
            MusicLogger.d("disconnect from AudioService (package = ", packageName, "), try reconnect = ", tryReconnect)
            context.unbindService(connection)
            isBound = false
            // Android does not call onServiceDisconnected for a client-initiated unbind, so it is
            // called here by hand to reset the state and notify the callback.
            connection.onServiceDisconnected(componentNameManager.getComponentName())

            // notifyDisconnected has just set the state back to connection, so the state check
            // inside reconnect passes.
            if (tryReconnect) {
                reconnect()
            }
        }
    }

    /**
     * The state moves to connected before the binder is handed over, so a callback that queries
     * getCurrentState already sees the connected state.
     */
    private fun notifyConnected(packageName: String, binder: IBinder) {
        synchronized(this) {
            MusicLogger.d("onServiceConnected")
            stateMachine.transitionTo(AudioPlayerStateConnected.INSTANCE)
            callback.onConnected(binder)
        }
    }

    private fun notifyDisconnected(packageName: String) {
        synchronized(this) {
            MusicLogger.d("onServiceDisconnected")
            stateMachine.transitionTo(AudioPlayerStateConnection.INSTANCE)
            callback.onDisconnected()
        }
    }

    private fun bindService() {
        val intent = Intent()
        intent.component = componentNameManager.getComponentName()
        try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
            // isBound only records that a binding was registered; the binder itself arrives later
            // through the listener.
            isBound = true
            failedComponents.clear()
        } catch (exception: Exception) {
            // When the package list was never prepared, selectComponent keeps returning the
            // default. A throwing bind is then retried once on the same component, the second add
            // returns false, and the set is cleared. The retry recurses through reconnect and
            // connect while this thread already holds the reentrant monitor.
            MusicLogger.e(exception)
            // Each candidate is tried once a round: when binding fails again on one already tried,
            // every candidate has failed and the round ends rather than recursing without bound.
            if (failedComponents.add(intent.component!!)) reconnect() else failedComponents.clear()
        }
    }

    /**
     * The candidate advances only in the connection state, and connect then binds the newly
     * selected component.
     */
    fun reconnect() {
        synchronized(this) {
            MusicLogger.d()
            if (getCurrentState() is AudioPlayerStateConnection) {
                componentNameManager.selectComponent()
                connect()
            }
        }
    }

    /**
     * Declared inner so it can call the outer helper's notifyConnected and notifyDisconnected.
     */
    private inner class ServiceConnectionListener : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            notifyConnected(name.packageName, service)
        }

        override fun onServiceDisconnected(name: ComponentName) {
            notifyDisconnected(name.packageName)
        }
    }
}

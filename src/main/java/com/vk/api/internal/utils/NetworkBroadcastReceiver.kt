/*
 * Tracks network connectivity from system connectivity broadcasts and wakes registered waiter
 * objects when it changes. register binds this receiver once to the application context and
 * records the starting state. onReceive then updates the volatile noConnectivity flag and calls
 * notifyAll on every waiter. waitForConnection polls that flag together with ConnectivityManager.
 */
package com.vk.api.internal.utils

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.vk.core.util.connectivityManager
import java.util.Collections
import java.util.WeakHashMap

@SuppressLint("StaticFieldLeak")
object NetworkBroadcastReceiver : BroadcastReceiver() {

    private val lock = Any()
    /**
     * Backed by a WeakHashMap, so a waiter drops out once nothing else references it, and adding
     * the same object twice keeps one entry.
     */
    private val waiters = Collections.newSetFromMap(WeakHashMap<Any, Boolean>())
    private lateinit var appContext: Context
    @Volatile
    private var registered = false
    @Volatile
    private var noConnectivity = false

    @JvmField
    val connectivityFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)

    private fun sleep(millis: Long) {
        Thread.sleep(millis)
    }

    @JvmStatic
    fun addWaiter(obj: Any) {
        synchronized(lock) {
            waiters.add(obj)
        }
    }

    /**
     * @return true if we have no connectivity
     */
    @JvmStatic
    fun waitForConnection(): Boolean {
        val start = System.currentTimeMillis()
        var noConnectivity = true
        // Sleeps 50 ms before each check for at most 500 ms, so about ten checks, and stops at the
        // first one that finds a connection.
        while (System.currentTimeMillis() - start < 500) {
            sleep(50)
            noConnectivity = isNoConnectivity() || !isConnected()
            if (!noConnectivity) {
                break
            }
        }
        return noConnectivity
    }

    private fun isNoConnectivity(): Boolean {
        // Before register no broadcast has been received, so the flag is ignored and only
        // isConnected decides.
        return if (!registered) {
            false
        } else {
            noConnectivity
        }
    }

    private fun notifyWaiters() {
        synchronized(lock) {
            waiters.forEach {
                // notifyAll requires the caller to hold that object's own monitor.
                synchronized(it) {
                    (it as Object).notifyAll()
                }
            }
        }
    }

    fun register(context: Context) {
        synchronized(lock) {
            // The flag turns repeat calls into no-ops. appContext is set only here, so isConnected
            // and waitForConnection need register to have run first.
            if (!registered) {
                appContext = context.applicationContext
                appContext.registerReceiver(this, connectivityFilter)
                registered = true
                noConnectivity = !isConnected()
                if (isConnected())
                    notifyWaiters()
            }
        }
    }

    fun isConnected(): Boolean {
        return appContext.connectivityManager()?.activeNetworkInfo?.isConnected ?: false
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && connectivityFilter.hasAction(intent.action)) {
            // A broadcast without the extra counts as connected.
            noConnectivity = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            notifyWaiters()
        }
    }
}

package com.vk.friends.recommendations

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.vk.api.base.ApiRequest
import com.vk.core.util.AppContextHolder
import com.vk.dto.user.RequestUserProfile
import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * People nearby: while a screen is registered, each location fix of the device is sent with
 * users.getNearby, and the people around it are handed to the registered screens.
 */
object NearbyController {

    interface Callback {
        fun onUsersLoaded(items: List<RequestUserProfile>)
    }

    /**
     * In the order of registration; a screen is held only once.
     */
    private val callbacks = LinkedHashSet<Callback>()
    private var request: Disposable? = null

    private val listener = LocationListener { load(it) }

    private val locationManager: LocationManager
        get() = AppContextHolder.context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

    /** Starts listening for fixes with the first screen; the last known fix is used at once. */
    @SuppressLint("MissingPermission")
    fun register(callback: Callback) {
        // A screen already held does nothing; only the first one starts the updates.
        if (!callbacks.add(callback) || callbacks.size > 1) return
        val manager = locationManager
        for (provider in manager.getProviders(true)) {
            // Each enabled provider sends fixes at most once a minute and after at least 50
            // metres, on the main thread.
            manager.requestLocationUpdates(provider, 60_000L, 50f, listener, Looper.getMainLooper())
        }
        // The newest last known fix of all providers, if any, loads people at once.
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }?.let { load(it) }
    }

    fun unregister(callback: Callback) {
        // Only removing the last screen stops the updates and cancels the pending request.
        if (callbacks.remove(callback) && callbacks.isEmpty()) {
            locationManager.removeUpdates(listener)
            request?.dispose()
            request = null
        }
    }

    private fun load(location: Location) {
        // Only the latest fix's request stays live, so an older answer never arrives after a newer
        // one.
        request?.dispose()
        request = object : ApiRequest<List<RequestUserProfile>>("users.getNearby") {
            override fun parse(response: JSONObject): List<RequestUserProfile> {
                val items = response.getJSONObject("response").getJSONArray("items")
                // Friends are not offered again; a request the user sent shows as sent.
                return (0 until items.length()).map { RequestUserProfile(items.getJSONObject(it), true) }
                    .filter { !it.isFriend }.onEach { it.requestSent = it.friendStatus == 1 }
            }
        }.param("latitude", location.latitude.toString())
            .param("longitude", location.longitude.toString())
            .param("fields", "photo_100,online,sex,friend_status")
            .toUiObservable()
            .subscribe({ users -> callbacks.toList().forEach { it.onUsersLoaded(users) } }, { })
    }
}

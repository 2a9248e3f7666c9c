package com.vk.location

import android.content.Context
import android.location.Location
import android.location.LocationManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The device's location. */
object LocationUtils {
    /**
     * The newest last known location of the enabled providers, on the main thread; an error when
     * there is none or the app may not read it.
     */
    @JvmStatic
    fun getLocation(context: Context): Observable<Location> = Observable.fromCallable {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only enabled providers are asked, and the fix with the newest time wins. With no fix at
        // all this throws, because fromCallable may not return null.
        manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time }
            ?: throw IllegalStateException("No location")
    }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

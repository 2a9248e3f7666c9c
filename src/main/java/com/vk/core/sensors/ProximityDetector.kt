/*
 * Tracks whether something is close to the proximity sensor and notifies listeners when that state
 * changes. The sensor is registered when the first listener is added. It is unregistered, with the
 * state reset to far, when the last listener is removed. Readings arrive on the main thread
 * through the handler and are compared against a threshold. isNear can be read from any thread.
 */
package com.vk.core.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.min

class ProximityDetector(private val context: Context) {

    interface ProximityListener {
        fun onProximityChanged(near: Boolean)
    }

    private val sensorManager: SensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Null on devices without a proximity sensor; nothing is then registered and near stays false.
     */
    private val proximitySensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
    }

    /**
     * Falls back to 0 only when there is no sensor, in which case no readings arrive to use it.
     */
    private val proximitySensorMaxValue by lazy {
        proximitySensor?.maximumRange ?: 0f
    }

    private val handler = Handler(Looper.getMainLooper())
    private val sensorListener = ProximitySensorListener()
    private val listeners = CopyOnWriteArrayList<ProximityListener>()

    @Volatile
    private var near = false

    /**
     * The threshold is 3, or the sensor's maximum range if that is smaller. With a maximum range
     * of 5, a reading of 2 is near and 4 is far. With a maximum range of 1, a reading of 0 is near
     * and 1 is far.
     */
    @MainThread
    private fun updateNearState(value: Float) {
        // Порог: 3 или максимальное значение сенсора, если оно меньше
        val threshold = min(3f, proximitySensorMaxValue)
        val wasNear = near
        // Strict comparison, so a reading equal to the threshold counts as far.
        near = value < threshold

        // Уведомляем слушателей при смене состояния
        if (wasNear != near) {
            // Called synchronously on the main thread, only when the state flips, not on every
            // reading.
            for (listener in listeners) {
                listener.onProximityChanged(near)
            }
        }
    }

    @MainThread
    private inner class ProximitySensorListener : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent) {
            updateNearState(event.values[0])
        }

        override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
    }

    @AnyThread
    private fun registerSensor() {
        if (proximitySensor != null) {
            sensorManager.registerListener(
                sensorListener,
                proximitySensor,
                SensorManager.SENSOR_DELAY_NORMAL,
                handler
            )
        }
    }

    @AnyThread
    private fun unregisterSensor() {
        if (proximitySensor != null) {
            sensorManager.unregisterListener(sensorListener)
            // Cleared without notifying, since no listeners remain at this point.
            near = false
        }
    }

    @AnyThread
    fun addListener(listener: ProximityListener) {
        // The sensor is registered only on the change from zero to one listener; duplicate
        // listeners are kept and notified once per entry.
        synchronized(this) {
            val lastListenersCount = listeners.size
            listeners.add(listener)
            val currentListenersCount = listeners.size

            // Если это первый слушатель значит надо запустить сенсор
            if (lastListenersCount == 0 && currentListenersCount > 0) {
                registerSensor()
            }
        }
    }

    /**
     * Returns the last computed state, which is false before the first reading and after the last
     * listener is removed.
     */
    @AnyThread
    fun isNear() = near

    @AnyThread
    fun removeListener(listener: ProximityListener) {
        synchronized(this) {
            val lastListenersCount = listeners.size
            listeners.remove(listener)
            val currentListenersCount = listeners.size

            // Если это последний слушатель значит можно остановить сенсор
            if (lastListenersCount > 0 && currentListenersCount == 0) {
                unregisterSensor()
            }
        }
    }

}

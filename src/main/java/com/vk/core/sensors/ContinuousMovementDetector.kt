/*
 * Detects sustained device movement from the accelerometer and reports changes to registered
 * listeners. Adding the first listener registers a sensor listener. Its events arrive on the main
 * thread through the handler. Each event has its gravity estimate subtracted, and magnitudes above
 * the threshold feed a counter that switches the moving flag. Removing the last listener
 * unregisters the sensor and clears the movement state. wasMovingWithin can be called from any
 * thread and checks against the last confirmed movement time.
 */
package com.vk.core.sensors

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.sqrt

class ContinuousMovementDetector(private val context: Context) {
    companion object {
        // Чувствительность движения (минимальное значение ускорения)
        private const val MOVEMENT_THRESHOLD = 0.03f
        // Сколько событий подряд нужно для фиксации движения
        private const val MOVEMENT_CONFIRMATION_COUNT = 5
        // Частота опроса сенсора
        private const val SENSOR_SAMPLING_PERIOD_US = SensorManager.SENSOR_DELAY_UI
        // Количество событий, которые нужно пропустить в начале
        private const val WARMUP_SAMPLES = 10
    }

    interface MovementListener {
        fun onMovementChanged(moving: Boolean)
    }

    private val sensorManager: SensorManager by lazy {
        context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }

    /**
     * Null when the device has no accelerometer; registration is then skipped, so listeners are
     * stored but never notified.
     */
    private val accelerometerSensor: Sensor? by lazy {
        sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }

    /**
     * Sensor events are delivered through this main-looper handler, which is why event handling
     * and state updates run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val movementSensorListener = MovementSensorListener()
    private val listeners = CopyOnWriteArrayList<MovementListener>()
    /**
     * Counts consecutive samples of magnitude at least 1 that passed the threshold; it is capped
     * at MOVEMENT_CONFIRMATION_COUNT and changed only on the main thread.
     */
    private var movementCount = 0

    @Volatile
    private var moving = false

    /**
     * Volatile because wasMovingWithin reads it from any thread while the main thread writes it.
     */
    @Volatile
    private var lastMovementTime = 0L

    private fun getElapsedRealtime() = SystemClock.elapsedRealtime()

    @MainThread
    private inner class MovementSensorListener : SensorEventListener {
        // Коэффициент фильтра нижних частот для выделения гравитации
        private val alpha = 0.8f

        // Для хранения предыдущих значений, для высокочастотной фильтрации
        private val gravity = FloatArray(3)
        private val linearAcceleration = FloatArray(3)

        // Not reset by unregisterSensor, so the warm-up skip happens once per detector instance.
        private var sampleCount = 0

        override fun onSensorChanged(event: SensorEvent) {
            // Фильтруем сигнал, чтобы убрать влияние гравитации
            // Формула: low_pass = alpha * prev_value + (1 - alpha) * new_value
            gravity[0] = alpha * gravity[0] + (1 - alpha) * event.values[0]
            // The gravity estimate starts at zero and approaches a steady reading geometrically:
            // after n equal readings it holds (1 − 0.8^n) of it, for example about 89% after 10
            // readings.
            gravity[1] = alpha * gravity[1] + (1 - alpha) * event.values[1]
            gravity[2] = alpha * gravity[2] + (1 - alpha) * event.values[2]

            // Вычисляем "чистое" ускорение (без гравитации)
            linearAcceleration[0] = event.values[0] - gravity[0]
            linearAcceleration[1] = event.values[1] - gravity[1]
            linearAcceleration[2] = event.values[2] - gravity[2]

            // Считаем модуль ускорения
            val accelerationMagnitude = sqrt(
                linearAcceleration[0].toDouble() * linearAcceleration[0] +
                        linearAcceleration[1].toDouble() * linearAcceleration[1] +
                        linearAcceleration[2].toDouble() * linearAcceleration[2]
            ).toFloat()

            // 1. Пропускаем события для "разогрева" сенсора
            if (sampleCount < WARMUP_SAMPLES) {
                // The filter above still runs during warm-up, so the gravity estimate converges
                // before any sample is counted.
                sampleCount++
                return
            }

            // 2. Учитываем только ускорение выше порога
            if (accelerationMagnitude > MOVEMENT_THRESHOLD) {
                // Magnitudes at or below the threshold return without reaching the counter, so
                // they neither confirm nor reset movement.
                updateMovementState(accelerationMagnitude)
            }
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
    }

    /**
     * Five consecutive samples of magnitude at least 1 are needed to report movement. For example,
     * readings 1.2, 1.5, 1.1, 2.0 and 1.3 raise the counter to 5 and set moving. A following 0.5
     * resets the counter to 0 and moving to false. Each sample that keeps the count at 5 refreshes
     * lastMovementTime.
     */
    @MainThread
    private fun updateMovementState(accelerationMagnitude: Float) {
        // Обновляем счетчик движений
        if (accelerationMagnitude >= 1f) {
            if (movementCount < MOVEMENT_CONFIRMATION_COUNT) {
                movementCount++
            }
        } else {
            movementCount = 0
        }

        // Обновляем состояние движения и время последнего движения
        val wasMoving = moving
        if (movementCount >= MOVEMENT_CONFIRMATION_COUNT) {
            lastMovementTime = getElapsedRealtime()
            moving = true
        } else {
            moving = false
        }

        // Уведомляем слушателей при смене состояния
        if (wasMoving != moving) {
            // Listeners are called synchronously on the main thread. The copy-on-write list
            // iterates over a snapshot, so a listener may add or remove itself during this loop.
            for (listener in listeners) {
                listener.onMovementChanged(moving)
            }
        }
    }

    private fun registerSensor() {
        if (accelerometerSensor != null) {
            sensorManager.registerListener(
                movementSensorListener,
                accelerometerSensor,
                SENSOR_SAMPLING_PERIOD_US,
                handler
            )
        }
    }

    private fun unregisterSensor() {
        if (accelerometerSensor != null) {
            sensorManager.unregisterListener(movementSensorListener)
            // State is cleared without notifying anyone, since this runs only after the last
            // listener is gone.
            movementCount = 0
            moving = false
            lastMovementTime = 0L
        }
    }

    @AnyThread
    fun addListener(listener: MovementListener) {
        // The lock makes the size check and the add one step, so concurrent first additions
        // register the sensor once; the same lock in removeListener pairs it with a single
        // unregistration.
        synchronized(this) {
            val lastListenersCount = listeners.size
            // Duplicates are allowed, so a listener added twice is notified twice and must be
            // removed twice.
            listeners.add(listener)
            val currentListenersCount = listeners.size

            // Если это первый слушатель значит надо запустить сенсор
            if (lastListenersCount == 0 && currentListenersCount > 0) {
                registerSensor()
            }
        }
    }

    /**
     * Было ли движение в течение последних [millisInPast] миллисекунд
     */
    @AnyThread
    fun wasMovingWithin(millisInPast: Long): Boolean {
        // Uses the elapsed-realtime clock; for example, movement confirmed at 50000 ms and a call
        // at 52000 ms with 3000 gives 2000 ≤ 3000, which is true.
        return getElapsedRealtime() - lastMovementTime <= millisInPast
    }

    @AnyThread
    fun removeListener(listener: MovementListener) {
        synchronized(this) {
            val lastListenersCount = listeners.size
            // Removing a listener that is absent leaves the size unchanged, so the sensor stays
            // registered.
            listeners.remove(listener)
            val currentListenersCount = listeners.size

            // Если это последний слушатель значит можно остановить сенсор
            if (lastListenersCount > 0 && currentListenersCount == 0) {
                unregisterSensor()
            }
        }
    }
}

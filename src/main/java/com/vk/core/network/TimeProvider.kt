package com.vk.core.network

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import androidx.annotation.WorkerThread
import com.vk.core.preference.Preference
import com.vk.core.util.TimeUtils
import java.util.TimeZone

/**
 * Класс работы с серверным временем.
 */
@SuppressLint("StaticFieldLeak")
object TimeProvider {

    private var timeDiff = 0L
    /**
     * Only this flag is volatile; timeDiff is written without synchronization.
     */
    @Volatile
    private var timeSynced = true

    private val timeReceiver by lazy { TimeReceiver() }

    private lateinit var prefs: SharedPreferences

    /**
     * Возвращает разницу между входящим временем (serverTime)
     * и System.currentTimeMillis() int миллисекундах.
     * @return Разница во времени.
     */
    fun getTimeDiff(): Long = timeDiff

    fun applyDiff(time: Long) = time + timeDiff

    @WorkerThread
    fun init(context: Context) {
        prefs = Preference.getDefault()
        timeDiff = prefs.getLong("im_server_time_diff", 0L)
        TimeUtils.updateTimeZone()
        // The receiver only sets timeSynced to false on clock or time zone changes; it never
        // changes timeDiff.
        context.registerReceiver(timeReceiver, createTimeFilter())
    }

    fun setTimeSynced(synced: Boolean) {
        timeSynced = synced
    }

    /**
     * Получает серверное время в миллисекундах, которое было рассчитано исходя из
     * разницы в значении current time millis.
     * @return Серверное время в миллисекундах.
     */
    fun getServerTimeMillis() = System.currentTimeMillis() - timeDiff

    /**
     * Requires init first, because prefs is lateinit and the edit below throws otherwise. Example:
     * device clock 1_000_000 ms, serverTime 990_000 gives timeDiff 10_000, so getServerTimeMillis
     * returns 990_000 plus elapsed time.
     */
    fun setServerTime(serverTime: Long) {
        // Store time diff with server
        timeDiff = System.currentTimeMillis() - serverTime
        // Persist time diff in prefs
        prefs.edit().putLong("im_server_time_diff", timeDiff).apply()

        // Mark time as synced
        timeSynced = true

        // Must follow the timeDiff update, since serverTimeSeconds reads it.
        TimeUtils.setServerTime(serverTimeSeconds.toInt())
    }

    fun isTimeSynced(): Boolean = timeSynced

    val timeZoneOffset: Int
        get() {
            val tZ = TimeZone.getDefault()
            // rawOffset is in milliseconds and excludes daylight saving time.
            return tZ.rawOffset
        }

    /**
     * Получает серверное время в секундах.
     * @return Серверное время в секундах.
     */
    val serverTimeSeconds: Long
        get() = getServerTimeMillis() / 1000L

    private class TimeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            setTimeSynced(false)
        }
    }


    private fun createTimeFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED)
        filter.addAction(Intent.ACTION_TIME_CHANGED)
        return filter

    }
}

/*
 * Appends male-form "last seen" phrases to a StringBuilder, one method per time bucket. The
 * relative buckets use fixed text, plurals or an hour-indexed array. Absolute dates go through
 * four SimpleDateFormat patterns built in init with resource month names. One Date object is
 * reused by every date method and set before each format call.
 */
package com.vk.core.formatters.d

import android.content.Context
import core.utils.resources.R
import java.text.DateFormatSymbols
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Форматирование времени для мужчин */
class MaleStrategy(context: Context) : LastSeenStrategy {

    /**
     * Plural lookups go through the application context; nothing else keeps a context.
     */
    private val appContext: Context = context.applicationContext
    private val date = Date()
    private val secondsAgoText = context.getString(R.string.last_seen_male_seconds_ago)
    /**
     * Index hours minus one, so entry 0 is the text for one hour.
     */
    private val hoursAgoTexts = context.resources.getStringArray(R.array.last_seen_male_hours_ago)
    private val todayFormat: SimpleDateFormat
    private val yesterdayFormat: SimpleDateFormat
    private val thisYearFormat: SimpleDateFormat
    private val olderFormat: SimpleDateFormat

    init {
        // Captured at construction only; later changes to the default locale are not applied.
        val locale = Locale.getDefault()
        val shortMonths = context.resources.getStringArray(R.array.months_short)
        val months = context.resources.getStringArray(R.array.months_full_dep)

        // A single symbols object is shared by all four formats, so MMM and MMMM print the
        // resource month names in each of them.
        val symbols = DateFormatSymbols()
        symbols.shortMonths = shortMonths
        symbols.months = months

        todayFormat = SimpleDateFormat(context.getString(R.string.last_seen_male_today), locale)
        todayFormat.dateFormatSymbols = symbols

        yesterdayFormat = SimpleDateFormat(context.getString(R.string.last_seen_male_yesterday), locale)
        yesterdayFormat.dateFormatSymbols = symbols

        thisYearFormat = SimpleDateFormat(context.getString(R.string.last_seen_male_this_year), locale)
        thisYearFormat.dateFormatSymbols = symbols

        olderFormat = SimpleDateFormat(context.getString(R.string.last_seen_male_etc), locale)
        olderFormat.dateFormatSymbols = symbols
    }

    override fun appendSecondsAgo(seconds: Int, builder: StringBuilder) {
        // The seconds argument does not affect the output.
        builder.append(secondsAgoText)
    }

    override fun appendMinutesAgo(minutes: Int, builder: StringBuilder) {
        // The plural form is selected by minutes, which also fills the format placeholder; for
        // example, 21 picks the form for 21.
        builder.append(appContext.resources.getQuantityString(R.plurals.last_seen_male_minutes_ago, minutes, minutes))
    }

    override fun appendHoursAgo(hours: Int, builder: StringBuilder) {
        // Throws ArrayIndexOutOfBoundsException for 0 or for hours beyond the array length.
        builder.append(hoursAgoTexts[hours - 1])
    }

    override fun appendToday(time: Long, builder: StringBuilder) {
        // Sets the shared date before formatting; the value left behind is the last time
        // formatted.
        date.time = time
        builder.append(todayFormat.format(date))
    }

    override fun appendYesterday(time: Long, builder: StringBuilder) {
        date.time = time
        builder.append(yesterdayFormat.format(date))
    }

    override fun appendThisYear(time: Long, builder: StringBuilder) {
        date.time = time
        builder.append(thisYearFormat.format(date))
    }

    override fun appendOlderDate(time: Long, builder: StringBuilder) {
        date.time = time
        builder.append(olderFormat.format(date))
    }
}

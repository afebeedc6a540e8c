/*
 * Turns an epoch-millisecond timestamp into display text. Times from today show 今天. Earlier times
 * this year show month and day, and older times also show the year. A null timestamp gives an
 * empty string.
 */
package com.dorraria.comm.extension

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private val thisYearFormatter by lazy { SimpleDateFormat("M月d日", Locale.CHINA) }
private val preYearFormatter by lazy { SimpleDateFormat("yyyy年M月d日", Locale.CHINA) }

/**
 * Returns local midnight of the current day in the default time zone.
 */
private fun getTodayStartMillis(): Long {
    val calendar = Calendar.getInstance()
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

/**
 * Returns local midnight on 1 January of the current year.
 */
private fun getYearStartMillis(): Long {
    val calendar = Calendar.getInstance()
    calendar[Calendar.MONTH] = 0
    calendar[Calendar.DAY_OF_MONTH] = 1
    calendar[Calendar.HOUR_OF_DAY] = 0
    calendar[Calendar.MINUTE] = 0
    calendar[Calendar.SECOND] = 0
    calendar[Calendar.MILLISECOND] = 0
    return calendar.timeInMillis
}

fun Long?.formatDate(): String {
    this ?: return ""

    return when {
        // The today check must come first, because today also lies within this year. Timestamps in
        // the future also give 今天.
        this >= getTodayStartMillis() -> "今天"
        this >= getYearStartMillis() -> thisYearFormatter.format(Date(this))
        else -> preYearFormatter.format(Date(this))
    }
}

package com.js.winechainfast.util

import com.js.library.common.util.DateTimeUtils
import java.util.Calendar

/** The start times and count-downs of exchanges as the screens show them. */
object ExchangeTimeUtils {

    /** "今天", "明天" or "M月d日" for the day of [time] ("yyyy-MM-dd'T'HH:mm:ss"); "" without a time. */
    @JvmStatic
    fun getDayLabel(time: String?): String {
        if (time.isNullOrEmpty()) return ""
        val millis = DateTimeUtils.parseMillis(time, "yyyy-MM-dd'T'HH:mm:ss")
        val days = Math.round((startOfDay(millis) - startOfDay(System.currentTimeMillis())) / 86_400_000.0)
        return when (days) {
            0L -> "今天"
            1L -> "明天"
            else -> DateTimeUtils.formatMillis(millis, "M月d日 ")
        }
    }

    private fun startOfDay(millis: Long) = Calendar.getInstance().apply {
        timeInMillis = millis
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** [time] read with [from] and written with [to]; "" without a time. */
    @JvmStatic
    fun formatTime(time: String?, from: String, to: String): String =
        if (time.isNullOrEmpty()) "" else DateTimeUtils.formatMillis(DateTimeUtils.parseMillis(time, from), to)

    /** [seconds] as "HH:mm:ss"; below zero counts as 0. */
    @JvmStatic
    fun formatCountDown(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        return "%02d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60)
    }
}

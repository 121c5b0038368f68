package com.js.library.common.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Dates as text and back, in the device's time zone. */
object DateTimeUtils {
    const val DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** [time] read with [pattern]; 0 when it does not match. */
    @JvmStatic
    @JvmOverloads
    fun parseMillis(time: String, pattern: String = DEFAULT_PATTERN): Long = try {
        SimpleDateFormat(pattern, Locale.CHINA).parse(time)?.time ?: 0L
    } catch (e: ParseException) {
        0L
    }

    @JvmStatic
    @JvmOverloads
    fun formatMillis(millis: Long, pattern: String = DEFAULT_PATTERN): String =
        SimpleDateFormat(pattern, Locale.CHINA).format(millis)
}

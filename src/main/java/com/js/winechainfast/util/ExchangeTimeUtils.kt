package com.js.winechainfast.util

/** Count-downs of the exchanges as the screens show them. */
object ExchangeTimeUtils {

    /** [seconds] as "HH:mm:ss"; below zero counts as 0. */
    @JvmStatic
    fun formatCountDown(seconds: Long): String {
        val s = seconds.coerceAtLeast(0)
        return "%02d:%02d:%02d".format(s / 3600, s % 3600 / 60, s % 60)
    }
}

package com.js.library.common.util

import android.os.SystemClock

private var lastClickTime = Long.MIN_VALUE

/** Whether this click comes within 500 ms of the last one let through (which it then is not). */
fun isFastClick(): Boolean {
    val now = SystemClock.elapsedRealtime()
    if (now - lastClickTime in 0 until 500) return true
    lastClickTime = now
    return false
}

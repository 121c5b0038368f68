package com.js.library.common.util

import android.util.Log

object LogUtils {
    /** A debug line under [tag]. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}

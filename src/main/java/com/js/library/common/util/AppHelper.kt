package com.js.library.common.util

import android.os.Process

object AppHelper {
    /** Finishes every activity of the app, then ends its process. */
    @JvmStatic
    fun exitApp() {
        Utils.getActivityList().asReversed().forEach { it.finish() }
        Process.killProcess(Process.myPid())
    }
}

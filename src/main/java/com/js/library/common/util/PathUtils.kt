package com.js.library.common.util

import java.io.File

object PathUtils {
    @JvmStatic
    fun getCrashPath(): String {
        val app = Utils.getApp()
        return File(app.getExternalFilesDir(null) ?: app.filesDir, "crash").absolutePath
    }
}

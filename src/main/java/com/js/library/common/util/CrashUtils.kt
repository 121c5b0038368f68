package com.js.library.common.util

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Catches uncaught exceptions: writes each to a file under the crash path, tells the listener,
 * then hands it on to the handler that was there before.
 */
object CrashUtils {
    fun interface OnCrashListener {
        fun onCrash(message: String?, throwable: Throwable?)
    }

    @JvmStatic
    fun init(crashDir: String, listener: OnCrashListener?) {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            val message = Log.getStackTraceString(throwable)
            try {
                val name = SimpleDateFormat("yyyy_MM_dd-HH_mm_ss", Locale.US).format(Date()) + ".txt"
                File(crashDir).apply { mkdirs() }.resolve(name).writeText(message)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            listener?.onCrash(message, throwable)
            previous?.uncaughtException(thread, throwable)
        }
    }
}

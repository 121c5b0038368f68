package com.js.library.common.util

import android.app.Activity
import android.content.Context

object ScreenUtils {
    @JvmStatic
    fun getScreenWidth(): Int = Utils.getApp().resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = Utils.getApp().resources.displayMetrics.heightPixels

    /** The height the app's windows get (the display's, less what the system keeps). */
    @JvmStatic
    fun getAppScreenHeight(): Int = getScreenHeight()

    /** Width at index 0 and height at index 1, of the activity's display (the app's without one). */
    @JvmStatic
    fun getScreenSize(activity: Activity?): IntArray {
        val metrics = ((activity ?: Utils.getApp()) as Context).resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}

// Stand-in for the bravonor ad SDK's SpUtils (ads, not rebuilt): the SDK's own preferences.
package com.bravonor.adsdk.Utils

import android.content.Context

object SpUtils {
    private fun prefs(context: Context) = context.getSharedPreferences("bravonor_adsdk", Context.MODE_PRIVATE)

    @JvmStatic
    fun getInt(context: Context, key: String): Int = prefs(context).getInt(key, 0)

    @JvmStatic
    fun getLong(context: Context, key: String): Long = prefs(context).getLong(key, 0L)

    @JvmStatic
    fun putLong(context: Context, key: String, value: Long) = prefs(context).edit().putLong(key, value).apply()

    @JvmStatic
    fun putString(context: Context, key: String, value: String) = prefs(context).edit().putString(key, value).apply()
}

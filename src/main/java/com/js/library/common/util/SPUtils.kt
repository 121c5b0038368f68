/*
 * Typed put, get and remove over one private preferences file. Each write opens its own editor and
 * calls apply(), so reads see it at once while the disk write happens in the background.
 * getInstance wraps the same file anew on every call.
 */
package com.js.library.common.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one key-value store (SharedPreferences "spUtils").
 */
class SPUtils private constructor(private val sp: SharedPreferences) {

    /**
     * A null value removes the key, so later reads give the default.
     */
    fun put(key: String, value: String?) = sp.edit().putString(key, value).apply()
    fun put(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()
    fun put(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun put(key: String, value: Long) = sp.edit().putLong(key, value).apply()

    @JvmOverloads
    fun getString(key: String, defaultValue: String = ""): String = sp.getString(key, defaultValue) ?: defaultValue

    @JvmOverloads
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = sp.getBoolean(key, defaultValue)

    /**
     * Missing keys read as -1 here and in getLong unless a default is given.
     */
    @JvmOverloads
    fun getInt(key: String, defaultValue: Int = -1): Int = sp.getInt(key, defaultValue)

    @JvmOverloads
    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)

    fun remove(key: String) = sp.edit().remove(key).apply()

    companion object {
        @JvmStatic
        fun getInstance(): SPUtils =
            SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE))
    }
}

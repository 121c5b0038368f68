/*
 * Keeps cookies in a private SharedPreferences file, one entry per SetCookieCache key holding the
 * cookie's Set-Cookie text, so saving a cookie under an existing key overwrites it; each edit is
 * applied asynchronously with apply.
 */
package com.js.library.http.cookie.persistence

import android.content.Context
import com.js.library.common.util.Utils
import com.js.library.http.cookie.cache.SetCookieCache
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Persistent cookies in the SharedPreferences "CookiePersistence", each stored as its
 * Set-Cookie header under the cache's key for it.
 */
class SharedPrefsCookiePersistor {
    private val prefs = Utils.getApp().getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        Cookie.parse(key.substringBefore('|').toHttpUrl(), value as String)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.putString(SetCookieCache.key(it), it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(SetCookieCache.key(it)) }
        editor.apply()
    }

    fun clear() = prefs.edit().clear().apply()
}

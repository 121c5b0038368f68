/*
 * An OkHttp CookieJar over an in-memory set and a preferences-backed store. Construction loads the
 * stored cookies into the set, and each request first evicts expired cookies from both, then
 * returns those matching the URL. Every operation locks on the jar.
 */
package com.js.library.http.cookie

import com.js.library.http.cookie.cache.SetCookieCache
import com.js.library.http.cookie.persistence.SharedPrefsCookiePersistor
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Keeps cookies in memory for the session and on disk until they expire, so that a login
 * outlives the process.
 */
class PersistentCookieJar(
    private val cache: SetCookieCache,
    private val persistor: SharedPrefsCookiePersistor
) : CookieJar {

    init {
        cache.addAll(persistor.loadAll())
    }

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cache.addAll(cookies)
        // Session cookies without an expiry stay in memory only and are gone with the process.
        persistor.saveAll(cookies.filter { it.persistent })
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val expired = cache.filter { it.expiresAt < now }
        cache.removeAll(expired)
        persistor.removeAll(expired)
        return cache.filter { it.matches(url) }
    }

    @Synchronized
    fun clear() {
        cache.clear()
        persistor.clear()
    }
}

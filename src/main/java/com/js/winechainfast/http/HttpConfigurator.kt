package com.js.winechainfast.http

import android.app.Application
import com.js.library.http.cookie.PersistentCookieJar
import com.js.library.http.cookie.cache.SetCookieCache
import com.js.library.http.cookie.persistence.SharedPrefsCookiePersistor
import com.js.winechainfast.interceptor.EncryptInterceptor
import com.js.winechainfast.interceptor.HeaderInterceptor
import java.util.concurrent.TimeUnit
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import rxhttp.RxHttpPlugins
import rxhttp.wrapper.converter.GsonConverter
import rxhttp.wrapper.param.RxHttp

object HttpConfigurator {

    /**
     * Connect, read and write each time out separately after two minutes, and cookies go through
     * SharedPrefsCookiePersistor.
     */
    fun init(context: Application) {
        val client: OkHttpClient = OkHttpClient.Builder()
            .cookieJar(
                PersistentCookieJar(
                    SetCookieCache(),
                    SharedPrefsCookiePersistor()
                )
            )
            .connectTimeout(2, TimeUnit.MINUTES)
            .readTimeout(2, TimeUnit.MINUTES)
            .writeTimeout(2, TimeUnit.MINUTES)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(EncryptInterceptor())
            .build()
        // OkHttp runs interceptors in the order added, so EncryptInterceptor sees headers already
        // set by HeaderInterceptor. The false argument turns off RxHttp debug logging.
        RxHttp.init(client, false)
        // the server's JSON keys are PascalCase, the entities' properties camelCase
        RxHttpPlugins.setConverter(GsonConverter.create(GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create()))
    }
}

/*
 * Adds a fixed set of headers to each request passing through: JSON content type, gzip,
 * keep-alive, a user agent, the stored latitude and longitude, the network type name, constant
 * version and client codes, the screen width and height, and a device id. All values are read
 * again on each call, so a newly stored location shows up on the next request.
 */
package com.js.winechainfast.interceptor

import com.js.library.common.util.NetworkUtils
import com.js.library.common.util.SPUtils
import com.js.library.common.util.ScreenUtils
import com.js.winechainfast.application.App
import com.js.winechainfast.util.DeviceIdProvider
import com.js.winechainfast.util.UserAgent
import com.meituan.android.walle.WalleChannelReader
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求头信息
 */
class HeaderInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val spUtils = SPUtils.getInstance()
        // Both coordinates fall back to "0" when nothing has been stored yet.
        val lat = spUtils.getString("js_latitude", "0")
        val lng = spUtils.getString("js_longitude", "0")
        WalleChannelReader.getChannel(App.context)
        val request = chain.request()
        // addHeader appends rather than replaces, so a name the request already carries, such as
        // Content-Type, is sent twice.
        val requestBuilder = request.newBuilder()
        //配置请求头
        requestBuilder
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("Accept-Encoding", "gzip")
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "*/*")
                .addHeader("User-Agent", UserAgent.getUserAgent())
                .addHeader("m-lng", lng)
                .addHeader("m-lat", lat)
                .addHeader("m-lt", "2")
                .addHeader("m-nw", NetworkUtils.getNetworkTypeName())
                .addHeader("m-cv", "4.1.12")
                .addHeader("m-iv", "4.1.0")
                .addHeader("m-ct", "1")
                .addHeader(
                        "m-cw",
                        ScreenUtils.getScreenWidth().toString()
                )
                .addHeader(
                        "m-ch",
                        ScreenUtils.getScreenHeight().toString()
                )
                .addHeader("m-sr", "1")
                .addHeader("m-ii", DeviceIdProvider.getDeviceId())
                .addHeader("m-lc", "")
        return chain.proceed(requestBuilder.build())
    }
}

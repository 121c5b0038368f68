/*
 * Builds a URL-encoded text naming the Android release, brand and model.
 */
package com.js.winechainfast.util

import android.os.Build
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

// 获取用户代理内容
object UserAgent
{
    fun getUserAgent(): String
    {
        val systemVersion = Build.VERSION.RELEASE
        val model = Build.BRAND + " " + Build.MODEL
        val platform = String.format("Android_%s_%s", systemVersion, model)
        //平台_系统版本_型号
        try
        {
            // URLEncoder turns each space, such as the one between brand and model, into a plus
            // sign.
            return URLEncoder.encode(platform, "utf-8")
        }
        catch (e: UnsupportedEncodingException)
        {
            e.printStackTrace()
        }
        // Reached only when UTF-8 encoding fails, so callers get an empty string.
        return ""
    }
}

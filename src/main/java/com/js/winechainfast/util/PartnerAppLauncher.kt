/*
 * Opens a fixed partner package when AppHelper reports it installed. Otherwise, or when any
 * Exception is thrown along the way, it shows a toast and opens WebViewActivity on a download
 * page.
 */
package com.js.winechainfast.util

import android.content.Context
import android.content.Intent
import com.js.library.common.util.AppHelper
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.base.activity.WebViewActivity

/**
 * 合作应用启动工具类.
 * 优先启动应用，若应用未安装则跳转下载页面
 */
object PartnerAppLauncher {
    fun openPartnerApp(context: Context) {
        try {
            // 检查应用是否已安装
            if (AppHelper.isAppInstalled("com.myf.minyoufang")) {
                // 应用已安装，启动应用
                AppHelper.launchApp("com.myf.minyoufang")
            } else {
                // 应用未安装，提示用户先安装
                ToastUtil.show("请先安装示例商城！")
                // 跳转到下载页面
                val intent = Intent(context, WebViewActivity::class.java)
                // The page address is passed to WebViewActivity as the urlKey string extra.
                intent.putExtra("urlKey", "https://down.example/index.html")
                context.startActivity(intent)
            }
        } catch (e: Exception) {
            // The fallback repeats the not-installed branch, so a failure in the check or the
            // launch still ends on the download page. An exception thrown by startActivity here is
            // not caught and reaches the caller.
            e.printStackTrace()
            // 发生异常，提示用户
            ToastUtil.show("请先安装示例商城！")
            // 跳转到下载页面
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("urlKey", "https://down.example/index.html")
            context.startActivity(intent)
        }
    }
}

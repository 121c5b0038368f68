/*
 * Sets up the ad SDK once and hands out its manager: init builds a config and calls TTAdSdk.init
 * one time, and getAdManager works only after that, throwing otherwise.
 */
package com.js.winechainfast.application

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.bytedance.sdk.openadsdk.TTAdManager
import com.bytedance.sdk.openadsdk.TTAdSdk

object AdSdkManager {

    /**
     * Set only after TTAdSdk.init returns, so if init throws the flag stays false and the next
     * init call tries again.
     */
    private var  initialized = false

    private fun buildConfig(context: Context): TTAdConfig {
        return TTAdConfig.Builder()
            .appId("YOUR_AD_APP_ID")
            .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
            .appName("金转盘")
            .titleBarTheme(1)
            .allowShowNotify(true) //是否允许sdk展示通知栏提示
            .allowShowPageWhenScreenLock(false) //是否在锁屏场景支持展示广告落地页
            .debug(true) //可以通过日志排查问题
            .directDownloadNetworkType() //允许直接下载的网络状态集合
            .supportMultiProcess(false) //是否支持多进程，true支持
            .needClearTaskReset()
            .build()
    }

    private fun initSdk(context: Context){
        if (!initialized){
            TTAdSdk.init(context, buildConfig(context))
            initialized = true
        }
    }

    /**
     * Throws instead of returning null, so a caller fails at once when init was never called.
     */
    fun getAdManager(): TTAdManager{
        return if (initialized){
            TTAdSdk.getAdManager()
        } else{
            throw RuntimeException("TTAdSdk is not init, please check.")
        }
    }

    fun init(context: Context){
        initSdk(context)
    }

}

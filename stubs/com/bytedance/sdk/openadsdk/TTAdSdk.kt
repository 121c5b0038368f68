// Stand-in for Pangle's ad SDK (ad service, not rebuilt): init takes the config; the manager loads no ads.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    private var manager: TTAdManager? = null

    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
        manager = TTAdManager()
    }

    @JvmStatic
    fun getAdManager(): TTAdManager = manager ?: throw IllegalStateException("TTAdSdk.init has not run")
}

class TTAdManager

class TTAdConfig private constructor() {
    class Builder {
        /**
         * Each setter here drops its value, so the built config holds no settings; Pangle's
         * builder keeps them for init.
         */
        fun appId(appId: String) = this
        fun useTextureView(use: Boolean) = this
        fun appName(appName: String) = this
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun allowShowPageWhenScreenLock(allow: Boolean) = this
        fun debug(debug: Boolean) = this
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun needClearTaskReset(vararg activities: String) = this
        fun build() = TTAdConfig()
    }
}

// Stand-in for Pangle's ad SDK (ad service, not rebuilt): init records the config; the manager loads no ads.
package com.bytedance.sdk.openadsdk

import android.content.Context

object TTAdSdk {
    private var manager: TTAdManager? = null

    @JvmStatic
    fun init(context: Context, config: TTAdConfig) {
        manager = TTAdManager(config)
    }

    @JvmStatic
    fun getAdManager(): TTAdManager = manager ?: throw IllegalStateException("TTAdSdk.init has not run")
}

class TTAdManager(val config: TTAdConfig)

class TTAdConfig private constructor(val appId: String?, val appName: String?, val debug: Boolean) {
    class Builder {
        private var appId: String? = null
        private var appName: String? = null
        private var debug = false
        fun appId(appId: String) = apply { this.appId = appId }
        fun useTextureView(use: Boolean) = this
        fun appName(appName: String) = apply { this.appName = appName }
        fun titleBarTheme(theme: Int) = this
        fun allowShowNotify(allow: Boolean) = this
        fun allowShowPageWhenScreenLock(allow: Boolean) = this
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun directDownloadNetworkType(vararg types: Int) = this
        fun supportMultiProcess(support: Boolean) = this
        fun needClearTaskReset(vararg activities: String) = this
        fun build() = TTAdConfig(appId, appName, debug)
    }
}

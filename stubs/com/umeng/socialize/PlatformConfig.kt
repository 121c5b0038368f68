// Stand-in for Umeng share's platform settings (sign-in and share service, not served).
package com.umeng.socialize

object PlatformConfig {
    var weixinAppId: String? = null
        private set

    @JvmStatic
    fun setWeixin(appId: String, appSecret: String) {
        weixinAppId = appId
    }
}

// Stand-in for Umeng share's platform settings (sign-in and share service, not served).
package com.umeng.socialize

object PlatformConfig {
    @JvmStatic
    fun setWeixin(appId: String, appSecret: String) {}
}

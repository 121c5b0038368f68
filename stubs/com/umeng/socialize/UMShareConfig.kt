// Stand-in for Umeng share's settings (sign-in service, not served).
package com.umeng.socialize

class UMShareConfig {
    var needAuthOnGetUserInfo = false
        private set

    fun isNeedAuthOnGetUserInfo(need: Boolean) = apply { needAuthOnGetUserInfo = need }
}

// Stand-in for Umeng share's entry (sign-in and share service, not served). WeChat is not on this
// device: its signed-in account is one identity made on the device once (openid, unionid), and each
// authorization hands the app that identity with a fresh access token, as Umeng does once WeChat
// has answered. Nobody checks it but the API server's stand-in.
package com.umeng.socialize

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.umeng.socialize.bean.SHARE_MEDIA
import java.util.UUID

class UMShareAPI private constructor(val context: Context) {

    /** The WeChat account signed in on this device, as authorization hands it (without the token). */
    fun weixinIdentity(context: Context): Map<String, String> {
        val prefs = context.getSharedPreferences("umeng_share", Context.MODE_PRIVATE)
        fun id(key: String, prefix: String) = prefs.getString(key, null)
            ?: (prefix + UUID.randomUUID().toString().replace("-", "").take(27)).also { prefs.edit().putString(key, it).apply() }
        return mapOf("openid" to id("openid", "o"), "unionid" to id("unionid", "u"))
    }

    fun getPlatformInfo(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        listener.onStart(platform)
        val data = weixinIdentity(activity) + ("accessToken" to UUID.randomUUID().toString().replace("-", ""))
        Handler(Looper.getMainLooper()).post { listener.onComplete(platform, ACTION_GET_INFO, data) }
    }

    fun deleteOauth(activity: Activity, platform: SHARE_MEDIA, listener: UMAuthListener) {
        listener.onStart(platform)
        Handler(Looper.getMainLooper()).post { listener.onComplete(platform, ACTION_DELETE, emptyMap()) }
    }

    fun release() {}

    companion object {
        const val ACTION_DELETE = 1
        const val ACTION_GET_INFO = 2

        @Volatile
        private var instance: UMShareAPI? = null

        @JvmStatic
        fun get(context: Context): UMShareAPI =
            instance ?: synchronized(this) { instance ?: UMShareAPI(context.applicationContext ?: context).also { instance = it } }
    }
}

// Stand-in for the bravonor ad SDK's AdCenter (ad service, not rebuilt): it keeps what the app
// sets, and starts the networks' SDK stand-ins for KjVideoAD.
package com.bravonor.adsdk.center

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig

class AdCenter private constructor(val context: Context) {
    var appId: String? = null
        private set
    var oaidEnabled = false
        private set
    var started = false
        private set

    fun setOaid(enabled: Boolean, oaid: String) {
        oaidEnabled = enabled
    }

    fun setAppID(context: Context, appId: String) {
        this.appId = appId
    }

    fun onCreate() {
        started = true
    }

    /** Pangle's config for the network's [appId]. */
    fun buildConfig(context: Context, appId: String): TTAdConfig = TTAdConfig.Builder().appId(appId).build()

    fun initKSSDK(context: Context, appId: String) = KsAdSDK.init(context, SdkConfig.Builder().appId(appId).build())

    companion object {
        @Volatile
        private var instance: AdCenter? = null

        @JvmStatic
        fun getInstance(context: Context): AdCenter =
            instance ?: synchronized(this) { instance ?: AdCenter(context.applicationContext ?: context).also { instance = it } }
    }
}

// Stand-in for the bravonor ad SDK's AdCenter (ad service, not rebuilt): it takes what the app
// sets, and starts the networks' SDK stand-ins for KjVideoAD.
package com.bravonor.adsdk.center

import android.content.Context
import com.bytedance.sdk.openadsdk.TTAdConfig
import com.kwad.sdk.api.KsAdSDK
import com.kwad.sdk.api.SdkConfig

class AdCenter private constructor() {
    fun setOaid(enabled: Boolean, oaid: String) {}

    fun setAppID(context: Context, appId: String) {}

    fun onCreate() {}

    /** Pangle's config for the network's [appId]. */
    fun buildConfig(context: Context, appId: String): TTAdConfig = TTAdConfig.Builder().appId(appId).build()

    fun initKSSDK(context: Context, appId: String) = KsAdSDK.init(context, SdkConfig.Builder().appId(appId).build())

    companion object {
        @Volatile
        private var instance: AdCenter? = null

        @JvmStatic
        fun getInstance(context: Context): AdCenter =
            instance ?: synchronized(this) { instance ?: AdCenter().also { instance = it } }
    }
}

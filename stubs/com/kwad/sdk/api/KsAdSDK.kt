// Stand-in for the Kuaishou ad SDK (ad service, not rebuilt): init takes the config and shows no ads.
package com.kwad.sdk.api

import android.content.Context

object KsAdSDK {
    @JvmStatic
    fun init(context: Context, config: SdkConfig): Boolean = true
}

class SdkConfig private constructor() {
    class Builder {
        fun appId(appId: String) = this
        fun appName(appName: String) = this
        fun showNotification(show: Boolean) = this
        fun debug(debug: Boolean) = this
        fun build() = SdkConfig()
    }
}

// Stand-in for the bravonor ad SDK's AdCenter (ad service, not rebuilt): it keeps what the app
// sets and shows no ads.
package com.bravonor.adsdk.center

import android.content.Context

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

    companion object {
        @Volatile
        private var instance: AdCenter? = null

        @JvmStatic
        fun getInstance(context: Context): AdCenter =
            instance ?: synchronized(this) { instance ?: AdCenter(context.applicationContext ?: context).also { instance = it } }
    }
}

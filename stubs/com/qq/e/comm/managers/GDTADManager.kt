// Stand-in for Tencent GDT's ad manager (ad service, not rebuilt): it records the app id and shows no ads.
package com.qq.e.comm.managers

import android.content.Context

class GDTADManager private constructor() {
    var appId: String? = null
        private set

    fun initWith(context: Context, appId: String): Boolean {
        this.appId = appId
        return true
    }

    companion object {
        private val instance = GDTADManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

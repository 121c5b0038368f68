// Stand-in for Tencent GDT's ad manager (ad service, not rebuilt): it takes the app id and shows no ads.
package com.qq.e.comm.managers

import android.content.Context

class GDTADManager private constructor() {
    fun initWith(context: Context, appId: String): Boolean = true

    companion object {
        private val instance = GDTADManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

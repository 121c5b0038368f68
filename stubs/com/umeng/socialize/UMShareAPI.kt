// Stand-in for Umeng share's entry (sign-in and share service, not served).
package com.umeng.socialize

import android.content.Context

class UMShareAPI private constructor(val context: Context) {
    companion object {
        @Volatile
        private var instance: UMShareAPI? = null

        @JvmStatic
        fun get(context: Context): UMShareAPI =
            instance ?: synchronized(this) { instance ?: UMShareAPI(context.applicationContext ?: context).also { instance = it } }
    }
}

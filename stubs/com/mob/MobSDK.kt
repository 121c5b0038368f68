// Stand-in for MobTech's MobSDK (sign-in service, not rebuilt): it takes the user's privacy grant
// and, as the SDK does, finds the application context by itself.
package com.mob

import android.content.Context

object MobSDK {
    @JvmStatic
    fun submitPolicyGrantResult(granted: Boolean, callback: Any?) {}

    @JvmStatic
    fun getContext(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

// Stand-in for MobTech's MobSDK (sign-in service, not rebuilt): it records the user's privacy grant
// and, as the SDK does, finds the application context by itself.
package com.mob

import android.content.Context

object MobSDK {
    var policyGranted = false
        private set

    @JvmStatic
    fun submitPolicyGrantResult(granted: Boolean, callback: Any?) {
        policyGranted = granted
    }

    @JvmStatic
    fun getContext(): Context =
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
}

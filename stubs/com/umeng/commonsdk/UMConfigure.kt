// Stand-in for Umeng's common SDK (analytics service). com.umeng.umsdk:common 9.5.6 is served,
// but its bytecode fails the JVM's verifier (VerifyError in UMConfigure.preInit), so it can't run
// on the test host: this takes what the app configures and sends nothing.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1

    @JvmStatic
    fun preInit(context: Context, appKey: String, channel: String) {}

    @JvmStatic
    fun init(context: Context, appKey: String, channel: String, deviceType: Int, pushSecret: String) {}

    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {}
}

package com.js.library.common.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

object PhoneUtils {
    /** The IMEI, or "" where the system does not give it to this app. */
    @SuppressLint("MissingPermission", "HardwareIds")
    @JvmStatic
    fun getIMEI(): String = try {
        (Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).imei ?: ""
    } catch (e: Exception) {
        ""
    }
}

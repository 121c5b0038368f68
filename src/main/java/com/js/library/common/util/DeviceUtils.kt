package com.js.library.common.util

import android.annotation.SuppressLint
import android.provider.Settings
import java.util.UUID

object DeviceUtils {
    /** An id made from the Android id, or a random one where the device has none. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getUniqueDeviceId(useCache: Boolean): String {
        val androidId = Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID)
        return if (androidId.isNullOrEmpty()) UUID.randomUUID().toString().replace("-", "")
        else UUID.nameUUIDFromBytes(androidId.toByteArray()).toString().replace("-", "")
    }
}

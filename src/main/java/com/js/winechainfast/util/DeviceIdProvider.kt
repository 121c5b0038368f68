/*
 * Returns a device identifier that does not change once it has been picked. The first call uses
 * the IMEI if READ_PHONE_STATE is granted and the IMEI is non-empty. Otherwise it uses
 * DeviceUtils.getUniqueDeviceId(false). The chosen value is saved in SPUtils under one key, and
 * every later call returns the saved value instead.
 */
package com.js.winechainfast.util

import android.annotation.SuppressLint
import android.text.TextUtils
import com.js.library.common.util.DeviceUtils
import com.js.library.common.util.PermissionUtils
import com.js.library.common.util.PhoneUtils
import com.js.library.common.util.SPUtils

object DeviceIdProvider {

    private const val DEVICE_ID_KEY = "device_id"

    /**
     * The lint suppression covers the IMEI read, which only runs after the permission check.
     */
    @SuppressLint("MissingPermission")
    fun getDeviceId(): String {
        val cachedDeviceId = SPUtils.getInstance().getString(DEVICE_ID_KEY)
        // An empty saved string counts as missing, so a new id is picked and saved again.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId
        }

        // Prefer the IMEI when phone-state access is granted, otherwise fall back to a generated id
        return if (PermissionUtils.isGranted(android.Manifest.permission.READ_PHONE_STATE)) {
            val imei = PhoneUtils.getIMEI()
            if (TextUtils.isEmpty(imei)) {
                val random = DeviceUtils.getUniqueDeviceId(false)
                SPUtils.getInstance().put(DEVICE_ID_KEY, random)
                random
            } else {
                SPUtils.getInstance().put(DEVICE_ID_KEY, imei)
                imei
            }
        } else {
            val random = DeviceUtils.getUniqueDeviceId(false)
            SPUtils.getInstance().put(DEVICE_ID_KEY, random)
            random
        }
    }
}

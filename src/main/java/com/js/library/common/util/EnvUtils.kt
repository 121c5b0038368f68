package com.js.library.common.util

import android.os.Build

object EnvUtils {
    /** The ad SDKs ship native code for ARM only. */
    @JvmStatic
    fun isSupported(): Boolean = Build.SUPPORTED_ABIS.any { it.startsWith("arm") }
}

package com.js.library.common.util

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

object ResourceUtils {
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)
}

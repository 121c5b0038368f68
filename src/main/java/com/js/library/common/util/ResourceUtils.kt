package com.js.library.common.util

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

object ResourceUtils {
    @JvmStatic
    fun getColor(@ColorRes id: Int): Int = ContextCompat.getColor(Utils.getApp(), id)

    /** The string [id], with [args] put into its format. */
    @JvmStatic
    fun getString(@StringRes id: Int, vararg args: Any?): String = Utils.getApp().getString(id, *args)

    // the other names the screens give getString with arguments
    @JvmStatic fun formatString(@StringRes id: Int, vararg args: Any?) = getString(id, *args)
    @JvmStatic fun getFormattedString(@StringRes id: Int, vararg args: Any?) = getString(id, *args)
}

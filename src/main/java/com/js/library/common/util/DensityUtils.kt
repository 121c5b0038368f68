package com.js.library.common.util

object DensityUtils {
    /** [dp] in pixels of this screen. */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * Utils.getApp().resources.displayMetrics.density + 0.5f).toInt()

    @JvmStatic fun dpToPx(dp: Float) = dp2px(dp)
}

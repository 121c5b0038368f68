package com.js.library.common.util

import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
    @JvmStatic
    fun showToast(message: CharSequence?) {
        if (!message.isNullOrEmpty()) Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showToast(@StringRes resId: Int) = showToast(Utils.getApp().getString(resId))
}

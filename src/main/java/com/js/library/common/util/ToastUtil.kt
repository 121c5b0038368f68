/*
 * Short toasts on the application context; null or empty text shows nothing, and a resource id is
 * read to text first.
 */
package com.js.library.common.util

import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtil {
    @JvmStatic
    fun showToast(message: CharSequence?) {
        if (!message.isNullOrEmpty()) Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * An empty string resource also shows nothing.
     */
    @JvmStatic
    fun showToast(@StringRes resId: Int) = showToast(Utils.getApp().getString(resId))

    // the other names the screens give showToast
    @JvmStatic fun show(message: CharSequence?) = showToast(message)
    @JvmStatic fun show(@StringRes resId: Int) = showToast(resId)
    @JvmStatic fun showShort(message: CharSequence?) = showToast(message)
    @JvmStatic fun showShort(@StringRes resId: Int) = showToast(resId)
}

/*
 * Extension functions that pass Fragment and Context toast calls, given as text or a string
 * resource, to ToastUtil.showToast. It also adds dpToPx, which scales dp by the display metrics
 * and truncates to Int, so 10.3dp at density 1.5 gives 15.45 and returns 15.
 */
package com.js.library.common.ktx

import android.content.Context
import android.util.TypedValue
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.js.library.common.util.ToastUtil

fun Fragment.toast(message: CharSequence) {
    ToastUtil.showToast(message)
}

fun Fragment.toast(@StringRes resId: Int) {
    ToastUtil.showToast(resId)
}

fun Fragment.longToast(message: CharSequence) {
    ToastUtil.showToast(message)
}

fun Fragment.longToast(@StringRes resId: Int) {
    ToastUtil.showToast(resId)
}


fun Context.toast(message: CharSequence) {
    ToastUtil.showToast(message)
}

fun Context.toast(@StringRes resId: Int) {
    ToastUtil.showToast(resId)
}

fun Context.longToast(message: CharSequence) {
    ToastUtil.showToast(message)
}

fun Context.longToast(@StringRes resId: Int) {
    ToastUtil.showToast(resId)
}

/**
 * dp值转像素值
 */
fun Context.dpToPx(dp: Float): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP, dp, this.resources.displayMetrics
).toInt()

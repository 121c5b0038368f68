package com.js.winechainfast.business.account

import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.base.activity.BaseActivity

/**
 * The account screens' handling of a request's [result]: loading shows the loading dialog, a
 * failure toasts its message, and a success reaches [success] with the server's answer.
 */
fun <R> BaseActivity.onResult(result: Result<R>, success: (R) -> Unit) {
    when {
        result.isLoading -> showLoading((result.value as Result.Loading).enableCancel)
        result.isFailure -> {
            hideLoading()
            ToastUtil.show(result.exceptionOrNull()?.message ?: "")
        }
        else -> {
            hideLoading()
            @Suppress("UNCHECKED_CAST")
            success(result.value as R)
        }
    }
}

package com.js.winechainfast.business.account

import android.app.Activity
import com.js.library.common.ktx.Result
import com.js.library.common.util.ToastUtil
import com.js.winechainfast.base.activity.BaseActivity
import com.js.winechainfast.entity.ResultEntity
import com.js.winechainfast.entity.UserEntity
import com.js.winechainfast.util.AccountHelper
import com.js.winechainfast.util.EventBusHelper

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

/** A login's answer: the user is kept, the app told, and the caller answered RESULT_OK. */
fun BaseActivity.onLoggedIn(result: Result<ResultEntity<UserEntity>>) = onResult(result) { entity ->
    entity.data?.also { user ->
        AccountHelper.saveUser(user)
        EventBusHelper.postLoginEvent(true)
        setResult(Activity.RESULT_OK)
        finish()
    }
}

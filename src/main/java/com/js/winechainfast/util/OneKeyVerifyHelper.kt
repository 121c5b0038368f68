package com.js.winechainfast.util

import android.app.Activity
import com.js.winechainfast.adapter.list.MyLoginAdapter
import com.mob.secverify.SecVerify
import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.exception.VerifyException

/**
 * One-key verification of the phone's own number through MobTech SecVerify. The outcome reaches
 * [VerifyCallback] on the main thread; closing the authorization page reports nothing.
 */
object OneKeyVerifyHelper {

    fun init() {
        SecVerify.setAdapterClass(MyLoginAdapter::class.java)
    }

    fun verify(activity: Activity, callback: VerifyCallback) {
        SecVerify.verify(object : com.mob.secverify.VerifyCallback() {
            override fun onComplete(result: VerifyResult) {
                activity.runOnUiThread { callback.onVerifySuccess(result) }
            }

            override fun onFailure(e: VerifyException) {
                activity.runOnUiThread { callback.onFailed(e.message ?: "") }
            }

            override fun onOtherLogin() {}

            override fun onUserCanceled() {}
        })
    }
}

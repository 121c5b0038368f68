// Stand-in for MobTech SecVerify's VerifyCallback (one-key sign-in, not rebuilt).
package com.mob.secverify

import com.mob.secverify.datatype.VerifyResult
import com.mob.secverify.exception.VerifyException

abstract class VerifyCallback {
    abstract fun onComplete(result: VerifyResult)
    abstract fun onFailure(e: VerifyException)
    abstract fun onOtherLogin()
    abstract fun onUserCanceled()
}

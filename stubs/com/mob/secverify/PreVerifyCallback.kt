// Stand-in for MobTech SecVerify's PreVerifyCallback (one-key sign-in, not rebuilt).
package com.mob.secverify

import com.mob.secverify.exception.VerifyException

abstract class PreVerifyCallback {
    abstract fun onComplete(data: Void?)
    abstract fun onFailure(e: VerifyException?)
}

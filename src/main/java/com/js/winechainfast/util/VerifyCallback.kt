/*
 * Reports either a verification result, which may be null, or a failure code.
 */
package com.js.winechainfast.util

import com.mob.secverify.datatype.VerifyResult

interface VerifyCallback {
    fun onVerifySuccess(verifyResult: VerifyResult?)
    fun onFailed(code: String)
}

// Stand-in for Umeng push's register callback (push service, not served).
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String?)

    fun onFailure(code: String?, message: String?)
}
